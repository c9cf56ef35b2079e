/*
 * Shows an editing screen for transaction tags and keeps its child views in step with data set
 * from outside. As a TransactionTagView, a caller sets properties such as allTags, smartTags and
 * singleTransaction, and each setter writes into child views found through getCachedView. As the
 * EditTagActions callback of its EditTag child, it passes that child's events on to listener. A
 * RecyclerView lists allAvailableTags, narrowed by the typed search text, and each row shows the
 * tag with the matching part styled.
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
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.data.model.Transaction2
import app.banking.mapping.toBigDecimal
import app.format.token.DividerDecoration
import app.util.TextUtils2
import app.util.receiver
import app.util.setAmountAndColor
import app.util.setTextWithSpan
import app.util.setVisible
import app.util.shortDateString
import app.util.transferReasonForEditTagsView
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.ui.widget.edittag.EditTag
import de.veldadex.ui.widget.edittag.EditTagActions
import de.veldadex.ui.widget.edittag.EditTagHolderType
import de.veldadex.ui.widget.swipe.SwipeAdapter
import io.reactivex.processors.PublishProcessor
import java.util.HashMap
import java.util.Locale

/**
 * The context is cast to AppCompatActivity in init and in show, so building this view with any
 * other context throws ClassCastException.
 */
class EditTransactionTagsView(context: Context, attrs: AttributeSet) :
    LinearLayout(context, attrs), TransactionTagView, EditTagActions {

    /**
     * Created while the properties are initialised, before init runs. init then attaches it to the
     * list_of_tags RecyclerView.
     */
    private val adapter = TagsAdapter(LayoutInflater.from(context))
    /**
     * Created on the first call to getCachedView. A null result from findViewById is stored too,
     * but a null entry is looked up again on the next call, so it does not stick.
     */
    private var viewCache: HashMap<Int, View?>? = null
    private var actionBar: ActionBar? = null

    override var listener: TransactionTagView.TransactionTagListener? = null
    /**
     * Hands the list to EditTag and focuses it. After 300 ms, posted on the EditTag, it asks the
     * input method to show the keyboard for the view that then has focus.
     */
    override var allTags: List<String> = emptyList()
        set(value) {
            field = value

            (getCachedView(ViewIds.edit_transaction_tags_edittag) as EditTag).setTagList(value)
            (getCachedView(ViewIds.edit_transaction_tags_edittag) as EditTag).requestFocus()
            (getCachedView(ViewIds.edit_transaction_tags_edittag) as EditTag).postDelayed({
                (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(
                    (getCachedView(ViewIds.edit_transaction_tags_edittag) as EditTag).findFocus(),
                    InputMethodManager.SHOW_FORCED
                )
            }, 300)
        }

    /**
     * EditTag gets a new mutable copy, so changes it makes to that list do not alter field.
     */
    override var smartTags: List<String> = emptyList()
        set(value) {
            field = value
            (getCachedView(ViewIds.edit_transaction_tags_edittag) as EditTag).setSmartTagList(
                value.toMutableList()
            )

            getCachedView(ViewIds.edit_transaction_tags_edittag) as EditTag
        }
    private var currentTypedText: String = ""
    /**
     * The adapter keeps its own copy of the list and filters it again against the current search
     * text before refreshing.
     */
    override var allAvailableTags: List<String> = emptyList()
        set(value) {
            field = value
            adapter.updateTags(allAvailableTags)
        }

    /**
     * value is both the plural quantity and the format argument, so a count of 3 picks the plural
     * form for 3 and fills in 3. additional_information is only visible while singleTransaction is
     * null.
     */
    override var multipleTransactionsCount: Int = 0
        set(value) {
            field = value
            (getCachedView(ViewIds.additional_information) as TextView).text =
                resources.getQuantityString(R.plurals.change_n_transactions, value, value)
        }
    /**
     * A non-null transaction shows its date, payee and amount and hides additional_information.
     * Null hides them and shows additional_information.
     */
    override var singleTransaction: Transaction2? = null
        set(value) {
            field = value

            (getCachedView(ViewIds.transaction_info_timestamp) as TextView)
                .setVisible(value != null)
            (getCachedView(ViewIds.transaction_info_timestamp) as TextView).text =
                value
                    ?.date
                    ?.let { it.shortDateString(context) }

            (getCachedView(ViewIds.transaction_info_payee) as TextView)
                .setVisible(value != null)
            (getCachedView(ViewIds.transaction_info_payee) as TextView).text =
                value?.receiver()
            (getCachedView(ViewIds.transaction_info_amount) as TextView).setVisible(value != null)
            // The amount is only written for a non-null transaction. With null, the old amount
            // stays in the view but is hidden.
            value?.let {
                (getCachedView(ViewIds.transaction_info_amount) as TextView).run {
                    setAmountAndColor(it.toBigDecimal(), it.currency)
                }
            }
            (getCachedView(ViewIds.transfer_reason) as TextView).setVisible(
                value != null && value.transferReason != null && value.transferReason!!.isNotEmpty()
            )
            (getCachedView(ViewIds.transfer_reason) as TextView).text =
                value?.transferReasonForEditTagsView()

            (getCachedView(ViewIds.additional_information) as TextView)
                .setVisible(value == null)

            getCachedView(ViewIds.edit_transaction_tags_edittag) as EditTag
        }

    /**
     * When true, the whole transaction_info block is hidden. When false, it is shown.
     */
    override var forbidSaving = false
        set(value) {
            field = value
            (getCachedView(ViewIds.transaction_info) as LinearLayout)
                .setVisible(!value)
        }

    /**
     * Read live from EditTag each time, not from allTags.
     */
    override val tagsFromAllTagsHolder: List<String>
        get() = (getCachedView(ViewIds.edit_transaction_tags_edittag) as EditTag).getTagList()

    override val tagsFromSmartTagsHolder: List<String>
        get() = (getCachedView(ViewIds.edit_transaction_tags_edittag) as EditTag).getSmartTagList()

    override val textInTagInput: String?
        get() = (getCachedView(ViewIds.edit_transaction_tags_edittag) as EditTag).getTextInInput()

    /**
     * Fetches the support action bar again if init found none. It then sets the edit title and
     * makes the up button a close icon.
     */
    override fun show() {
        visibility = View.VISIBLE
        if (actionBar == null) {
            actionBar = (context as AppCompatActivity).supportActionBar
        }
        if (actionBar != null) {
            actionBar!!.setDisplayHomeAsUpEnabled(true)
            actionBar!!.setHomeButtonEnabled(true)
            actionBar!!.setTitle(R.string.edit_tags_title)
            actionBar!!.setHomeAsUpIndicator(R.drawable.ic_close)
            actionBar!!.show()
        }
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this view. Every
     * getCachedView lookup below depends on that, so inflation must come first.
     */
    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.edit_transaction_tags_view, this, true)
        // Stable ids must be set before the adapter is attached to the RecyclerView, since
        // RecyclerView rejects this change once the adapter has observers.
        adapter.setHasStableIds(true)

        val dividerDecoration =
            DividerDecoration(
                (getCachedView(ViewIds.list_of_tags) as RecyclerView).context,
                R.drawable.horizontal_divider
            )

        // Item prefetch is turned off and the initial prefetch count is zero.
        val layoutManager = LinearLayoutManager(getContext()).apply {
            setInitialPrefetchItemCount(0)
            setItemPrefetchEnabled(false)
        }

        (getCachedView(ViewIds.list_of_tags) as RecyclerView).layoutManager = layoutManager
        (getCachedView(ViewIds.list_of_tags) as RecyclerView).adapter = adapter

        (getCachedView(ViewIds.list_of_tags) as RecyclerView).addItemDecoration(dividerDecoration)
        currentTypedText = ""
        (getCachedView(ViewIds.edit_transaction_tags_edittag) as EditTag).setCallback(this)
        (getCachedView(ViewIds.edit_transaction_tags_edittag) as EditTag).setEditable(true)
        (getCachedView(ViewIds.edit_transaction_tags_edittag) as EditTag).isClickable = true
        (getCachedView(ViewIds.edit_transaction_tags_edittag) as EditTag).setSmartTagsEnabled(
            false, true
        )

        actionBar = (context as AppCompatActivity).supportActionBar
    }


    override fun afterTextChanged() {
        // Forwards the text stored by onTextChanged, which is "" until that is called.
        listener?.onTypedTextChanged(currentTypedText)
    }

    /**
     * The adapter strips the hash prefix, stores the result as searchText, filters again and
     * redraws the rows.
     */
    override fun setSearchText(typedTag: String) {
        adapter.setSearchText(typedTag)
    }

    override fun onSmartTagAdded(draggedTag: String) {
        // The tag dropped on the smart-tags holder is passed to the listener.
        listener?.onSmartTagAdded(draggedTag)
    }

    override fun onTextChanged(text: String) {
        // Only the text is stored; it is forwarded when afterTextChanged runs.
        currentTypedText = text
    }

    override fun addTagToInput(tag: String) {
        (getCachedView(ViewIds.edit_transaction_tags_edittag) as EditTag).addTag(tag)
    }

    override fun onSmartTagRemoved(draggedTag: String) {
        listener?.onSmartTagRemoved(draggedTag)
    }

    override fun showKeyboard() {
        (getCachedView(ViewIds.edit_transaction_tags_edittag) as EditTag).showKeyboard()
    }

    override fun onTagRemoved(holderInWhichTagGotRemoved: EditTagHolderType) {

    }

    override fun onDeleteRuleClicked() {
        listener?.onDeleteRuleClicked()
    }

    override fun hide() {
        visibility = View.GONE
    }

    /**
     * The keyboard is hidden through this view's window token. If the system service is not an
     * InputMethodManager, nothing happens.
     */
    override fun hideKeyboard() {
        val im = context.getSystemService(Context.INPUT_METHOD_SERVICE)
        if (im is InputMethodManager) {
            im.hideSoftInputFromWindow(windowToken, 0)
        }
    }

    override fun showTagSuggestions() {
        listener?.onCancelRequested()
    }

    override fun showSmartTags() {
        (getCachedView(ViewIds.edit_transaction_tags_edittag) as EditTag).createAllTagsHolder()
    }

    override fun setTagsVisible(visible: Boolean) {
        (getCachedView(ViewIds.edit_transaction_tags_edittag) as EditTag).setHintVisible(visible)
    }

    /**
     * Both flags are passed unchanged, in the same order, to EditTag.setSmartTagsEnabled.
     */
    override fun setInputEnabled(enabled1: Boolean, enabled2: Boolean) {
        (getCachedView(ViewIds.edit_transaction_tags_edittag) as EditTag).setSmartTagsEnabled(
            enabled1,
            enabled2
        )
    }

    fun getOnTagAddedSubject(): PublishProcessor<String>? {
        return (getCachedView(ViewIds.edit_transaction_tags_edittag) as EditTag).onTagAddedSubject
    }

    /**
     * The processor is stored on EditTag. getOnTagAddedSubject reads it back from there.
     */
    override fun setOnTagAddedSubject(onTagAddedSubject: PublishProcessor<String>) {
        (getCachedView(ViewIds.edit_transaction_tags_edittag) as EditTag).onTagAddedSubject = (
            onTagAddedSubject
        )
    }

    fun getOnTagRemovedSubject(): PublishProcessor<Pair<String, EditTagHolderType>>? {
        return (getCachedView(ViewIds.edit_transaction_tags_edittag) as EditTag).onTagRemovedSubject
    }

    override fun setOnTagRemovedSubject(onTagRemovedSubject: PublishProcessor<Pair<String, EditTagHolderType>>) {
        (getCachedView(ViewIds.edit_transaction_tags_edittag) as EditTag).onTagRemovedSubject = (
            onTagRemovedSubject
        )
    }

    /**
     * Example: the first call for list_of_tags creates the map, finds the view and stores it.
     * Later calls return the stored view without searching the hierarchy.
     */
    fun getCachedView(id: Int): View? {
        var cache = viewCache
        if (cache == null) {
            cache = HashMap()
            viewCache = cache
        }
        var view: View? = cache[id]
        if (view == null) {
            view = findViewById(id)
            cache[id] = view
        }
        return view
    }

    /**
     * An inner class, so bind can reach the outer listener and resources. Its allAvailableTags
     * shadows the outer property of the same name.
     */
    private inner class TagsAdapter(private val inflater: LayoutInflater) : SwipeAdapter() {

        private var filteredTags: List<String> = emptyList()
        private var allAvailableTags: List<String> = emptyList()

        var searchText: String = ""
            private set

        override fun getItemCount(): Int {
            return filteredTags.size
        }

        /**
         * Every row has type 1, so getItemId always takes the hashCode branch.
         */
        override fun getItemViewType(position: Int): Int {
            return 1
        }

        /**
         * The id comes from the tag's hashCode. Equal strings, or different strings with the same
         * hash, get the same id.
         */
        override fun getItemId(position: Int): Long {
            return if (getItemViewType(position) == 1) {
                filteredTags[position].hashCode().toLong()
            } else {
                super.getItemId(position)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val v = inflater.inflate(R.layout.tag_item_view, parent, false)
            return TagViewHolder(v)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val tag = filteredTags[position]
            (holder as TagViewHolder).bind(tag)
        }

        /**
         * adapter here is the outer field, which holds this same instance.
         */
        fun updateTags(allAvailableTags: List<String>) {
            this.allAvailableTags = allAvailableTags
            applyFilter()
            adapter.notifyDataSetChanged()
        }

        fun setSearchText(searchedTag: String) {
            searchText = TextUtils2.withoutHashPrefix(searchedTag)
            applyFilter()
            adapter.notifyDataSetChanged()
        }

        /**
         * Matching is a case-insensitive substring test using the default locale. For example, a
         * search for "foo" keeps "Food" and "myFOO" but drops "fo". An empty search returns the
         * full list unchanged.
         */
        fun applyFilter() {
            filteredTags = if (searchText.isEmpty()) {
                allAvailableTags
            } else {
                allAvailableTags.filter {
                    it.lowercase(Locale.getDefault())
                        .contains(searchText.lowercase(Locale.getDefault()))
                }
            }
        }

        inner class TagViewHolder(private val tagItemView: View) :
            RecyclerView.ViewHolder(tagItemView) {

            /**
             * Draws in bold sans-serif with the coal colour. bind passes it to setTextWithSpan
             * along with the current searchText.
             */
            private val tagStyle = object : CharacterStyle() {
                override fun updateDrawState(textPaint: TextPaint) {
                    textPaint.typeface =
                            Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)
                    textPaint.color = resources.getColor(R.color.coal)
                }
            }

            /**
             * Runs on each rebind, so the click listener captures this row's current tag. The text
             * set first is then set again by setTextWithSpan, this time with the search span.
             */
            fun bind(tag: String) {
                (tagItemView.findViewById<View>(ViewIds.tag_name) as TextView).text =
                        TextUtils2.withHashPrefix(tag)

                tagItemView.setOnClickListener {
                    // Tapping a suggestion passes it to the listener's onSuggestionClicked.
                    listener?.onSuggestionClicked(tag)
                }

                // Search Tags.
                (tagItemView.findViewById<View>(ViewIds.tag_name) as TextView).setTextWithSpan(
                        TextUtils2.withHashPrefix(tag),
                        searchText,
                        tagStyle
                )
            }
        }
    }
}
