/*
 * Shows a list of SimplePickerElement rows in a RecyclerView. Each row shows its title and a
 * checkmark when the element is selected. Assigning elements replaces the adapter's list and
 * rebinds every row. Tapping a row passes that element to listener.onElementSelected. Rows are
 * never swipeable, and item IDs are derived from the hash code of each element's id.
 */
package de.veldadex.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.setVisible
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.ui.model.SimplePickerElement
import de.veldadex.ui.widget.swipe.SwipeAdapter

class SimplePickerView(context: Context, attrs: AttributeSet) :
        FrameLayout(context, attrs), ElementsView {

    override var listener: ElementsView.ElementsListener? = null

    /**
     * Reads and writes pass straight through to the adapter; notifyDataSetChanged rebinds all rows
     * because no diff is computed.
     */
    override var elements: List<SimplePickerElement>
        get() = adapter.elements
        set(elements) {
            adapter.elements = elements
            adapter.notifyDataSetChanged()
        }

    private var viewCache: HashMap<Int, View?>? = null

    private val adapter: ElementAdapter

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.simple_picker_view, this, true)

        adapter = ElementAdapter(inflater)
        // Must come before the adapter is attached, because RecyclerView.Adapter throws if stable
        // IDs change while observers are registered.
        adapter.setHasStableIds(true)

        (findViewCached(ViewIds.list) as RecyclerView).setHasFixedSize(true)

        (findViewCached(ViewIds.list) as RecyclerView).layoutManager = LinearLayoutManager(context)
        (findViewCached(ViewIds.list) as RecyclerView).adapter = adapter
    }

    override fun show() {
        visibility = View.VISIBLE
    }

    override fun hide() {
        visibility = View.GONE
    }

    /**
     * Same lazy ID-to-view cache as in other views; an ID missing from the layout makes the
     * assertion below throw.
     */
    fun findViewCached(resId: Int): View {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!![resId]

        if (view == null) {
            view = findViewById(resId)
            viewCache!![resId] = view
        }

        return view!!
    }

    /**
     * Binds every element to one row layout; with a single view type, each holder is an
     * ElementViewHolder.
     */
    @SuppressLint("UseSparseArrays")
    inner class ElementAdapter(private val inflater: LayoutInflater) : SwipeAdapter() {

        /**
         * Starts empty, so the list shows no rows until elements is assigned.
         */
        var elements: List<SimplePickerElement> = ArrayList()

        override fun getItemCount(): Int {
            return elements.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because onCreateViewHolder only ever creates ElementViewHolder.
            val viewHolder = holder as ElementViewHolder
            viewHolder.bind(elements[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val payView = inflater.inflate(R.layout.simple_picker_element_item_view, parent, false)
            return ElementViewHolder(payView)
        }

        /**
         * Swiping is turned off for every row.
         */
        override fun isSwipeable(position: Int): Boolean {
            return false
        }

        override fun getItemViewType(position: Int): Int {
            return 0
        }

        inner class ElementViewHolder(simplePickerElementItemView: View) : RecyclerView.ViewHolder(simplePickerElementItemView) {

            /**
             * The click listener is replaced on every bind, so a recycled holder reports the
             * element it currently shows. The listener is read at click time.
             */
            fun bind(simplePickerElement: SimplePickerElement) {
                itemView.findViewById<TextView>(ViewIds.element_title).text = simplePickerElement.title
                val selectedIndicator = itemView.findViewById<ImageView>(ViewIds.selected_checkmark)
                setVisible(selectedIndicator, simplePickerElement.selected)

                itemView.setOnClickListener { listener?.onElementSelected(simplePickerElement) }
            }
        }

        /**
         * Item IDs are the element id's hashCode widened to Long, so ids with equal hash codes
         * share one stable ID.
         */
        override fun getItemId(position: Int): Long {
            return elements[position].id.hashCode().toLong()
        }
    }
}
