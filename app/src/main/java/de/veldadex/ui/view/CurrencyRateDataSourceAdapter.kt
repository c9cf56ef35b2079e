/*
 * Adapts exchange rate data sources into swipeable RecyclerView rows that show each source's name
 * plus a localized last-update label and date. When a source has a url, binding colors the name
 * and makes it tappable, and a tap sends the url to the adapter's listener.
 */
package de.veldadex.ui.view

import android.annotation.SuppressLint
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.util.formatExchangeRatesUpdate
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.kernel.banking.ExchangeRatesDataSource
import de.veldadex.ui.widget.swipe.SwipeAdapter
import de.veldadex.util.LocalizedStrings

class CurrencyRateDataSourceAdapter(private val layoutInflater: LayoutInflater) : SwipeAdapter() {

    /**
     * Assigning a new list calls notifyDataSetChanged, but mutating the existing list in place
     * does not, so rows refresh only when the list is reassigned.
     */
    var listOfExchangesRateDataSources = ArrayList<ExchangeRatesDataSource>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var listener: ExchangeRatesView.ExchangeRatesListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CurrencyRateViewHolder(layoutInflater.inflate(R.layout.currency_rate_data_source_item_view, parent, false))
    }

    /**
     * There is a single view type, so onCreateViewHolder always inflates the same item layout and
     * every holder is a CurrencyRateViewHolder, which is what makes the cast in onBindViewHolder
     * hold.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun getItemCount(): Int {
        return listOfExchangesRateDataSources.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (listOfExchangesRateDataSources.isEmpty()) {
            return
        }

        val dataSource = listOfExchangesRateDataSources[position]

        (holder as CurrencyRateDataSourceAdapter.CurrencyRateViewHolder).bind(dataSource)
    }

    /**
     * The class is inner, so the click handler reads the adapter's listener when the tap happens
     * rather than when the row is bound.
     */
    inner class CurrencyRateViewHolder(private val currencyRateDataSourceItemView: View) : RecyclerView.ViewHolder(currencyRateDataSourceItemView) {


        @SuppressLint("SetTextI18n")
        fun bind(exchangeRateDataSource: ExchangeRatesDataSource){

            exchangeRateDataSource.run {
                // For a source named ECB this builds "ECB (<label> <date>)", with the name
                // starting at index 0.
                val currentText = name + " (${LocalizedStrings.CurrencyConversionStrings.conversionRatesLastUpdate()} " +
                        "${lastUpdated.formatExchangeRatesUpdate()})"

                if (url.isNullOrEmpty()) {
                    //just show pure data item if it has no url
                    currencyRateDataSourceItemView.findViewById<TextView>(ViewIds.currency_rate_data_source_text).run {
                        text = currentText
                    }
                } else {
                    //split the text into 3 parts in order to add span
                    val first = currentText.substringBefore(name, "")
                    // Because currentText begins with name, first is empty and after holds
                    // everything past the name; for ECB the span below therefore covers indices 0
                    // to 3.
                    val after = currentText.substringAfter(name, "")
                    // Masking with 0x00ffffff drops the alpha byte of the ARGB color int, leaving
                    // the RGB hex value for the HTML font tag.
                    val colorSpan = "<font color=#${Integer.toHexString(ContextCompat.getColor(currencyRateDataSourceItemView.context, R.color.cobalt) and 0x00ffffff)}>${exchangeRateDataSource.name}</font>"
                    val spannedText = SpannableString(Html.fromHtml(first + colorSpan + after))

                    //add span on the defined part
                    spannedText.setSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            // Reports the url that was checked as non-empty above; taps reach this
                            // handler only because of the movement method set below.
                            listener?.onDataSourceClicked(url!!)
                        }
                    }, first.length, first.length + exchangeRateDataSource.name.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                    currencyRateDataSourceItemView.findViewById<TextView>(ViewIds.currency_rate_data_source_text).run {
                        text = spannedText
                    }

                    currencyRateDataSourceItemView.findViewById<TextView>(ViewIds.currency_rate_data_source_text).run {
                        // LinkMovementMethod routes touches to the ClickableSpan; without it the
                        // colored name would not respond to taps.
                        movementMethod = LinkMovementMethod.getInstance()
                    }
                }
            }
        }

    }
}
