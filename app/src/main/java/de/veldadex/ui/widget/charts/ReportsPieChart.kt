/*
 * Draws a donut chart of a category report's percentages. The constructor resolves colours, lets
 * the ReportsPieChart styleable override the hole colour, and styles the chart. setReport then
 * stores the report and type, registers the view as its own selection listener, and builds one
 * slice per graph category with an initials icon. Tapping a slice fades every other slice and
 * passes that category's identifiers to the callback. Clearing the selection restores a single
 * colour and reports an empty list. showEmptyChart draws a non-interactive placeholder instead.
 */
package de.veldadex.ui.widget.charts

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import com.norvonor.veldadex.android.R
import de.veldadex.kernel.banking.CategoryReport
import de.veldadex.kernel.banking.CategoryReportGraphData
import de.veldadex.kernel.banking.CategoryReportType
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.utils.MPPointF

@SuppressLint("ResourceType")
class ReportsPieChart @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet,
        defStyle: Int = 0) : PieChart(context, attrs, defStyle), OnChartValueSelectedListener {

    private val outgoingColor: Int
    private val outgoingFadedColor: Int
    private val incomingColor: Int
    private val incomingFadedColor: Int
    private val noTypeColor: Int
    private var holeColor: Int

    /**
     * categoryReport and reportType are set together by setReport. Slice indices match the order
     * of categoryReport.graphCategories.
     */
    private var reportType: CategoryReportType? = null
    private var categoryReport: CategoryReport? = null
    private var callback: PieChartCategoryCallback? = null
    /**
     * This flag is read only when chart data is rebuilt, so a change takes effect at the next
     * setReport.
     */
    private var selectionEnabled: Boolean = false

    init {

        // Colour resources are read as strings and parsed by hexToRGB. holeColor must be set
        // before applyAttributes, which uses it as the default. applyAttributes must run before
        // applyChartStyle, which reads the final value.
        this.outgoingColor = hexToRGB(resources.getString(R.color.rust))
        this.outgoingFadedColor = hexToRGB(resources.getString(R.color.rust_opacity_50))
        this.incomingColor = hexToRGB(resources.getString(R.color.leafy))
        this.incomingFadedColor = hexToRGB(resources.getString(R.color.leafy_opacity_50))
        this.noTypeColor = hexToRGB(resources.getString(R.color.aluminium))
        this.holeColor = hexToRGB(resources.getString(R.color.inverted_coal))

        applyAttributes(context, attrs)
        applyChartStyle()
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ReportsPieChart)

        try {
            // Index 0 is the first attribute of the ReportsPieChart styleable. If the XML does not
            // set it, the resource colour stays.
            holeColor = typedArray.getColor(0, holeColor)
        } finally {
            typedArray.recycle()
        }
    }

    private fun applyChartStyle() {
        setUsePercentValues(false)
        setDrawCenterText(false)
        isDrawHoleEnabled = true
        setHoleColor(holeColor)
        setTransparentCircleColor(holeColor)
        transparentCircleAlpha = 100
        holeRadius = 64f
        setTransparentCircleRadius(64f)
        isRotationEnabled = false
        setHighlightPerTapEnabled(true)
        maxHighlightDistance = 10f

        val legend = getLegend()
        legend.setForm(com.github.mikephil.charting.components.Legend.LegendForm.NONE)

        // Entry labels take the hole colour, and the legend draws no form.
        setEntryLabelColor(holeColor)
        setEntryLabelTextSize(12f)

        val description = getDescription()
        description.setText("")
    }

    private fun rebuildChartData() {
        val entries = buildEntries()
        val dataSet = PieDataSet(entries, "")

        // Drops any highlighted slice from before, so no stale selection survives the new data.
        highlightValue(null as Highlight?)
        dataSet.setDrawIcons(true)
        dataSet.setDrawValues(false)
        dataSet.setHighlightEnabled(true)
        dataSet.setSliceSpace(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 2f, context.resources.displayMetrics))
        dataSet.setIconsOffset(MPPointF(0f, 0f))
        dataSet.setSelectionShift(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 5f, context.resources.displayMetrics))

        // All slices get one colour: the outgoing colour for OUTGOING, and the incoming colour for
        // any other type or null.
        dataSet.setColors(*intArrayOf(if (reportType === CategoryReportType.OUTGOING) outgoingColor else incomingColor))

        val data = PieData(dataSet)
        // the following settings apply to the data currently shown, before it is replaced
        getData()!!.setValueTextSize(20f)
        getData()!!.setValueTextColor(holeColor)
        (getData() as PieData).setHighlightEnabled(true)
        // Touch, and so tapping slices, follows the flag from setSelectionEnabled.
        setTouchEnabled(selectionEnabled)

        for (set in (getData() as PieData).getDataSets()) {
            set.setDrawValues(!set.isDrawValuesEnabled())
        }

        setData(data)
        invalidate()
    }

    /**
     * Builds one entry per graph category in report order. Each entry's value is the category's
     * percentage and its icon is an InitialsDrawable. categoryReport must already be set.
     */
    private fun buildEntries(): ArrayList<PieEntry> {
        val entries = ArrayList<PieEntry>()
        for (graphData in categoryReport!!.graphCategories) {
            val percentage = graphData.percentage.toFloat()
            val initialsDrawable = createInitialsDrawable(graphData)
            entries.add(PieEntry(percentage, "", initialsDrawable))
        }
        return entries
    }

    /**
     * Restores the uniform colour from rebuildChartData and tells the callback that no categories
     * are selected.
     */
    override fun onNothingSelected() {
        val dataSet = (getData() as PieData).getDataSet() as PieDataSet
        dataSet.setColors(*intArrayOf(
                if (reportType === CategoryReportType.OUTGOING) outgoingColor else incomingColor))

        callback!!.onCategoriesSelected(ArrayList())
        invalidate()
    }

    /**
     * A null argument leaves the radii unchanged; otherwise the hole and the transparent circle
     * get the same radius.
     */
    fun setBorderRadius(pieChartRadius: PieChartRadius?) {
        if (pieChartRadius != null) {
            when (pieChartRadius) {
                PieChartRadius.RADIUS_FOR_DASHBOARD_SCREEN -> {
                    holeRadius = 64f
                    setTransparentCircleRadius(64f)
                }
                PieChartRadius.RADIUS_FOR_DETAILS_SCREEN -> {
                    holeRadius = 69f
                    setTransparentCircleRadius(69f)
                }
            }
        }
    }

    fun setReportsPieChartCallback(callback: PieChartCategoryCallback?) {
        this.callback = callback
    }

    fun setReport(report: CategoryReport?, type: CategoryReportType?) {
        categoryReport = report
        reportType = type
        rotationAngle = -90f
        setOnChartValueSelectedListener(this)
        rebuildChartData()
    }

    fun setSelectionEnabled(selectionEnabled: Boolean) {
        this.selectionEnabled = selectionEnabled
    }

    /**
     * Initials appear only when they are present and non-empty and the percentage exceeds 0.8.
     * Otherwise a blank label is drawn, which still keeps the italic style for the current
     * category.
     */
    private fun createInitialsDrawable(graphData: CategoryReportGraphData): Drawable {
        val drawable: Drawable
        if (graphData.initials?.isNotEmpty() ?: false && graphData.percentage > 0.8) {
            drawable = InitialsDrawable(graphData.initials.orEmpty(),
                    graphData.isCurrentCategory,
                    context)
        } else {
            drawable = InitialsDrawable("", graphData.isCurrentCategory, context)
        }
        return drawable
    }


    /**
     * Draws a placeholder ring of two slices covering 99.6% and 0.4% of the circle, with the
     * second slice painted in the hole colour. With a null type, no colours are set. Highlighting,
     * icons and touch are all off.
     */
    fun showEmptyChart(emptyPieChartType: EmptyPieChartType?) {
        val entries = ArrayList<PieEntry>()
        entries.add(PieEntry(0.996f, ""))
        entries.add(PieEntry(0.004f, ""))
        val dataSet = PieDataSet(entries, "")
        rotationAngle = 270.5f
        dataSet.setDrawIcons(false)
        dataSet.setHighlightEnabled(false)
        dataSet.setSliceSpace(0f)
        if (emptyPieChartType != null) {
            when (emptyPieChartType) {
                EmptyPieChartType.EMPTY_PIE_CHART_OUTGOING -> dataSet.setColors(*intArrayOf(outgoingFadedColor, holeColor))
                EmptyPieChartType.EMPTY_PIE_CHART_INCOMING -> dataSet.setColors(*intArrayOf(incomingFadedColor, holeColor))
                EmptyPieChartType.EMPTY_PIE_CHART_NO_TYPE -> dataSet.setColors(*intArrayOf(noTypeColor, holeColor))
            }
        }
        val data = PieData(dataSet)
        data.setHighlightEnabled(false)
        setData(data)

        for (set in (getData() as PieData).getDataSets()) {
            set.setDrawValues(!set.isDrawValuesEnabled())
        }

        setHighlightPerTapEnabled(true)
        setExtraOffsets(0f, 0f, 0f, -18f)
        setTouchEnabled(false)
        invalidate()
    }

    /**
     * getEntryIndex maps the tapped entry to its slice position. That position also indexes
     * graphCategories, because buildEntries adds entries in that order.
     */
    override fun onValueSelected(entry: Entry, highlight: Highlight) {
        val dataSet = (getData() as PieData).getDataSet() as PieDataSet

        val selectedIndex = dataSet.getEntryIndex(entry);
        val sliceColors = buildSliceColors(dataSet.getEntryCount(),
                selectedIndex,
                reportType)

        dataSet.setColors(*sliceColors)

        if (callback != null) {
            val categoryReport = this.categoryReport!!
            val graphCategory = categoryReport.graphCategories[selectedIndex]
            callback!!.onCategoriesSelected(graphCategory.listIdentifiers)
        }
        invalidate()
    }

    /**
     * The selected slice gets full colour and the rest get the faded shade: outgoing shades for
     * OUTGOING, incoming shades otherwise. Example: 3 slices, index 1 and OUTGOING give
     * [outgoingFaded, outgoing, outgoingFaded].
     */
    private fun buildSliceColors(
            sliceDataCount: Int,
            selectedIndex: Int,
            reportType: CategoryReportType? ): IntArray {
        val colors = IntArray(sliceDataCount)

        for (i in 0 until sliceDataCount) {
            if (i == selectedIndex) {
                colors[i] = if (reportType === CategoryReportType.OUTGOING)
                    outgoingColor
                else
                    incomingColor
            } else {
                colors[i] = if (reportType === CategoryReportType.OUTGOING)
                    outgoingFadedColor
                else
                    incomingFadedColor
            }
        }

        return colors
    }

    /**
     * Strips every '#' and parses the rest as hex through Long, so eight-digit values don't
     * overflow. Only the low three bytes are kept, and Color.rgb returns them fully opaque.
     * Example: "#FF8800" gives red 255, green 136, blue 0.
     */
    private fun hexToRGB(hexCode: String): Int {
        val hexColor = hexCode.replace("#", "")
        val colorInt = hexColor.toLong(16).toInt()
        val red = colorInt shr 16 and 0xFF
        val green = colorInt shr 8 and 0xFF
        val blue = colorInt and 0xFF

        return Color.rgb(red, green, blue)
    }
}
