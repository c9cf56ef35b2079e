/*
 * Shares view contract: callers set the total, profit and percent profit balances and a list of
 * ShareItem rows, read the rows back and trigger refreshes, while the listener only requests a
 * refresh.
 */
package de.veldadex.ui.view

import app.data.model.Money
import app.data.model.MoneyRecord

interface SharesView2 : VisibleView {

    enum class ProfitDisplayMode {
        ABSOLUTE,
        PERCENT
    }

    /**
     * A row's profit is a plain Double, while its value is Money.
     */
    interface ShareItem {
        fun getIdentifier(): String
        fun getName(): String
        fun getSubtitle(): String
        fun getValue(): Money
        fun getProfit(): Double
        fun isValid(): Boolean
    }

    interface SharesListener {
        fun onRefreshRequested()
    }


    fun setListener(listener: SharesView2.SharesListener)
    fun setBalance(balance: MoneyRecord?)
    fun setProfitBalance(balance: MoneyRecord?)
    fun setPercentProfitBalance(balance: MoneyRecord?)
    fun setShares(sharesList: List<ShareItem>)

    fun getShares(): List<ShareItem>

    fun refreshShares()
}
