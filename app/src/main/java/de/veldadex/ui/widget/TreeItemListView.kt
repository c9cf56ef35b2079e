/*
 * Shows a flat list of tree items in a RecyclerView, indenting each row by its level and drawing
 * one of three row styles. Assigning listItems redraws the whole adapter. The adapter binds each
 * row through TreeItemHolder, which wires clicks and check changes to the listener. A custom item
 * animator eases each row's indentation to its new width once the RecyclerView's own animation
 * ends.
 */
package de.veldadex.ui.widget

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.dpToPx
import app.util.invisible
import app.util.setVisible
import com.buildware.widget.indeterm.IndeterminateCheckBox
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.ui.widget.swipe.SwipeAdapter

class TreeItemListView(context: Context, attrs: AttributeSet) : RecyclerView(context, attrs) , TreeItemList {

    override var currentMaximumLevel: Int = 0

    override var singleSelection: Boolean = false

    /**
     * There is no per-item diffing: each assignment replaces the list and rebinds every visible
     * row through the adapter.
     */
    override var listItems: List<TreeItemList.ListItem> = emptyList()
        set(value) {
            field = value
            adapter?.notifyDataSetChanged()
        }
    override var listener: TreeItemList.TreeItemListener? = null

    /**
     * The adapter appends every holder it creates here, and nothing in this class removes them.
     */
    var holders = mutableListOf<TreeItemHolder>()

    private var adapter: TreeItemAdapter? = null

    init {
        val inflater = LayoutInflater.from(context)
        layoutManager = LinearLayoutManager(context)
        // Stable ids come from item keys, so rows keep their identity across notifyDataSetChanged
        // and the animator can animate them.
        adapter = TreeItemAdapter(inflater).apply { setHasStableIds(true) }
        setAdapter(adapter)
        itemAnimator = TreeItemAnimator()
    }

    /**
     * The indentation is animated only after the default animation ends, so the width change does
     * not overlap a move or change animation.
     */
    private class TreeItemAnimator : DefaultItemAnimator() {
        override fun onAnimationFinished(viewHolder: RecyclerView.ViewHolder) {
            (viewHolder as? TreeItemHolder)?.setLevelGapAnimated(animated = true)
            super.onAnimationFinished(viewHolder)
        }
    }

