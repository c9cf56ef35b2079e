/*
 * Declares an exchange rate screen that shows rates and their data sources from array lists, and
 * reports refresh requests and a clicked source's URL to the listener.
 */
package de.veldadex.ui.view

import de.veldadex.kernel.banking.ExchangeRate
import de.veldadex.kernel.banking.ExchangeRatesDataSource
import java.util.ArrayList

interface ExchangeRatesView : BaseView, VisibleView {
    fun setExchangeRatesList(exchangeRateList: ArrayList<ExchangeRate>)
    fun setExchangeRateDataSourcesList(exchangeRateDataSourceList: ArrayList<ExchangeRatesDataSource>)
    fun setListener(listener: ExchangeRatesListener)

    interface ExchangeRatesListener {
        fun onRefreshRatesClicked()

        fun onDataSourceClicked(dataSourceUrl: String)
    }
}
