/*
 * RecyclerView adapter that shows a list of radio elements and tracks a single selected one.
 * setElements replaces the list and selects its first entry. Each ElementViewHolder binds one
 * element and checks its radio button when its id matches the selection. When the user checks a
 * row, the holder moves the selection to its element and unchecks the holder remembered in
 * selectedHolder. The selection is shared state between the selected field and that remembered
 * holder. setSelected alone does not refresh the rows, so callers notify the adapter afterwards.
 */
package de.veldadex.ui.widget.radiobuttondialog

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import com.norvonor.veldadex.android.databinding.RadioListElementBinding
import de.veldadex.ui.widget.swipe.SwipeAdapter

class RadioButtonListAdapter<E : RadioButtonListAdapter.RadioElement>
(private val inflater: LayoutInflater) : SwipeAdapter() {


    /**
     * Current selection. It is null before any elements are set, for an empty list, or after
     * setSelected(null).
     */
    var selected: E? = null
        private set
    /**
     * Holder last bound or checked for the selected element, kept so its radio button can be
     * unchecked when another row is checked.
     */
    private var selectedHolder: ElementViewHolder? = null
    /**
     * Rows to show. The list starts empty, so getItemCount is 0 until setElements is called.
     */
    private var elements: List<E?>

    init {
        elements = ArrayList()
    }

    /**
     * Stable ids come from the hashCode of the element id, so rows with equal ids get the same
     * item id, and a null entry yields 0. getItemViewType always returns 1, so the first branch is
     * always taken.
     */
    override fun getItemId(position: Int): Long {
        return if (getItemViewType(position) == 1) {
            elements[position]?.id.hashCode().toLong()
        } else {
            super.getItemId(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ElementViewHolder(RadioListElementBinding.inflate(inflater, parent, false))
    }

    override fun getItemViewType(position: Int): Int {
        return 1
    }

    override fun getItemCount(): Int {
        return elements.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Remembers the holder for the selected element so a later check in another row can
        // uncheck it. This comparison uses equals, while bind compares by id.
        if (elements[position] == selected) {
            selectedHolder = holder as? RadioButtonListAdapter<E>.ElementViewHolder
        }
        (holder as? RadioButtonListAdapter<E>.ElementViewHolder)?.bind(elements[position], position)
    }

    /**
     * Any earlier selection is lost here, and an empty list makes it null, so call setSelected
     * after this to choose another element.
     */
    fun setElements(elements: List<E>) {
        this.elements = elements
        // The first element starts out selected
        this.selected = elements.firstOrNull()
        notifyDataSetChanged()
    }

    /**
     * Changes only the field. Rows keep their checked state until the adapter is notified, as
     * RadioButtonListAlertDialog.select does.
     */
    fun setSelected(element: E?) {
        selected = element
    }

    /**
     * Linear scan that returns the first index whose element shares the id of element, or -1 if
     * there is none. For example, ids [a, b, b] with b give 1.
     */
    fun indexOf(element: E?) : Int {
        elements.forEachIndexed { index, e ->
            if (e?.hasSameId(element) == true) {
                return index
            }
        }
        return -1
    }

    /**
     * Base type for list entries. id drives selection, stable ids and position lookup; title fills
     * the primary text; a non-null subtitle shows the secondary line.
     */
    abstract class RadioElement {
        abstract val id: String
        abstract val title: String
        open val subtitle: String?
            get() = null

        /**
         * Compares ids only, so two distinct objects with the same id count as the same entry.
         * other must not be null.
         */
        fun hasSameId(other: RadioElement?): Boolean {
            return this.id == other!!.id
        }
    }

    /**
     * Because this is an inner class, it reads and writes the adapter's selected and
     * selectedHolder directly.
     */
    private inner class ElementViewHolder(val radioElement: RadioListElementBinding) : RecyclerView.ViewHolder(radioElement.root) {

        private var element: E? = null

        /**
         * Fills the texts and wires the touch and check listeners. It then sets the radio button
         * from the selection with the check listener detached. element must not be null.
         */
        fun bind(element: E?, position: Int) {
            this.element = element
            radioElement.primaryText.text = element!!.title
            if (element.subtitle != null) {
                radioElement.secondaryText.text = element.subtitle
                radioElement.secondaryText.visibility = View.VISIBLE
            } else {
                radioElement.secondaryText.visibility = View.GONE
            }

            radioElement.radioButton.isChecked = element == selected
            // Tapping the texts checks the radio button as well
            radioElement.primaryText.setOnTouchListener { view, event ->
                if (event.action == MotionEvent.ACTION_UP) {
                    // Checking the button fires the check listener attached at the end of bind,
                    // which moves the selection. Returning true makes the text consume every touch
                    // event.
                    radioElement.radioButton.isChecked = true
                }
                view.performClick()
                true
            }
            radioElement.secondaryText.setOnTouchListener { view, event ->
                if (event.action == MotionEvent.ACTION_UP) {
                    radioElement.radioButton.isChecked = true
                }
                view.performClick()
                true
            }

            // When this row becomes checked, the selection moves to its element, the remembered
            // holder is unchecked unless it equals this one, and this holder becomes the
            // remembered one. An uncheck arrives with isChecked false and changes nothing.
            val checkedListener =
                CompoundButton.OnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
                    if (isChecked) {
                        setSelected(element)
                        // Unchecks the previously selected row
                        if (selectedHolder != null && selectedHolder != this) {
                            (selectedHolder as? RadioButtonListAdapter<E>.ElementViewHolder)?.radioElement?.radioButton?.isChecked = false
                        }
                        selectedHolder = this
                    }
                }

            // Detach the listener so restoring the state does not count as a selection
            radioElement.radioButton.setOnCheckedChangeListener(null)
            // Matching by id rather than identity keeps the row checked when the list holds new
            // objects with the same id as the selection.
            if (element.hasSameId(selected)) {
                radioElement.radioButton.isChecked = true
                selectedHolder = this
            } else {
                radioElement.radioButton.isChecked = false
            }
            radioElement.radioButton.setOnCheckedChangeListener(checkedListener)
        }

        /**
         * Holders are equal when their bound elements share an id or both are unbound, so the !=
         * test in the check listener treats a holder for the same id as this one.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other?.javaClass != javaClass) return false
            val viewHolder = other as RadioButtonListAdapter<*>.ElementViewHolder
            return if (element != null) {
                element!!.hasSameId(viewHolder.element)
            } else {
                viewHolder.element == null
            }
        }

        override fun hashCode(): Int {
            return if (element != null) element!!.hashCode() else 0
        }
    }
}
