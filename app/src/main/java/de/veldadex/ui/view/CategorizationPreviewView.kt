/*
 * Inflates its layout once and fills a spinner with one title per PreviewFilter constant, in the
 * order of values(). Filter changes and row taps go to the listener. setPreview replaces the rows
 * and their backing list together, so a tapped position always names the transaction shown in that
 * row. Row texts ask the listener for transfer reasons and category names, so with no listener set
 * when setPreview runs, rows show database ids and no other category.
 */
package de.veldadex.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import app.util.setVisible
import com.norvonor.veldadex.android.R
import de.veldadex.kernel.banking.CategorizationPreview
import de.veldadex.kernel.banking.PreviewFilter
import de.veldadex.kernel.banking.PreviewTransaction
import de.veldadex.kernel.banking.PreviewTransactionState
import de.veldadex.util.LocalizedStrings.CategorizationStrings

/**
 * The categorization preview: the edited category's name, a filter choice, and the transactions
 * whose category the edit would change, each with its change and the other category involved.
 */
class CategorizationPreviewView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), CategorizationPreviewView2 {

    private var listener: CategorizationPreviewView2.CategorizationListener? = null
    private var shownTransactions: List<PreviewTransaction> = emptyList()
    /**
     * Holds every constant, so indexOf in setSelectedFilter always finds the filter, and spinner
     * positions map one to one onto this list.
     */
    private val filters = PreviewFilter.values().toList()
    private val filterSpinner: Spinner
    private val transactionList: ListView

    init {
        LayoutInflater.from(context).inflate(R.layout.categorization_preview_view, this, true)
        filterSpinner = findViewById(R.id.categorization_preview_filter)
        transactionList = findViewById(R.id.categorization_preview_list)
        filterSpinner.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, filters.map { filterTitle(it) })
        filterSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // setSelectedFilter moves the spinner too; only a change of filter is reported.
                if (filters[position] != selectedFilter) {
                    // Stored before the listener is called, so a setSelectedFilter for the same
                    // filter made from the listener is ignored when its spinner event arrives.
                    selectedFilter = filters[position]
                    listener?.onFilterSelected(filters[position])
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        // The position indexes shownTransactions. This holds because setPreview builds the
        // adapter's rows from that same list.
        transactionList.setOnItemClickListener { _, _, position, _ ->
            listener?.onTransactionSelected(shownTransactions[position])
        }
    }

    /**
     * Starts as ALL, so a spinner selection event for ALL is not reported until another filter has
     * been chosen.
     */
    private var selectedFilter: PreviewFilter = PreviewFilter.ALL

    override fun setListener(listener: CategorizationPreviewView2.CategorizationListener) {
        this.listener = listener
    }

    override fun setPreview(preview: CategorizationPreview) {
        shownTransactions = preview.transactions
        // Row strings are fixed here; a listener set later, or a name that changes, shows only
        // after the next setPreview.
        transactionList.adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, shownTransactions.map { rowText(it) })
        findViewById<TextView>(R.id.categorization_preview_empty).apply {
            text = CategorizationStrings.previewScreenFilterEmptyTitle()
            setVisible(shownTransactions.isEmpty())
        }
    }

    override fun setSelectedFilter(filter: PreviewFilter) {
        selectedFilter = filter
        // If the position changes, the spinner reports a selection. onItemSelected then ignores
        // it, because selectedFilter already matches.
        filterSpinner.setSelection(filters.indexOf(filter))
    }

    override fun setShouldShowIndicator(show: Boolean) {
        findViewById<View>(R.id.categorization_preview_progress).setVisible(show)
    }

    override fun setEditedCategoryName(categoryName: String?) {
        findViewById<TextView>(R.id.categorization_preview_category_name).text = categoryName
    }

    override fun hide() {
        setVisible(false)
    }

    /**
     * The transaction's transfer reason, its change, and the other category when there is one.
     */
    private fun rowText(previewTransaction: PreviewTransaction): String {
        // Falls back to the database id when there is no listener or the lookup gives nothing.
        val reason = listener?.getTransactionById(previewTransaction.databaseId)?.transferReason ?: previewTransaction.databaseId
        val state = when (previewTransaction.state) {
            PreviewTransactionState.ADDED -> CategorizationStrings.previewStateAdded()
            PreviewTransactionState.CHANGED -> CategorizationStrings.previewStateChanged()
            PreviewTransactionState.REMOVED -> CategorizationStrings.previewStateRemoved()
            PreviewTransactionState.BLOCKED -> CategorizationStrings.previewStateBlocked()
            // A missing state gives an empty part, which the filter below drops.
            null -> ""
        }
        // Looked up only when the transaction names another category; otherwise the part is null
        // and listOfNotNull leaves it out.
        val otherCategory = previewTransaction.otherCategoryID?.let { listener?.getCategoryById(it)?.name }
        // Dropping null and empty parts keeps the separators correct. Example: a reason "Rent", a
        // changed state text "Changed" and no other category give "Rent · Changed", with no
        // trailing separator.
        return listOfNotNull(reason, state, otherCategory).filter { it.isNotEmpty() }.joinToString(" · ")
    }

    private fun filterTitle(filter: PreviewFilter): String = when (filter) {
        PreviewFilter.ALL -> CategorizationStrings.previewFilterAll()
        PreviewFilter.ADDED -> CategorizationStrings.previewFilterAdded()
        PreviewFilter.CHANGED -> CategorizationStrings.previewFilterChanged()
        PreviewFilter.REMOVED -> CategorizationStrings.previewFilterRemoved()
        PreviewFilter.BLOCKED -> CategorizationStrings.previewFilterBlocked()
        PreviewFilter.CONFLICTS -> CategorizationStrings.previewFilterConflicts()
    }
}
