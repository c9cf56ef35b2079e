/*
 * Renders a depot account's balance, profit, percentage profit and share rows into the shares_view
 * layout, and forwards the refresh button to the SharesListener. Every amount is built as mantissa
 * × 10^exponent. setProfitBalance stores the profit currency, and setPercentProfitBalance reads it
 * for its number symbols, so the profit should be set first. The share list is rebuilt as plain
 * TextViews each time it changes.
 */
package de.veldadex.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.data.model.MoneyRecord
import app.util.amountFormatter
import app.util.formatAmount
import com.norvonor.veldadex.android.R
import java.math.BigDecimal
import java.text.DecimalFormat

/**
 * The securities of one depot account: the depot balance, its profit as an amount and in percent,
 * and one row per share with its value and profit. The refresh button asks the listener to fetch
 * the account again.
 */
class SharesView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), SharesView2 {

    private var listener: SharesView2.SharesListener? = null
    private var shares: List<SharesView2.ShareItem> = emptyList()
    /**
     * Stays empty until setProfitBalance runs, and returns to empty when it receives null.
     */
    private var profitCurrency = ""

    init {
        LayoutInflater.from(context).inflate(R.layout.shares_view, this, true)
        findViewById<Button>(R.id.shares_refresh).setOnClickListener { listener?.onRefreshRequested() }
    }

    override fun setListener(listener: SharesView2.SharesListener) {
        this.listener = listener
    }

    override fun setBalance(balance: MoneyRecord?) {
        // A null balance clears the text.
        findViewById<TextView>(R.id.shares_balance).text = balance?.let { format(it.mantissa, it.exponent, it.currency) }.orEmpty()
    }

    override fun setProfitBalance(balance: MoneyRecord?) {
        profitCurrency = balance?.currency.orEmpty()
        findViewById<TextView>(R.id.shares_profit).text = balance?.let { format(it.mantissa, it.exponent, it.currency) }.orEmpty()
    }

    // The percentage carries no currency: it reads in the number format of the profit amount beside it.
    override fun setPercentProfitBalance(balance: MoneyRecord?) {
        // Example: mantissa 1234 with exponent -2 gives 12.34, shown as "12.34 %" with the
        // grouping and decimal marks of the profit currency's formatter.
        findViewById<TextView>(R.id.shares_percent_profit).text =
            balance?.let { DecimalFormat("#,##0.00", amountFormatter(profitCurrency).decimalFormatSymbols).format(amount(it.mantissa, it.exponent)) + " %" }.orEmpty()
    }

    override fun setShares(sharesList: List<SharesView2.ShareItem>) {
        shares = sharesList
        refreshShares()
    }

    override fun getShares(): List<SharesView2.ShareItem> = shares

    override fun refreshShares() {
        val list = findViewById<LinearLayout>(R.id.shares_list)
        // All rows are removed first, so calling this again shows no duplicates.
        list.removeAllViews()
        // Invalid shares are skipped. Each remaining share becomes three lines: name, subtitle,
        // and value with the profit in brackets in the value's currency.
        shares.filter { it.isValid() }.forEach { share ->
            val value = share.getValue()
            list.addView(TextView(context).apply {
                text = "${share.getName()}\n${share.getSubtitle()}\n" +
                    "${format(value.mantissa, value.exponent, value.currency)} (${BigDecimal.valueOf(share.getProfit()).formatAmount(value.currency)})"
            })
        }
    }

    /**
     * Example: mantissa 150 with exponent -1 gives 15.0.
     */
    private fun amount(mantissa: Long, exponent: Long): BigDecimal =
        BigDecimal.valueOf(mantissa).scaleByPowerOfTen(exponent.toInt())

    private fun format(mantissa: Long, exponent: Long, currency: String): String =
        amount(mantissa, exponent).formatAmount(currency)

    override fun show() {
        visibility = View.VISIBLE
    }

    override fun hide() {
        visibility = View.GONE
    }
}