    private inner class TreeItemAdapter(private val layoutInflater: LayoutInflater) : SwipeAdapter() {

        override fun getItemCount(): Int {
            return listItems.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val itemView = layoutInflater.inflate(R.layout.tree_item_list_item, parent, false)
            val viewHolder = TreeItemHolder(itemView)
            holders.add(viewHolder)
            return viewHolder
        }

        override fun getItemId(position: Int): Long {
            // The id is the key's hash code widened to Long, so it stays the same for a key across
            // list assignments.
            return listItems[position].key.hashCode().toLong()
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as? TreeItemHolder)?.bind(listItems[position])
        }
    }

    inner class TreeItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * This is null until the first bind, so an animator callback before then changes no width.
         */
        private var levelGapView: View? = null
        private var item: TreeItemList.ListItem? = null
        fun bind(item: TreeItemList.ListItem) {
            this.item = item

            val nameView = itemView.findViewById<TextView>(ViewIds.name_text)
            nameView.text = item.name

            levelGapView = itemView.findViewById(ViewIds.level_gap)

            val openClosedChevron = itemView.findViewById<ImageView>(ViewIds.open_closed_chevron_icon)
            // The chevron points right at 0° when collapsed and is rotated 90° when expanded.
            openClosedChevron.rotation = (if (item.isExpanded) 90 else 0).toFloat()

            // The width is set directly here so a recycled row gets the new item's indentation at
            // once. Any later animated call then finds the width already matching and returns
            // early.
            setLevelGapAnimated(animated = false)
            if (item.level == 0) {
                itemView.findViewById<ImageView>(ViewIds.open_closed_chevron_icon).invisible = !item.hasChildren
            } else {
                itemView.findViewById<ImageView>(ViewIds.open_closed_chevron_icon).setVisible(item.hasChildren)
            }


            itemView.findViewById<TextView>(ViewIds.additional).text = item.additionalInfo?.text
            itemView.findViewById<TextView>(ViewIds.additional).setTextColor(context.getColor(if (item.additionalInfo?.isWarning == true) R.color.rust else R.color.ash))

            // A recycled row may still carry a strike-through, so the flag is cleared only when
            // present. Using xor unconditionally would switch it on for rows that never had it.
            if (item.additionalInfo?.stroke == true) {
                itemView.findViewById<TextView>(ViewIds.additional).paintFlags = itemView.findViewById<TextView>(ViewIds.additional).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            } else if ((itemView.findViewById<TextView>(ViewIds.additional).paintFlags and Paint.STRIKE_THRU_TEXT_FLAG) > 0) {
                itemView.findViewById<TextView>(ViewIds.additional).paintFlags = itemView.findViewById<TextView>(ViewIds.additional).paintFlags xor Paint.STRIKE_THRU_TEXT_FLAG
            }
            itemView.findViewById<TextView>(ViewIds.additional).setVisible(item.additionalInfo != null)


            // There are three row styles. A non-checkable row under single selection shows a
            // checkmark tinted leafy when Selected. A checkable row has no box and reports a plain
            // click. Any other row uses the tri-state checkbox.
            if (singleSelection && item.isCheckable.not()) {
                itemView.findViewById<IndeterminateCheckBox>(ViewIds.checkbox).setVisible(false)
                itemView.findViewById<ImageView>(ViewIds.checkmark).setVisible(true)
                itemView.findViewById<ImageView>(ViewIds.checkmark).setColorFilter(context.getColor(if (item.checkState == TreeItemList.CheckState.Selected) R.color.leafy else R.color.aluminium))
                // The checkmark is tinted leafy before the listener runs, so the tap shows at
                // once. A different row's tint stays as it is until listItems is assigned again.
                itemView.setOnClickListener {
                    itemView.findViewById<ImageView>(ViewIds.checkmark).setColorFilter(context.getColor(R.color.leafy))
                    listener?.onItemCheckedChanged(item, true)
                }
            } else if (item.isCheckable) {
                itemView.findViewById<IndeterminateCheckBox>(ViewIds.checkbox).setVisible(false)
                itemView.findViewById<ImageView>(ViewIds.checkmark).setVisible(false)
                itemView.findViewById<TextView>(ViewIds.name_text).setTextColor(context.getColor(R.color.colorPrimary))
                itemView.setOnClickListener {
                    listener?.onItemClicked(item)
                }
            } else {
                itemView.findViewById<IndeterminateCheckBox>(ViewIds.checkbox).setVisible(true)
                itemView.findViewById<ImageView>(ViewIds.checkmark).setVisible(false)
                // The old listener is removed before the state is set, so restoring a recycled
                // checkbox does not report a change for this item.
                itemView.findViewById<IndeterminateCheckBox>(ViewIds.checkbox).setOnStateChangedListener(null)
                itemView.findViewById<IndeterminateCheckBox>(ViewIds.checkbox).setVisible(item.hasCheckbox)
                if (item.hasCheckbox) {
                    when (item.checkState) {
                        TreeItemList.CheckState.Selected -> {
                            itemView.findViewById<IndeterminateCheckBox>(ViewIds.checkbox).setChecked(true)
                            itemView.findViewById<IndeterminateCheckBox>(ViewIds.checkbox).setIndeterminate(false)
                        }
                        TreeItemList.CheckState.NotSelected -> {
                            itemView.findViewById<IndeterminateCheckBox>(ViewIds.checkbox).setChecked(false)
                            itemView.findViewById<IndeterminateCheckBox>(ViewIds.checkbox).setIndeterminate(false)
                        }
                        TreeItemList.CheckState.IndeterminateSelected -> {
                            itemView.findViewById<IndeterminateCheckBox>(ViewIds.checkbox).setChecked(true)
                            itemView.findViewById<IndeterminateCheckBox>(ViewIds.checkbox).setIndeterminate(true)
                        }
                    }
                    // A null state, the indeterminate one, is reported as unchecked.
                    itemView.findViewById<IndeterminateCheckBox>(ViewIds.checkbox).setOnStateChangedListener { _, state -> listener?.onItemCheckedChanged(item, state ?: false) }

                    itemView.setOnClickListener {
                        // A row tap requests the opposite of the box state. True becomes false,
                        // while false or null becomes true, so tapping an indeterminate row
                        // selects it.
                        listener?.onItemCheckedChanged(item, itemView.findViewById<IndeterminateCheckBox>(ViewIds.checkbox).state != true)
                    }
                } else {
                    // Clearing the listener stops a recycled row from firing a previous item's
                    // handler.
                    itemView.setOnClickListener(null)
                }
            }

            // Only rows with children get a handler on the left area, and it is always reset so
            // recycled rows do not keep stale handlers.
            if (item.hasChildren) {
                itemView.findViewById<RelativeLayout>(ViewIds.left_click_area).setOnClickListener {
                    listener?.onItemClicked(item)
                }
            } else {
                itemView.findViewById<RelativeLayout>(ViewIds.left_click_area).setOnClickListener(null)
            }
        }

        fun setLevelGapAnimated(animated: Boolean) {
            levelGapView?.let { view ->
                val level = item?.level ?: 0
                // Indentation for the item's level in dp; narrower steps when the tree is deep
                val gap = level.coerceAtMost(6) * (if (currentMaximumLevel < 3) 24 else 14)
                val newWidth = dpToPx(gap, context)
                // An unchanged width returns early, which avoids a needless animation or layout
                // pass.
                if (newWidth == view.width) return
                if (animated) {
                    // The gap animates from its current measured width to the target over 200 ms.
                    val anim = WidthAnimation(view, view.width, newWidth)
                    anim.duration = 200
                    view.startAnimation(anim)
                } else {
                    view.layoutParams.width = newWidth
                    view.requestLayout()
                }
            }
        }
    }

    /**
     * These show or hide the whole list view, not single rows.
     */
    override fun show2() { this.setVisible(true) }
    override fun hide() { this.setVisible(false) }

}
