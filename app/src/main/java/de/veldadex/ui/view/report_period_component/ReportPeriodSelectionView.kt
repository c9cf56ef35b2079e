/*
 * Shows a spinner of report periods between previous and next buttons, and forwards user actions
 * to a ReportPeriodComponentListener. Callers first store a period with setPeriod and then call
 * setSpinnerData, which refills the nested Adapter and moves the spinner to the entry whose
 * identifier matches. Selections reach the listener only after a touch on the spinner, so
 * setSelection calls from code stay silent. The Adapter shows the closed spinner in the chosen
 * display mode and every dropdown row as the period type name.
 */
package de.veldadex.ui.view.report_period_component

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.Spinner
import android.widget.TextView

import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds

import de.veldadex.kernel.banking.ReportPeriod

open class ReportPeriodSelectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs), ReportPeriodComponent {


    /*
     * this view uses a spinner with a custom adapter which will show different texts
     * in the spinner itself and in the dropdown items.
     *
     * Due to the fact that onItemSelected is also called for the initial selection,
     * we use the touch event to remember if this is an initial event or if the user
     * really has selected a new item.
     *
     */

    private inner class PeriodSelectionListener : AdapterView.OnItemSelectedListener, View.OnTouchListener {
        /**
         * Set by onTouch and cleared by the next onItemSelected, so each touch lets through at
         * most one selection callback.
         */
        private var userTouched = false

        override fun onItemSelected(adapterView: AdapterView<*>, view: View, i: Int, id: Long) {
            if (userTouched) {
                userTouched = false
                val item = adapter.getItem(i)
                // The new period is stored first, so later setSpinnerData calls select this entry
                // again by identifier.
                this@ReportPeriodSelectionView.selectedPeriod = item
                listener.onPeriodSelected(item!!)
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            userTouched = true
            // don't consume the touch event
            return false
        }

        override fun onNothingSelected(adapterView: AdapterView<*>) {}
    }


    /**
     * Holds the period the spinner should show; it is null until setPeriod or a user selection,
     * and while it is null the navigation clicks are ignored.
     */
    protected var selectedPeriod: ReportPeriod? = null
    private val periodSpinner: Spinner
    private val adapter: Adapter
    /**
     * Must be set through setListener before any button click or touch-driven selection, because
     * reading an unset lateinit property throws.
     */
    private lateinit var listener: ReportPeriodComponent.ReportPeriodComponentListener

    init {

        LayoutInflater.from(context).inflate(R.layout.period_selection_component_view, this, true)

        findViewById<View>(ViewIds.next_period).setOnClickListener { onNextClicked(it) }
        findViewById<View>(ViewIds.previous_period).setOnClickListener { onPreviousClicked(it) }

        periodSpinner = findViewById(ViewIds.filter_date_range_spinner)

        // Starts with an empty list; entries arrive only through setSpinnerData.
        adapter =
            Adapter(context, android.R.layout.simple_spinner_dropdown_item, ArrayList<ReportPeriod>())
        periodSpinner.adapter = adapter
        // One instance serves as both item listener and touch listener, so the two share the
        // userTouched flag.
        val listener = PeriodSelectionListener()
        periodSpinner.onItemSelectedListener = listener
        periodSpinner.setOnTouchListener(listener)
    }

    /**
     * Only stores the period; the spinner moves to it on the next setSpinnerData call.
     */
    override fun setPeriod(period: ReportPeriod) {
        selectedPeriod = period
    }

    fun getListener(): ReportPeriodComponent.ReportPeriodComponentListener {
        return listener
    }

    override fun setListener(listener: ReportPeriodComponent.ReportPeriodComponentListener) {
        this.listener = listener
    }

    fun setPeriodTextType(type: Adapter.DisplayMode) {
        adapter.displayMode = type
    }

    /**
     * Requires setPeriod to have been called first, since the loop dereferences selectedPeriod
     * with !!. Example: with data A, B, C and a stored period that shares B's identifier, position
     * 1 is selected and the loop stops. With no match, the spinner position is left as it is.
     */
    override fun setSpinnerData(spinnerData: List<ReportPeriod>) {
        adapter.setPeriods(spinnerData)
        var i = 0
        val max = spinnerData.size
        while (i < max) {
            if (spinnerData[i].identifier == selectedPeriod!!.identifier) {
                periodSpinner.setSelection(i, true)
                return
            }
            i++
        }
    }

    /**
     * Forwards only after a period is known; the view argument is unused.
     */
    fun onNextClicked(v: View) {
        if (selectedPeriod != null) {
            listener.onNextRequested()
        }
    }

    fun onPreviousClicked(v: View) {
        if (selectedPeriod != null) {
            listener.onPreviousRequested()
        }
    }

    /**
     * Looks up both buttons on each call rather than caching them.
     */
    override fun setNavigationEnabled(canShowPreviousPeriod: Boolean, canShowNextPeriod: Boolean) {
        val previousButton =
            findViewById<ImageButton>(ViewIds.previous_period)
        previousButton.isEnabled = canShowPreviousPeriod
        val nextButton =
            findViewById<ImageButton>(ViewIds.next_period)
        nextButton.isEnabled = canShowNextPeriod
    }


    /**
     * Uses the caller's mutable list as the ArrayAdapter's backing list, so setPeriods edits it in
     * place.
     */
    class Adapter(
        context: Context,
        private val layoutResource: Int,
        private val periods: MutableList<ReportPeriod>
    ) : ArrayAdapter<ReportPeriod>(context, layoutResource, periods) {

        enum class DisplayMode {
            PERIOD_TYPE,
            LONG,
            SHORT
        }

        private val inflater: LayoutInflater
        var displayMode: DisplayMode = DisplayMode.SHORT

        init {
            this.inflater = LayoutInflater.from(context)
        }

        /**
         * Dropdown rows always show the period type name, whatever displayMode is.
         */
        override fun getDropDownView(
            position: Int,
            convertView: View?,
            parent: ViewGroup
        ): View? {
            return createItemView(position, parent, DisplayMode.PERIOD_TYPE)


        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
            return createItemView(position, parent, null)

        }

        fun setPeriods(periods: List<ReportPeriod>) {
            this.periods.clear()
            this.periods.addAll(periods)
            notifyDataSetChanged()
        }

        /**
         * Inflates a fresh row on every call and does not reuse convertView. A forced mode, when
         * given, takes precedence over displayMode.
         */
        private fun createItemView(position: Int, parent: ViewGroup, forcedDisplayMode: DisplayMode?): View {
            val itemView = inflater.inflate(layoutResource, parent, false)
            val periodName =
                itemView.findViewById<TextView>(android.R.id.text1)
            val period = periods[position]
            periodName.text =
                when (forcedDisplayMode ?: displayMode) {
                    DisplayMode.PERIOD_TYPE -> period.periodTypeName
                    DisplayMode.LONG -> period.longDescription
                    DisplayMode.SHORT -> period.shortDescription
                }
            return itemView
        }
    }

}
