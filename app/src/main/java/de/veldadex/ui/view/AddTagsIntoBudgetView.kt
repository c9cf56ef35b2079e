/*
 * Shows tags as selectable bubbles for a financial plan, or an information text in place of the
 * list when there are none. The owner sets tags, selectedTagIds and currentFinancialPlanId, and
 * both list setters hand the data to the inner TagsAdapter and redraw every row. Each row reads
 * the tag's tagList to decide whether it belongs to another budget; such rows show a title and
 * ignore taps. Other taps go to listener.onTagSelected, and the view never changes selectedTagIds
 * itself.
 */
package de.veldadex.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.data.model.BankAccountRecord
import app.data.model.Category2
import app.util.TextUtils2
import app.util.setVisible
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.ui.widget.swipe.SwipeAdapter

class AddTagsIntoBudgetView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), PlanTagsView {

    override var listener: PlanTagsView.PlanTagsListener? = null
    private val adapter: TagsAdapter
    override var currentFinancialPlanId: String? = null

    /**
     * Setting replaces the adapter's selection and calls notifyDataSetChanged, so check marks on
     * all rows are redrawn.
     */
    override var selectedTagIds: List<String>
        get() = adapter.selectedTagIds
        set(value) {
            adapter.selectedTagIds = value
            adapter.notifyDataSetChanged()
        }

    /**
     * An empty list hides the RecyclerView and shows the information text; any non-empty list does
     * the reverse.
     */
    override var tags: List<Category2>
        get() = adapter.tags
        set(value) {
            findViewById<RecyclerView>(ViewIds.add_tags_into_budget_list_of_tags).setVisible(value.isNotEmpty())
            findViewById<TextView>(ViewIds.add_tags_into_budget_information_text_view).setVisible(value.isEmpty())
            adapter.tags = value
            adapter.notifyDataSetChanged()
        }

    init {

        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.add_tags_into_budget_view, this, true)
        adapter = TagsAdapter(inflater)
        // Must come before the adapter is attached on the next line, because RecyclerView.Adapter
        // refuses to change stable ids once it has observers.
        adapter.setHasStableIds(true)
        findViewById<RecyclerView>(ViewIds.add_tags_into_budget_list_of_tags).adapter = adapter
        findViewById<RecyclerView>(ViewIds.add_tags_into_budget_list_of_tags).setHasFixedSize(true)
        findViewById<RecyclerView>(ViewIds.add_tags_into_budget_list_of_tags).layoutManager = LinearLayoutManager(context)
    }

    private inner class TagsAdapter(private val inflater: LayoutInflater) : SwipeAdapter() {

        var tags: List<Category2> = listOf()

        var selectedTagIds: List<String> = listOf()

        override fun getItemCount() = tags.size

        /**
         * The identifier string's hashCode widened to Long; equal identifiers always give equal
         * ids.
         */
        override fun getItemId(position: Int): Long {
            return tags[position].identifier.hashCode().toLong()
        }

        /**
         * Runs for each new holder and stores the bubble layout in tagItemLayoutId, which bind
         * reuses when it inflates a fresh bubble.
         */
        override fun onCreateViewHolder(parentViewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = inflater.inflate(R.layout.add_tag_into_budget_item_view, parentViewGroup, false)
            val styledAttributes = context.obtainStyledAttributes(null, R.styleable.EditTag)
            // Tag bubble layout taken from the EditTag style
            tagItemLayoutId = styledAttributes.getResourceId(3, R.layout.textview_manual_tag)
            styledAttributes.recycle()
            val bubbleLayout: RelativeLayout = view.findViewById(ViewIds.add_tag_into_budget_item_bubble_layout)
            val newView = inflater.inflate(tagItemLayoutId, bubbleLayout, false) as CheckedTextView
            return TagViewHolder(view, newView)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val realHolder = holder
            if (realHolder is TagViewHolder) {
                realHolder.bind(tags[position])
            }
        }

        /**
         * Only the first record of tagList counts as the tag's budget; a null or empty tagList
         * means unassigned.
         */
        fun getAssignedBudget(category: Category2) : BankAccountRecord? {
            return category.tagList?.firstOrNull()
        }

        /**
         * True only when that first record's identifier equals currentFinancialPlanId; e.g.
         * tagList [A, B] with current plan B returns false, because only A is checked.
         */
        fun isAssignedToCurrent(category: Category2) : Boolean {
            val budgets = category.tagList
            if (budgets != null) {
                val budget = budgets.firstOrNull()
                if (budget != null) {
                    return budget.identifier == currentFinancialPlanId
                }
            }
            return false
        }

        @LayoutRes
        private var tagItemLayoutId: Int = 0
        private inner class TagViewHolder(itemView: View, private var bubbledTagView: CheckedTextView) : RecyclerView.ViewHolder(itemView) {

            /**
             * Inflates a new CheckedTextView on each bind and clears the bubble layout before
             * adding it, so a recycled row never keeps the previous tag's bubble.
             */
            fun bind(category: Category2) {
                bubbledTagView = LayoutInflater.from(context).inflate(tagItemLayoutId, itemView.findViewById(ViewIds.add_tag_into_budget_item_bubble_layout), false) as CheckedTextView
                itemView.findViewById<RelativeLayout>(ViewIds.add_tag_into_budget_item_bubble_layout).removeAllViews()
                // The title shows only for tags whose first record is a different plan; its text
                // is that record's currency, or null when the tag is unassigned.
                itemView.findViewById<LinearLayout>(ViewIds.add_tag_into_budget_title).setVisible((getAssignedBudget(category) != null && !isAssignedToCurrent(category)) )
                itemView.findViewById<TextView>(ViewIds.add_tag_into_budget_title_text).text = getAssignedBudget(category)?.currency

                // Selection is matched on category.id, whereas the stable row ids come from
                // identifier.
                val isSelected = selectedTagIds.contains(category.id)
                itemView.findViewById<ImageView>(ViewIds.add_tag_into_budget_item_check).setVisible(isSelected)
                bubbledTagView.isSelected = isSelected
                itemView.findViewById<RelativeLayout>(ViewIds.add_tag_into_budget_item_bubble_layout).isSelected = isSelected
                bubbledTagView.text = TextUtils2.withHashPrefix(category.name)
                itemView.findViewById<RelativeLayout>(ViewIds.add_tag_into_budget_item_bubble_layout).addView(bubbledTagView)
                // Tags already assigned to another budget can't be picked
                itemView.findViewById<RelativeLayout>(ViewIds.add_tag_into_budget_item_layout).setOnClickListener {
                    if (getAssignedBudget(category) == null || isAssignedToCurrent(category)) {
                        listener?.onTagSelected(category)
                    }
                }
            }
        }
    }

    /**
     * The context must be an AppCompatActivity or the cast throws; with no support action bar only
     * the visibility changes.
     */
    override fun show() {
        this.visibility = View.VISIBLE
        val activity = this.context as AppCompatActivity
        val actionBar = activity.supportActionBar
        if (actionBar != null) {
            actionBar.show()
            actionBar.setTitle(R.string.edit_tags_title)
        }
    }

    override fun hide() {
        this.visibility = View.GONE
    }

}
