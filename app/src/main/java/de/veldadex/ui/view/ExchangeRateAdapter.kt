/*
 * Feeds a RecyclerView with exchange rates. Assigning a new exchangeRates list redraws every row;
 * each row inflates the currency rate layout, and its holder writes the readable currency name and
 * the rate value. All rows share the single view type 0.
 */
package de.veldadex.ui.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.format.token.UiFormatter
import app.banking.mapping.toBigDecimal
import app.util.TextUtils2
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.kernel.banking.ExchangeRate
import de.veldadex.ui.widget.swipe.SwipeAdapter
import java.util.ArrayList

class ExchangeRateAdapter(private val layoutInflater: LayoutInflater) : SwipeAdapter() {

	/**
	 * Only reassigning the list notifies; in-place changes to the current list appear only after a
	 * later notify.
	 */
	var exchangeRates = ArrayList<ExchangeRate>()
		set(value) {
			field = value
			notifyDataSetChanged()
		}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		val view = layoutInflater.inflate(R.layout.currency_rate_item_view, parent, false)

		return ExchangeRateViewHolder(view)
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, wantedPosition: Int) {

		// Returns early on an empty list and leaves the holder unbound; with items present,
		// wantedPosition indexes the list directly.
		if (exchangeRates.isEmpty()) return

		val rate = exchangeRates[wantedPosition]
		val rateHolder = holder as ExchangeRateViewHolder
		rateHolder.bind(rate)
	}

	override fun getItemCount(): Int {
		return exchangeRates.size
	}

	override fun getItemViewType(position: Int): Int {
		return 0
	}

	inner class ExchangeRateViewHolder(private val currencyRateItemView: View) : RecyclerView.ViewHolder(currencyRateItemView) {

		fun bind(exchangeRate: ExchangeRate) {

			val currencyName = currencyRateItemView.findViewById<TextView>(ViewIds.currency_rate_item_view_currency_name)
			currencyName.text = TextUtils2.readableCurrencyName(exchangeRate.rate.currency)

			val currencyRate = currencyRateItemView.findViewById<TextView>(ViewIds.currency_rate_item_view_currency_rate)
			// The value becomes a BigDecimal and is always formatted with the code "EUR", whatever
			// the rate's own currency.
			UiFormatter.setAmountText(currencyRate, exchangeRate.rate.value.toBigDecimal(), "EUR")

		}
	}

}
