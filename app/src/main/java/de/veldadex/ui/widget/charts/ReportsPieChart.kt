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
import e.e.a.a.c.f_2
import e.e.a.a.e.i_2
import e.e.a.a.e.n_2
import e.e.a.a.e.o_2
import e.e.a.a.e.p_2
import e.e.a.a.g.c_2
import e.e.a.a.j.d_2
import e.e.a.a.m.e_2

/**
 * Pie chart of a category report. Selecting a slice fades the others and passes that category's
 * identifiers to the callback.
 */
@SuppressLint("ResourceType")
class ReportsPieChart @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet,
        defStyle: Int = 0) : f_2(context, attrs, defStyle), d_2 {

    private val outgoingColor: Int
    private val outgoingFadedColor: Int
    private val incomingColor: Int
    private val incomingFadedColor: Int
    private val noTypeColor: Int
    private var holeColor: Int

    private var reportType: CategoryReportType? = null
    private var categoryReport: CategoryReport? = null
    private var callback: PieChartCategoryCallback? = null
    private var selectionEnabled: Boolean = false

    init {

        // Colors are read as hex strings and parsed by hexToRGB, which drops any alpha byte.
        this.outgoingColor = hexToRGB(resources.getString(R.color.rust))
        this.outgoingFadedColor = hexToRGB(resources.getString(R.color.rust_opacity_50))
        this.incomingColor = hexToRGB(resources.getString(R.color.leafy))
        this.incomingFadedColor = hexToRGB(resources.getString(R.color.leafy_opacity_50))
        this.noTypeColor = hexToRGB(resources.getString(R.color.aluminium))
        this.holeColor = hexToRGB(resources.getString(R.color.inverted_coal))

        // Must run before applyChartStyle, which uses holeColor and the attribute may override it.
        applyAttributes(context, attrs)
        applyChartStyle()
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ReportsPieChart)

        try {
            // Index 0 is the first attribute of the ReportsPieChart styleable; if it is missing,
            // the resource default stays.
            holeColor = typedArray.getColor(0, holeColor)
        } finally {
            // Recycled in finally so the TypedArray is released even if reading fails.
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
        legend.a(e.e.a.a.d.e_2.c_2.NONE)

        setEntryLabelColor(holeColor)
        setEntryLabelTextSize(12f)

        val description = getDescription()
        description.a("")
    }

    private fun rebuildChartData() {
        // One entry per graph category, in report order, so a slice index is also an index into
        // graphCategories.
        val entries = buildEntries()
        val dataSet = o_2(entries, "")

        b(null as c_2?)
        dataSet.c(true)
        dataSet.b(false)
        dataSet.a(true)
        // COMPLEX_UNIT_PX leaves the value unchanged, so this is 2 px.
        dataSet.d(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 2f, context.resources.displayMetrics))
        dataSet.a(e_2(0f, 0f))
        dataSet.c(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 5f, context.resources.displayMetrics))

        // Every slice starts in the full type color; only a selection fades the others.
        dataSet.a(*intArrayOf(if (reportType === CategoryReportType.OUTGOING) outgoingColor else incomingColor))

        val data = n_2(dataSet)
        // the following settings apply to the data currently shown, before it is replaced
        getData()!!.a(20f)
        getData()!!.b(holeColor)
        (getData() as n_2).a(true)
        // Uses the flag as it is at rebuild time, so setSelectionEnabled must come before
        // setReport.
        setTouchEnabled(selectionEnabled)

        for (set in (getData() as n_2).c()) {
            set.b(!set.h0())
        }

        setData(data)
        invalidate()
    }

    private fun buildEntries(): ArrayList<p_2> {
        val entries = ArrayList<p_2>()
        // The report must be non-null here; setReport with null throws.
        for (graphData in categoryReport!!.graphCategories) {
            val percentage = graphData.percentage.toFloat()
            val initialsDrawable = createInitialsDrawable(graphData)
            entries.add(p_2(percentage, "", initialsDrawable))
        }
        return entries
    }

    /**
     * Puts every slice back to the full color and reports an empty selection. A callback must be
     * set.
     */
    override fun d() {
        val dataSet = (getData() as n_2).k() as o_2
        dataSet.a(*intArrayOf(
                if (reportType === CategoryReportType.OUTGOING) outgoingColor else incomingColor))

        callback!!.onCategoriesSelected(ArrayList())
        invalidate()
    }

    /**
     * Hole and transparent circle radii are kept equal. Null keeps the current radius.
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
        // The chart is its own listener, handled by a() and d() below.
        setOnChartValueSelectedListener(this)
        rebuildChartData()
    }

    fun setSelectionEnabled(selectionEnabled: Boolean) {
        this.selectionEnabled = selectionEnabled
    }

    private fun createInitialsDrawable(graphData: CategoryReportGraphData): Drawable {
        val drawable: Drawable
        // Initials are shown only when non-empty and the percentage is above 0.8; otherwise the
        // text is empty.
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
     * Placeholder with two slices, 0.996 + 0.004 = 1.0. The small one uses holeColor. A null type
     * keeps the library's default colors.
     */
    fun showEmptyChart(emptyPieChartType: EmptyPieChartType?) {
        val entries = ArrayList<p_2>()
        entries.add(p_2(0.996f, ""))
        entries.add(p_2(0.004f, ""))
        val dataSet = o_2(entries, "")
        rotationAngle = 270.5f
        dataSet.c(false)
        dataSet.a(false)
        dataSet.d(0f)
        if (emptyPieChartType != null) {
            when (emptyPieChartType) {
                EmptyPieChartType.EMPTY_PIE_CHART_OUTGOING -> dataSet.a(*intArrayOf(outgoingFadedColor, holeColor))
                EmptyPieChartType.EMPTY_PIE_CHART_INCOMING -> dataSet.a(*intArrayOf(incomingFadedColor, holeColor))
                EmptyPieChartType.EMPTY_PIE_CHART_NO_TYPE -> dataSet.a(*intArrayOf(noTypeColor, holeColor))
            }
        }
        val data = n_2(dataSet)
        data.a(false)
        setData(data)

        for (set in (getData() as n_2).c()) {
            set.b(!set.h0())
        }

        setHighlightPerTapEnabled(true)
        a(0f, 0f, 0f, -18f)
        // Touch is off so the placeholder cannot be selected.
        setTouchEnabled(false)
        invalidate()
    }

    override fun a(entry: i_2, highlight: c_2) {
        val dataSet = (getData() as n_2).k() as o_2

        // Index in the data set, which matches graphCategories order from buildEntries.
        val selectedIndex = dataSet.a(entry);
        val sliceColors = buildSliceColors(dataSet.m0(),
                selectedIndex,
                reportType)

        dataSet.a(*sliceColors)

        if (callback != null) {
            // When a callback is set, the report must have been set too.
            val categoryReport = this.categoryReport!!
            val graphCategory = categoryReport.graphCategories[selectedIndex]
            callback!!.onCategoriesSelected(graphCategory.listIdentifiers)
        }
        invalidate()
    }

    private fun buildSliceColors(
            sliceDataCount: Int,
            selectedIndex: Int,
            reportType: CategoryReportType? ): IntArray {
        // For example, count 3, selected 1, OUTGOING gives [faded, full, faded]. Any other type,
        // null included, uses the incoming colors.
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
     * "#FF8800" parses to red 255, green 136, blue 0. With eight digits, toLong still fits and the
     * leading alpha byte is masked away.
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
