/*
 * Shows a path as a row of uppercase crumbs, each followed by a chevron, inside a FrameLayout, in
 * one of three modes: horizontally scrolling, cut short with a trailing "..." crumb, or wrapped
 * into stacked rows. setPath only stores the path, mode and click listener, clears the children
 * and flags a rebuild. The views are built later in onLayout, once the widget has a width, because
 * the ellipsize and wrap modes split crumbs by that width. rebuildLayout creates the root and
 * container, createCrumb makes each crumb, and fitCrumbs decides which crumbs go on which row.
 */
package de.veldadex.ui.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.norvonor.veldadex.android.R
import app.util.dpToPx
import app.util.setTextColorDrawable
import java.util.Locale

@Suppress("unused")
class BreadcrumbView(context: Context, attrs: AttributeSet) :
    FrameLayout(context, attrs) {

    private var path = listOf<PathComponent>()
    private var displayMode = DisplayMode.Scroll
    private var pathClickListener: ((PathComponent) -> Unit)? = null
    private var scrollView: HorizontalScrollView? = null
    private var needsRebuild = false

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // While width is still 0 the flag stays set, so the rebuild waits for a later layout pass
        // that has a real width.
        if (needsRebuild && width > 0) {
            rebuildLayout()
            needsRebuild = false
        }
        // Runs on every layout pass and scrolls to the right edge, so the trailing crumbs stay in
        // view in scroll mode.
        scrollView?.scrollTo(scrollView?.right ?: 0, 0)
    }

    /**
     * Nothing is built here; removeAllViews requests a new layout, and onLayout then sees
     * needsRebuild and calls rebuildLayout.
     */
    fun setPath(
        path: List<PathComponent>,
        displayMode: DisplayMode = DisplayMode.Scroll,
        pathClickListener: ((PathComponent) -> Unit)? = null
    ) {
        this.path = path
        this.displayMode = displayMode
        this.pathClickListener = pathClickListener
        needsRebuild = true
        removeAllViews()
    }

    /**
     * Builds the hierarchy root, then container, then crumbs. Each view is added without params,
     * so it first gets its parent's default layout params, and the casts to the parent's
     * LayoutParams type rely on this.
     */
    private fun rebuildLayout() {
        val rootViewGroup = when (displayMode) {
            DisplayMode.Scroll -> {
                HorizontalScrollView(context).also { v ->
                    addView(v)
                    val fl = (v.layoutParams as LayoutParams)
                    fl.width = LayoutParams.MATCH_PARENT
                    fl.height = LayoutParams.WRAP_CONTENT
                    v.isVerticalScrollBarEnabled = false
                    v.isHorizontalScrollBarEnabled = false
                    v.layoutParams = fl
                    scrollView = v
                }
            }

            DisplayMode.Ellipsize, DisplayMode.Wrap -> {
                LinearLayout(context).also { v ->
                    addView(v)
                    val fl = (v.layoutParams as LayoutParams)
                    fl.width = LayoutParams.MATCH_PARENT
                    fl.height = LayoutParams.WRAP_CONTENT
                    v.layoutParams = fl
                    v.orientation = LinearLayout.VERTICAL
                }
            }
        }

        val containerLayout = LinearLayout(context).apply {
            rootViewGroup.addView(this)
            val lp = (this.layoutParams as MarginLayoutParams)
            lp.width = MarginLayoutParams.WRAP_CONTENT
            lp.height = MarginLayoutParams.WRAP_CONTENT
            // Keeps 16dp free after the last crumb.
            setPadding(
                paddingLeft, paddingTop, dpToPx(16, context), paddingBottom
            )
            this.layoutParams = lp
            if (displayMode == DisplayMode.Wrap) {
                orientation = LinearLayout.VERTICAL
            }
        }

        containerLayout.let {
            // currentIdx is raised before each createCrumb call, so it runs from 1 to size and
            // only the last component matches theLastIdx. For three components only the third is
            // disabled; with no listener, every crumb is disabled.
            val theLastIdx = path.size
            var currentIdx = 0
            val breadCrumbComponent = path.map { c ->
                currentIdx++
                createCrumb(c, currentIdx == theLastIdx || pathClickListener == null)
            }
            when (displayMode) {
                DisplayMode.Scroll -> breadCrumbComponent
                DisplayMode.Ellipsize -> fitCrumbs(breadCrumbComponent, true)
                DisplayMode.Wrap -> fitCrumbs(breadCrumbComponent, false)
            }.forEachIndexed { idx, it1 ->
                containerLayout.addView(it1)
                // In Wrap mode each item is a whole row, and every row after the first gets an 8dp
                // top gap.
                it1.layoutParams.width = MarginLayoutParams.WRAP_CONTENT
                it1.layoutParams.height = MarginLayoutParams.WRAP_CONTENT
                (it1.layoutParams as MarginLayoutParams).topMargin =
                    if (idx != 0 && displayMode == DisplayMode.Wrap) dpToPx(8, context) else 0
            }
        }
    }

    /**
     * A crumb is a horizontal label-and-chevron pair, and the last crumb also ends with a chevron.
     * A disabled crumb gets no click listener, so it cannot report its component.
     */
    private fun createCrumb(component: PathComponent, isDisabled: Boolean): LinearLayout {
        return LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            TextView(context).also { v ->
                addView(v)
                val lp = (v.layoutParams as LinearLayout.LayoutParams)
                lp.marginEnd = dpToPx(4, context)
                v.layoutParams = lp

                v.setBackgroundResource(R.drawable.breadcrumb_background)
                v.setTextColor(context.resources.getColor(R.color.breadcrumb_text))
                v.text = component.name.uppercase(Locale.getDefault())
                v.textSize = 10f
                v.setTypeface(v.typeface, Typeface.BOLD)
                v.isEnabled = !isDisabled
                v.setTextColorDrawable(R.color.breadcrumb_text)
                if (!isDisabled) {
                    v.setOnClickListener {
                        pathClickListener?.invoke(component)
                    }
                }
            }
            ImageView(context).also {
                addView(it)
                it.setImageDrawable(context.getDrawable(R.drawable.ic_chevron_right_dark_grey))
                val lp = it.layoutParams as LinearLayout.LayoutParams
                lp.marginEnd = dpToPx(4, context)
                lp.height = dpToPx(16, context)
                it.layoutParams = lp
            }
        }
    }

    /**
     * Returns what goes into the container: in Ellipsize mode the leading crumbs plus an ellipsis
     * crumb, and in Wrap mode a list of horizontal rows. Example with width 300, an ellipsis of 40
     * and crumbs of 100, 120 and 90 (total 310): Ellipsize reaches 40+100+120=260, and the third
     * crumb would push it to 350, so it returns crumb 1, crumb 2 and "...". Wrap fills row one
     * with 100+120 and row two with 90.
     */
    private fun fitCrumbs(
        crumbViews: List<LinearLayout>,
        withEllipsize: Boolean
    ): List<LinearLayout> {
        val maxWidth = width

        val weightedCrumbs = crumbViews.map {
            it.measure(maxWidth, height)
            it to it.measuredWidth
        }

        val totalWidth = weightedCrumbs.sumOf { it.second }

        // When everything fits, Ellipsize keeps the crumbs as they are and Wrap puts them all into
        // one row.
        if (totalWidth <= maxWidth) {
            return if (withEllipsize) {
                crumbViews
            } else {
                listOf(
                    LinearLayout(context).also { fc ->
                        crumbViews.forEach {
                            fc.addView(it)
                            it.layoutParams.width = MarginLayoutParams.WRAP_CONTENT
                            it.layoutParams.height = MarginLayoutParams.WRAP_CONTENT
                        }
                    }
                )
            }
        }

        // The ellipsis is enabled whenever a listener exists, and a click on it then reports a
        // component named "..." with no id.
        val ellipsis =
            if (withEllipsize) createCrumb(PathComponent("..."), pathClickListener == null) else null

        val result = mutableListOf<LinearLayout>()
        var index = 0

        while (index < crumbViews.size) {
            // In Ellipsize mode each row starts with the ellipsis width already reserved.
            var lineWidth = ellipsis?.let { s -> s.measure(maxWidth, height); s.measuredWidth } ?: 0
            val rowCrumbs = mutableListOf<LinearLayout>()

            // The crumb that brings lineWidth to maxWidth or beyond is not taken, and the loop
            // then stops, so index still points at that crumb for the next row.
            do {
                if (index < crumbViews.size) {
                    lineWidth += weightedCrumbs[index].second
                    // a crumb wider than a whole row still gets a row of its own
                    if (lineWidth < maxWidth || (!withEllipsize && rowCrumbs.isEmpty())) {
                        rowCrumbs.add(weightedCrumbs[index].first)
                        index++
                    }
                }
            } while (lineWidth < maxWidth && index < crumbViews.size)

            // Only the first row is built before returning, so every later crumb is dropped. If
            // not even the first crumb fits beside the ellipsis, only the ellipsis is returned.
            if (withEllipsize) {
                rowCrumbs.add(ellipsis!!)
                return rowCrumbs
            } else {
                // A Wrap row always takes at least one crumb, so index advances on each pass and
                // the outer loop ends.
                result.add(LinearLayout(context).also { fc ->
                    rowCrumbs.forEach {
                        fc.addView(it)
                        it.layoutParams.width = MarginLayoutParams.WRAP_CONTENT
                        it.layoutParams.height = MarginLayoutParams.WRAP_CONTENT
                    }
                })
            }
        }
        return result
    }

    enum class DisplayMode {
        Ellipsize, Wrap, Scroll
    }

    data class PathComponent(val name: String, val id: String? = null)
}
