/*
 * Measures and places its children in rows, left to right, and wraps to a new row when a child
 * would cross the available width, with margins counted in each child's size. onMeasure and
 * onLayout walk the children with the same wrap rule, so the rows found in measuring match the
 * positions set in layout. GONE children take no space. The two properties only store which holder
 * and which style this is; changing the style requests a new layout.
 */
package de.veldadex.ui.widget.edittag

import android.content.Context
import android.view.View
import android.view.ViewGroup

/**
 * Lays its children out left to right and starts a new row when the next child does not fit the width.
 * Holds the tags of an EditTag (and the category badges); remembers which holder it is and its style.
 */
class FlowLayout(context: Context) : ViewGroup(context) {

    /**
     * Written only through setFlowLayoutIdentification; null until then.
     */
    var flowLayoutIdentification: EditTagHolderType? = null
        private set

    var flowLayoutStyle: FlowLayoutStyle = FlowLayoutStyle.STYLE_EDIT
        private set

    fun setFlowLayoutIdentification(identification: EditTagHolderType) {
        flowLayoutIdentification = identification
    }

    fun setFlowLayoutStyleEnum(style: FlowLayoutStyle) {
        flowLayoutStyle = style
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        // An unspecified width means no limit, so every child stays on one row.
        val maxWidth = if (widthMode == MeasureSpec.UNSPECIFIED) Int.MAX_VALUE
        else MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        var rowWidth = 0
        var rowHeight = 0
        var usedWidth = 0
        var usedHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            // Passes the parent's specs unchanged with no used space, so each child may measure up
            // to the full width.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
            val lp = child.layoutParams as MarginLayoutParams
            val childWidth = child.measuredWidth + lp.leftMargin + lp.rightMargin
            val childHeight = child.measuredHeight + lp.topMargin + lp.bottomMargin
            // The rowWidth > 0 test keeps a child wider than the whole width on its own row
            // instead of wrapping before it. With maxWidth 100 and children 60, 50 and 30 wide: 60
            // opens row one, 60 + 50 > 100 wraps, and 50 + 30 = 80 fits in row two.
            if (rowWidth > 0 && rowWidth + childWidth > maxWidth) {
                usedWidth = maxOf(usedWidth, rowWidth)
                usedHeight += rowHeight
                rowWidth = 0
                rowHeight = 0
            }
            rowWidth += childWidth
            rowHeight = maxOf(rowHeight, childHeight)
        }
        // The widest row plus padding; the last row's height is added here because the loop adds a
        // row's height only when it wraps.
        usedWidth = maxOf(usedWidth, rowWidth) + paddingLeft + paddingRight
        usedHeight += rowHeight + paddingTop + paddingBottom
        // resolveSize caps the wanted size under an AT_MOST spec and replaces it with the given
        // size under an EXACTLY spec.
        setMeasuredDimension(resolveSize(usedWidth, widthMeasureSpec), resolveSize(usedHeight, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The right limit in this view's own coordinates; l and r are in the parent's coordinates
        // and only count through their difference.
        val maxRight = r - l - paddingRight
        var x = paddingLeft
        var y = paddingTop
        var rowHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            val lp = child.layoutParams as MarginLayoutParams
            val childWidth = child.measuredWidth + lp.leftMargin + lp.rightMargin
            // Same wrap test as in onMeasure, with x starting at paddingLeft, so rows break before
            // the same children.
            if (x > paddingLeft && x + childWidth > maxRight) {
                x = paddingLeft
                y += rowHeight
                rowHeight = 0
            }
            // The child sits inside its margins; childWidth already includes both side margins.
            child.layout(x + lp.leftMargin, y + lp.topMargin, x + lp.leftMargin + child.measuredWidth, y + lp.topMargin + child.measuredHeight)
            x += childWidth
            rowHeight = maxOf(rowHeight, child.measuredHeight + lp.topMargin + lp.bottomMargin)
        }
    }

    /**
     * The four layout params overrides give every child MarginLayoutParams, which the casts in
     * onMeasure and onLayout rely on.
     */
    override fun generateDefaultLayoutParams(): LayoutParams = MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

    override fun generateLayoutParams(p: LayoutParams): LayoutParams = MarginLayoutParams(p)

    override fun generateLayoutParams(attrs: android.util.AttributeSet): LayoutParams = MarginLayoutParams(context, attrs)

    override fun checkLayoutParams(p: LayoutParams): Boolean = p is MarginLayoutParams
}
