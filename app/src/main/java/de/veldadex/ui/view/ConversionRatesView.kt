/*
 * Shows two lists, exchange rates and their data sources, under a title and a refresh button.
 * Everything is built in init: the layout is inflated first, then titles, lists and the refresh
 * click are bound in that order. Each list is backed by its own adapter, and the list getters and
 * setters read and write those adapters' list properties directly, with no copy in this class.
 * setListener() passes the same listener to the data-source adapter as well as to this view.
 */
package de.veldadex.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.kernel.banking.ExchangeRate
import de.veldadex.kernel.banking.ExchangeRatesDataSource
import de.veldadex.util.LocalizedStrings.CurrencyConversionStrings

class ConversionRatesView(
    context: Context, attrs: AttributeSet
) : FrameLayout(context, attrs),
    ExchangeRatesView {

    /**
     * Id-to-view map created on the first getChildView() call; null results are looked up again.
     */
    private var viewCache: MutableMap<Int, View?>? = null

    private var inflater = LayoutInflater.from(context)

    /**
     * Assigned in setupLists() during init, so it is always set by the time a public method can
     * run.
     */
    private lateinit var conversionRatesAdapter: ExchangeRateAdapter

    private lateinit var conversionRatesDataSourceAdapter: CurrencyRateDataSourceAdapter

    private var listener: ExchangeRatesView.ExchangeRatesListener? = null

    /**
     * The layout must be inflated first, because the three setup calls below look up their views
     * through getChildView().
     */
    init {
        inflater.inflate(R.layout.conversion_rates_view, this, true)

        bindTitles()
        setupLists()
        setupRefreshButton()
    }

    /**
     * The listener is read when the click happens, so clicks before setListener() do nothing.
     */
    private fun setupRefreshButton() {
        (getChildView(ViewIds.conversion_rates_view_refresh_rates) as TextView).setOnClickListener { listener?.onRefreshRatesClicked() }
    }

    /**
     * Both lists get stable ids, a size that may change with their contents, and nested scrolling
     * turned off. Each list has its own adapter and vertical LinearLayoutManager.
     */
    private fun setupLists() {
        conversionRatesAdapter = ExchangeRateAdapter(inflater)
        conversionRatesAdapter.setHasStableIds(true)
        (getChildView(ViewIds.conversion_rates_view_list) as RecyclerView).setHasFixedSize(false)
        (getChildView(ViewIds.conversion_rates_view_list) as RecyclerView).setNestedScrollingEnabled(false)
        (getChildView(ViewIds.conversion_rates_view_list) as RecyclerView).layoutManager = LinearLayoutManager(getContext())
        (getChildView(ViewIds.conversion_rates_view_list) as RecyclerView).adapter = conversionRatesAdapter

        conversionRatesDataSourceAdapter = CurrencyRateDataSourceAdapter(inflater)
        conversionRatesDataSourceAdapter.setHasStableIds(true)
        (getChildView(ViewIds.conversion_rates_view_data_source_list) as RecyclerView).setHasFixedSize(false)
        (getChildView(ViewIds.conversion_rates_view_data_source_list) as RecyclerView).setNestedScrollingEnabled(false)
        (getChildView(ViewIds.conversion_rates_view_data_source_list) as RecyclerView).layoutManager = LinearLayoutManager(getContext())
        (getChildView(ViewIds.conversion_rates_view_data_source_list) as RecyclerView).adapter = conversionRatesDataSourceAdapter
    }

    private fun bindTitles() {
        (getChildView(ViewIds.conversion_rates_view_title) as TextView).text = CurrencyConversionStrings.conversionRatesTitle()
        (getChildView(ViewIds.conversion_rates_view_refresh_rates) as TextView).text = CurrencyConversionStrings.conversionRatesRefreshRates()
    }

    override fun show() {
        visibility = View.VISIBLE
    }

    /**
     * Returns the adapter's own list, so changes made through the returned reference go into the
     * adapter's data.
     */
    fun getExchangeRateDataSourcesList(): ArrayList<ExchangeRatesDataSource> = conversionRatesDataSourceAdapter.listOfExchangesRateDataSources

    fun getExchangeRatesList(): ArrayList<ExchangeRate> = conversionRatesAdapter.exchangeRates

    fun getListener(): ExchangeRatesView.ExchangeRatesListener? = listener

    override fun hide() {
        visibility = View.GONE
    }

    /**
     * Hands the list to the adapter's property; whether the list is redrawn depends on that
     * adapter's setter.
     */
    override fun setExchangeRateDataSourcesList(value: ArrayList<ExchangeRatesDataSource>) {
        conversionRatesDataSourceAdapter.listOfExchangesRateDataSources = value
    }

    override fun setExchangeRatesList(value: ArrayList<ExchangeRate>) {
        conversionRatesAdapter.exchangeRates = value
    }

    /**
     * Only the data-source adapter gets the listener; the rate adapter is not given one here.
     */
    override fun setListener(form: ExchangeRatesView.ExchangeRatesListener) {
        listener = form
        conversionRatesDataSourceAdapter.listener = form
    }

    /**
     * Looks up a child view once and caches it. A missing view is cached as null and searched for
     * again on the next call.
     */
    fun getChildView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

}
