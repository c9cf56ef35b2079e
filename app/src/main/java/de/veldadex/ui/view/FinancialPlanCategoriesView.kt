/*
 * Shows financial category pairs in a vertical list and opens a dialog that asks for a new name
 * for one category. Construction inflates the layout and builds the one adapter, and the
 * financialCategories property passes each new list straight to that adapter and redraws every
 * row. Row taps and the dialog's buttons both report through the shared listener: taps pass the
 * pair's first category, and the dialog passes the typed text on send or null on cancel. The
 * dialog field tracks the most recently created dialog, so a visible one is dismissed before the
 * next opens.
 */
package de.veldadex.ui.view

import android.content.Context
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.setFinancialCategoryIcon
import app.util.visible
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.kernel.banking.FinancialCategory

class FinancialPlanCategoriesView
constructor(
        context: Context,
        attrs: AttributeSet
) : FrameLayout(context, attrs), FinancialCategoryView {
    private val adapter: CategoryAdapter
    private val inflater: LayoutInflater

    init {
        inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.financial_plan_categories_view, this, true)

        // Fixed size tells RecyclerView that adapter changes never resize the list container
        // itself, so it can skip relaying out the container on updates.
        findViewById<RecyclerView>(ViewIds.financial_plan_categories).setHasFixedSize(true)
        findViewById<RecyclerView>(ViewIds.financial_plan_categories).layoutManager = LinearLayoutManager(context)
        // The inflater must already be assigned here, because the adapter keeps it to inflate
        // every row.
        adapter = CategoryAdapter(inflater)
        findViewById<RecyclerView>(ViewIds.financial_plan_categories).adapter = adapter
    }

    // The send button's callback reads this field when it is clicked, not when the dialog is
    // built, so it sees whichever content view was inflated most recently.
    private var feedbackDialogView: View? = null
    private var dialog: AlertDialog? = null

    // region Client API

    override var listener: FinancialCategoryView.FinancialCategoryListener? = null

    override fun show() {
        visibility = View.VISIBLE
    }

    override fun hide() {
        visibility = View.GONE
    }

    // The getter returns the adapter's stored list. In each pair, first is the category reported
    // on tap and shown as the sub-name, and a non-null second supplies the main name.
    override var financialCategories: List<Pair<FinancialCategory, FinancialCategory?>>
        get() = adapter.getCategories()
        set(value) {
            adapter.setCategories(value)
            adapter.notifyDataSetChanged()
        }

    override fun showCategoryDetail(financialCategory: FinancialCategory) {
        // Only a dialog that is still showing is dismissed and cleared here; a dialog that is no
        // longer showing is simply replaced when the field is reassigned below.
        dialog?.let {
            if (it.isShowing) {
                it.dismiss()
                dialog = null
            }
        }

        // The parent is passed only so the root gets layout params; attachToRoot is false because
        // the dialog takes ownership of the view.
        feedbackDialogView = inflater.inflate(R.layout.financial_plan_category_feedback_dialog, this, false)
        feedbackDialogView
                ?.findViewById<TextView>(ViewIds.financial_plan_category_feedback_dialog_text)
                ?.text = resources.getString(R.string.FinancialPlan_Category_Request_Text,
                financialCategory.name)
        val builder = AlertDialog.Builder(context)
        builder.setTitle(R.string.FinancialPlan_Category_Request_Title)
        builder.setView(feedbackDialogView)
        // The lambda's dialog parameter shadows the field, so dismiss acts on the dialog whose
        // button was pressed.
        builder.setPositiveButton(R.string.generic_button_send) { dialog, which ->
            listener?.onCategoryRenamed(
                    financialCategory,
                    feedbackDialogView
                            ?.findViewById<EditText>(ViewIds.financial_plan_category_feedback_dialog_edit_text)
                            ?.text?.toString())
            dialog.dismiss()
        }
        // Cancel reports null as the new name, while send reports a string that may be empty, so
        // the listener can tell the two apart.
        builder.setNegativeButton(R.string.button_cancel) { dialog, which ->
            listener?.onCategoryRenamed(financialCategory, null)
            dialog.dismiss()
        }
        // Here dialog is the field and it is the dismissed dialog; the identity check clears the
        // field only if the dismissed dialog is still the current one, not an older one.
        builder.setOnDismissListener { if (dialog === it) dialog = null }
        dialog = builder.create()
        // The soft keyboard opens together with the dialog so the user can type at once; window is
        // non-null once create has run.
        dialog!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        dialog!!.show()
    }

    // endregion

    inner class CategoryAdapter(private val inflater: LayoutInflater) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Empty until the first set, so the list shows no rows before data arrives.
         */
        private var categories: List<Pair<FinancialCategory, FinancialCategory?>> = emptyList()

        fun setCategories(c: List<Pair<FinancialCategory, FinancialCategory?>>) {
            categories = c
        }

        fun getCategories(): List<Pair<FinancialCategory, FinancialCategory?>> {
            return categories
        }

        override fun getItemViewType(position: Int): Int {
            return 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = inflater.inflate(R.layout.financial_categories_item_view, parent, false)
            return CategoryViewHolder(view)
        }

        override fun getItemCount(): Int {
            return categories.size
        }

        /**
         * The cast holds because onCreateViewHolder only ever creates CategoryViewHolder.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as CategoryViewHolder).bind(categories[position])
        }

        inner class CategoryViewHolder(private val rootView: View)
            : RecyclerView.ViewHolder(rootView) {

            init {
                BoldTypefaceSpan()
            }

            /**
             * Example: the pair (A, B) shows B's name on top and A's name below it; the pair (A,
             * null) shows A's name and hides the sub-name. The icon always comes from first. The
             * click listener is set again on every bind because holders are recycled for other
             * positions.
             */
            fun bind(financialCategoryInfo: Pair<FinancialCategory, FinancialCategory?>) {
                rootView.findViewById<ImageView>(ViewIds.icon)
                        .setFinancialCategoryIcon(financialCategoryInfo.first.icon)
                rootView.findViewById<TextView>(ViewIds.name).text = financialCategoryInfo.second?.name
                        ?: financialCategoryInfo.first.name
                rootView.findViewById<TextView>(ViewIds.sub_category_name).text = financialCategoryInfo.first.name
                rootView.findViewById<TextView>(ViewIds.sub_category_name).visible = financialCategoryInfo.second != null
                rootView.setOnClickListener {
                    listener?.onCategorySelected(financialCategoryInfo.first)
                }
            }

            /**
             * Sets a bold sans-serif typeface on any text it spans.
             */
            private inner class BoldTypefaceSpan : CharacterStyle() {
                override fun updateDrawState(textPaint: TextPaint) {
                    textPaint.typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)
                }
            }
        }
    }
}
