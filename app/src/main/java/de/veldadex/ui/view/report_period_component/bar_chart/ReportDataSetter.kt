/*
 * Supplies per-report values to the chart, with neutral defaults a subclass can override, and
 * holds one change listener and one Rx subscription; setSubscription replaces the subscription and
 * dispose releases both.
 */
package de.veldadex.ui.view.report_period_component.bar_chart

import de.veldadex.kernel.banking.Decimal
import io.reactivex.disposables.Disposable

abstract class ReportDataSetter<ReportType> {

    private var listener: ReportChangeListener<ReportType>? = null
    private var subscription: Disposable? = null

    open fun isSelectable(report: ReportType): Boolean {
        return false
    }

    @Synchronized
    fun isSubscriptionDisposed(): Boolean {
        // Requires setSubscription to have run first, since the forced unwrap throws while the
        // subscription is null; after dispose it returns true.
        return subscription!!.isDisposed
    }

    open fun getLabelState(report: ReportType): Pair<String, Boolean> {
        return Pair("", false)
    }

    open fun getTotal(report: ReportType): Decimal {
        return Decimal(0, 0)
    }

    open fun getAverage(report: ReportType): Decimal {
        return Decimal(0, 0)
    }

    fun setListener(listener: ReportChangeListener<ReportType>) {
        this.listener = listener
    }

    open fun notifyListener(report: ReportType, animated: Boolean) {
        listener?.onChanged(report, animated)
    }

    fun setSubscription(subscription: Disposable) {
        // Disposes any earlier live subscription before storing the new one, so at most one set
        // here stays active.
        this.subscription?.apply { if (!this.isDisposed) this.dispose() }
        this.subscription = subscription
    }

    fun dispose() {
        this.subscription?.apply { if (!this.isDisposed) this.dispose() }
        this.listener = null
    }
}
