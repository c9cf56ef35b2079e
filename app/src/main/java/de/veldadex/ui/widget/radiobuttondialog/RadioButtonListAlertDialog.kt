/*
 * Alert dialog that lets the user pick one element from a radio list and reports the pick when OK
 * is pressed. A Builder collects the title, message and listener. Construction inflates the
 * layout, attaches a RadioButtonListAdapter to the RecyclerView and creates the AlertDialog.
 * Callers then call setElements, optionally select, and show. OK dismisses the dialog and passes
 * the adapter's selection to the listener; Cancel only dismisses.
 */
package de.veldadex.ui.widget.radiobuttondialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.databinding.RadioButtonAlertDialogBinding
import org.apache.commons.lang3.StringUtils

class RadioButtonListAlertDialog<E : RadioButtonListAdapter.RadioElement>
/**
 * Only Builder.build creates instances.
 */
private constructor(builder: Builder<E>) {

    private val adapter: RadioButtonListAdapter<E>
    /**
     * Assigned near the end of init. The layout manager reads it only during layout, which happens
     * after construction.
     */
    lateinit var itemList: RecyclerView
    private val dialog: AlertDialog

    val selected: E?
        get() = adapter.selected

    init {
        val inflater = LayoutInflater.from(builder.context)
        val binding = RadioButtonAlertDialogBinding.inflate(inflater)

        adapter = RadioButtonListAdapter(inflater)
        binding.elementsList.adapter = adapter

        binding.elementsList.layoutManager =
            object : LinearLayoutManager(builder.context, LinearLayoutManager.VERTICAL, false) {
                // After each layout pass the list scrolls to the selected element's position,
                // which indexOf finds by id.
                override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
                    super.onLayoutChildren(recycler, state)
                    // Keeps the selected element in view
                    val selectedElement = adapter.selected
                    if (selectedElement != null) {
                        itemList.scrollToPosition(adapter.indexOf(selectedElement))
                    }
                }
            }
        binding.elementsList.setHasFixedSize(true)
        itemList = binding.elementsList

        // A resource id of 0 means no message was set, and the message view is hidden.
        if (builder.messageResId != 0) {
            binding.message.setText(builder.messageResId)
        } else {
            binding.message.visibility = View.GONE
        }
        val alertDialogBuilder = AlertDialog.Builder(builder.context)
        // Both titles may be set. The string is applied after the resource, so a non-empty string
        // wins.
        if (builder.titleResId != 0) {
            alertDialogBuilder.setTitle(builder.titleResId)
        }
        val title = builder.title
        if (!StringUtils.isEmpty(title)) {
            alertDialogBuilder.setTitle(title)
        }
        alertDialogBuilder.setNegativeButton(R.string.button_cancel, DismissOnClickListener)
        // The dialog closes first. The listener runs only if an element is selected, and it is
        // read from the builder at click time.
        alertDialogBuilder.setPositiveButton(R.string.interaction_ok) { dialog, _ ->
            dialog.dismiss()
            val selectedElement = adapter.selected
            if (selectedElement != null) {
                builder.onSelectedListener?.invoke(selectedElement)
            }
        }
        alertDialogBuilder.setView(binding.getRoot())
        dialog = alertDialogBuilder.create()
    }

    /**
     * Calling show on a dialog that is already visible does nothing.
     */
    fun show() {
        if (!dialog.isShowing) {
            dialog.show()
        }
    }

    /**
     * Sets the selection and rebinds all rows so the radio buttons match it. Call this after
     * setElements, which resets the selection to the first element.
     */
    fun select(element: E) {
        adapter.setSelected(element)
        adapter.notifyDataSetChanged()
    }

    /**
     * A null list is treated as empty, which also clears the selection.
     */
    fun setElements(elements: List<E>?) {
        adapter.setElements(elements ?: listOf())
    }

    /**
     * Each setter returns the builder for chaining. The private setters let the dialog read the
     * fields, which change only through these methods. Resource ids that are not set stay 0.
     */
    class Builder<BE : RadioButtonListAdapter.RadioElement>(val context: Context) {

        var onSelectedListener: ((BE) -> Unit)? = null
            private set

        var messageResId: Int = 0
            private set

        var title: String? = null
            private set

        var titleResId: Int = 0
            private set


        fun setTitle(title: String): Builder<BE> {
            this.title = title
            return this
        }

        fun setTitleResId(@StringRes titleResId: Int): Builder<BE> {
            this.titleResId = titleResId
            return this
        }


        fun setMessageResId(@StringRes messageName: Int): Builder<BE> {
            this.messageResId = messageName
            return this
        }

        fun setOnSelectedListener(onSelectedListener: ((BE) -> Unit)?): Builder<BE> {
            this.onSelectedListener = onSelectedListener
            return this
        }

        fun build(): RadioButtonListAlertDialog<BE> {
            return RadioButtonListAlertDialog(this)
        }

    }


}
