/*
 * Shows a budget report's selected period as a label with previous/next navigation, and turns
 * navigation requests into a stream of selected periods. bindReportPeriods stores the model and
 * date bounds and seeds a BehaviorSubject with a specific-period or current-period command.
 * Navigation callbacks push further commands into that subject. Each command is applied on the
 * main thread, updating selectedPeriod, the label and the navigation state, and the resulting
 * period is emitted. bindReportPeriods must run before any navigation callback.
 */
package de.veldadex.ui.view.report_period_component.budget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import com.norvonor.veldadex.android.R
import de.veldadex.kernel.banking.BudgetReportModel
import de.veldadex.kernel.banking.ReportPeriod
import de.veldadex.kernel.banking.ReportPeriodProvider
import de.veldadex.kernel.banking.ReportPeriodType
import de.veldadex.ui.view.report_period_component.ReportPeriodComponent.ReportPeriodComponentListener
import de.veldadex.ui.view.report_period_component.ReportPeriodSelectionView
import de.veldadex.ui.view.report_period_component.budget.BudgetReportPeriodBinder.PeriodCommand
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.Date
import org.apache.commons.lang3.tuple.ImmutablePair

class BudgetReportPeriodSelectionView : ReportPeriodSelectionView,
    BudgetReportPeriodBinder, ReportPeriodComponentListener {

    /**
     * Registers itself as the base view's listener so its previous/next controls call back here;
     * this variant shows the name label and hides the spinner.
     */
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        super.setListener(this)

        findViewById<TextView>(R.id.period_name).visibility = View.VISIBLE
        findViewById<Spinner>(R.id.filter_date_range_spinner).visibility = View.GONE
    }

    val currentReportPeriodIdentifier: String?
        get() = this.selectedPeriod?.identifier

    override val currentReportPeriodName: String?
        get() = this.selectedPeriod?.shortDescription

    private var budgetReportModel: BudgetReportModel? = null
    /**
     * Lower (left) and upper (right) bounds passed to every previous, next and all-periods lookup;
     * set only by bindReportPeriods.
     */
    private lateinit var minMaxDates: ImmutablePair<Date, Date>

    override fun onPreviousRequested() {
        this.periodTypeSubject.onNext(PeriodCommand.PreviousPeriodCommand)
    }

    override fun onNextRequested() {
        this.periodTypeSubject.onNext(PeriodCommand.NextPeriodCommand)
    }

    override fun onPeriodSelected(reportPeriod: ReportPeriod) {
        // not used
    }

    /**
     * Each lookup maps a found neighbor to true, so a direction is enabled only when a selection,
     * a provider and an in-bounds neighbor all exist.
     */
    private fun updateNavigation() {
        val previous = this.selectedPeriod?.let {
            this.reportPeriodProvider?.previousPeriod(it, this.minMaxDates.left, this.minMaxDates.right)
        }?.let { true }

        val next = this.selectedPeriod?.let {
            this.reportPeriodProvider?.nextPeriod(it, this.minMaxDates.left, this.minMaxDates.right)
        }?.let { true }

        this.setNavigationEnabled(previous != null, next != null)
    }

    private val reportPeriodProvider: ReportPeriodProvider?
        get() = this.budgetReportModel?.reportPeriodProvider()

    /**
     * The current monthly period from the model's provider; the forced unwrap requires a bound,
     * non-null model.
     */
    private val defaultPeriod: ReportPeriod?
        get() {
            val gregorianType = this.budgetReportModel!!.reportPeriodProvider().periodTypeIdentifier(
                ReportPeriodType.MONTHLY)
            return this.reportPeriodProvider?.currentReportPeriod(gregorianType)
        }

    /*** Rx ***/

    private lateinit var periodTypeSubject: BehaviorSubject<PeriodCommand>

    override fun bindReportPeriods(budgetReportModel: BudgetReportModel?, minMaxDates: ImmutablePair<Date, Date>, reportPeriodIdentifier: String?): Observable<ReportPeriod> {
        this.budgetReportModel = budgetReportModel
        this.minMaxDates = minMaxDates

        // A given identifier becomes a SpecificPeriodCommand; null falls back to
        // CurrentPeriodCommand.
        val periodName = reportPeriodIdentifier?.let { PeriodCommand.SpecificPeriodCommand(it) } ?: PeriodCommand.CurrentPeriodCommand
        // A new subject per bind replays its latest command to each subscriber, so subscribing
        // yields a period at once; callbacks feed only this subject.
        this.periodTypeSubject = BehaviorSubject.createDefault(periodName)

        // The mapping writes to views, hence the main thread; it emits selectedPeriod after the
        // command, so a command leaving it null throws.
        return this.periodTypeSubject
            .observeOn(AndroidSchedulers.mainThread())
            .map(
                { it: PeriodCommand ->
                    if (it == PeriodCommand.CurrentPeriodCommand && this.selectedPeriod != null) {
                        // an already selected period is kept
                        this.selectedPeriod
                    } else {
                        it.apply(this)
                    }

                    this.selectedPeriod!!
                }
            )
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Set once a SpecificPeriodCommand is handled after markReady; from then on that command
     * leaves the selection untouched.
     */
    private var specificApplied = false
    private var ready = false

    /**
     * Before this call, each SpecificPeriodCommand re-resolves its identifier; the first one
     * handled afterwards resolves once more, then locks.
     */
    fun markReady() {
        this.ready = true
    }

    private fun PeriodCommand.apply(periodSelectionView: BudgetReportPeriodSelectionView) {
        when (this) {
            // At a bound the lookup can yield null, clearing the selection; updateNavigation
            // disables a direction whenever no neighbor exists.
            PeriodCommand.PreviousPeriodCommand -> {
                periodSelectionView.selectedPeriod = periodSelectionView.selectedPeriod?.let {
                    periodSelectionView.reportPeriodProvider?.previousPeriod(it, periodSelectionView.minMaxDates.left, periodSelectionView.minMaxDates.right)
                }
            }
            PeriodCommand.NextPeriodCommand -> {
                periodSelectionView.selectedPeriod = periodSelectionView.selectedPeriod?.let {
                    periodSelectionView.reportPeriodProvider?.nextPeriod(it, periodSelectionView.minMaxDates.left, periodSelectionView.minMaxDates.right)
                }
            }
            PeriodCommand.CurrentPeriodCommand -> {
                periodSelectionView.selectedPeriod = periodSelectionView.defaultPeriod
            }
            is PeriodCommand.SpecificPeriodCommand -> {
                // Searches all periods built from the current monthly period within the bounds for
                // a matching identifier; an unknown identifier falls back to the current period.
                if (!periodSelectionView.specificApplied) {
                    periodSelectionView.selectedPeriod = periodSelectionView.defaultPeriod?.let {
                        periodSelectionView.reportPeriodProvider?.allPeriods(it, periodSelectionView.minMaxDates.left, periodSelectionView.minMaxDates.right)
                    }?.firstOrNull {
                        it.identifier == this.identifier
                    }
                    if (periodSelectionView.selectedPeriod == null) {
                        periodSelectionView.selectedPeriod = periodSelectionView.defaultPeriod
                    }
                }

                if (periodSelectionView.ready) {
                    periodSelectionView.specificApplied = true
                }
            }
        }

        // Runs only with a selection: refreshes the label and which navigation directions are
        // enabled.
        periodSelectionView.selectedPeriod?.also {
            periodSelectionView.findViewById<TextView>(R.id.period_name).text = it?.shortDescription
            periodSelectionView.updateNavigation()
        }
    }
}
