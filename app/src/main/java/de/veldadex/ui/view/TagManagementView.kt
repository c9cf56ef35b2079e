/*
 * Shows a list of tags under one header row in a RecyclerView, with swipe actions to rename or
 * delete, optional selection checkboxes, and dialogs for renaming, picking a merge target,
 * confirming a merge and reporting errors. Data arrives through showItems, which replaces the
 * adapter's tags, selected identifiers and selection mode together and then redraws every row.
 * Each user action goes out through the listener. The swipe callback is used twice:
 * ItemTouchHelper uses it to handle gestures, and an item decoration uses it to draw on the list
 * canvas.
 */
package de.veldadex.ui.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.data.model.Category2 as Category
import app.util.setVisible
import app.util.tagCountLabel
import app.util.getTaggedCount
import app.util.TextUtils2.withHashPrefix
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.R.styleable as Styleables
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.ui.widget.radiobuttondialog.RadioButtonListAlertDialog
import de.veldadex.ui.widget.radiobuttondialog.RadioButtonListAdapter.RadioElement
import de.veldadex.ui.widget.swipe.SwipeAdapter
import de.veldadex.ui.widget.swipe.TagManagementSwipeCallback
import de.veldadex.ui.widget.swipe.TagManagementSwipeCallback.TagManagementSwipeAction

/**
 * Implements TemplateSelectionView, so a presenter drives it through the show and hide methods and
 * receives events through listener.
 */
class TagManagementView(context: Context, attributeSet: AttributeSet) : FrameLayout(context, attributeSet),
    TemplateSelectionView {

    /**
     * Every callback below is called with ?., so while this is null, clicks, toggles, renames,
     * deletes and merges are dropped.
     */
    override var listener: TemplateSelectionView.Listener? = null
    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Both lateinit fields are set by setupRecyclerView from init, so they are ready once the
     * constructor returns.
     */
    private lateinit var tagsAdapter: TagsAdapter
    private lateinit var tagsItemGestureController: TagManagementSwipeCallback
    /**
     * Layout inflated as the tag bubble in each tag row; it stays 0 until setupAttributes runs.
     */
    @LayoutRes
    private var bubbleLayoutId: Int = 0

    init {
        // Inflating must come first, because setupRecyclerView looks up the list id inside this
        // inflated layout.
        LayoutInflater.from(context).inflate(R.layout.tag_management_view, this, true)
        setupAttributes(attributeSet)
        setupRecyclerView()
    }

    private fun setupAttributes(attr: AttributeSet) {
        val array = context.obtainStyledAttributes(attr, Styleables.EditTag)
        // Reads the resource at index 3 of the EditTag styleable and falls back to
        // textview_manual_tag; recycle releases the TypedArray after the read.
        bubbleLayoutId = array.getResourceId(3, R.layout.textview_manual_tag)
        array.recycle()
    }

    private fun setupRecyclerView() {
        tagsAdapter = TagsAdapter(layoutInflater).apply {
            // Stable ids rely on getItemId below: 0 for the header and the identifier's hash for
            // each tag.
            setHasStableIds(true)
        }
        val recycler = this@TagManagementView.findViewCached<RecyclerView>(ViewIds.tag_management_list)
        recycler.setHasFixedSize(false)
        recycler.layoutManager = LinearLayoutManager(this@TagManagementView.context)
        recycler.adapter = tagsAdapter

        // The same callback object feeds ItemTouchHelper and the decoration's onDraw, so its
        // drawing runs under the rows on every frame.
        val itemTouchHelper = TagManagementSwipeCallback(tagsAdapter)
        tagsItemGestureController = itemTouchHelper
        recycler.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                itemTouchHelper.onDraw(c)
            }
        })
        ItemTouchHelper(itemTouchHelper).attachToRecyclerView(recycler)
    }

    override fun showMergeTargetPicker(tags: List<Category>) {
        RadioButtonListAlertDialog.Builder<TagRadioItem>(context).run {
            setTitleResId(R.string.choose_target_tag_title)
            setMessageResId(R.string.choose_target_tag_message)
            setOnSelectedListener { element: TagRadioItem ->
                listener?.onMergeTargetSelected(element.tag)
            }
            build()
        }.apply {
            show()
            // Elements are set after show() and sorted by name; picking one sends the wrapped
            // Category back through onMergeTargetSelected.
            tags.sortedWith(compareBy { it.name }).map { TagRadioItem(it) }.also {
                setElements(it)
            }
        }
    }

    override fun hide() {
        setVisible(false)
    }

    override fun showEmptyNameError() {
        AlertDialog.Builder(context).apply {
            setTitle(R.string.empty_name_error_title)
            setMessage(R.string.empty_name_error_message)
            setNegativeButton(R.string.interaction_ok) { dialog, _ -> dialog.dismiss() }
            show()
        }
    }

    override fun showTooFewTagsToMerge() {
        AlertDialog.Builder(context).apply {
            setTitle(R.string.to_less_elements_title)
            setMessage(R.string.to_less_elements_message)
            setPositiveButton(R.string.interaction_ok, null)
            show()
        }
    }

    /**
     * There is no diffing: all three fields are swapped and every visible row is bound again.
     */
    override fun showItems(tags: List<Category>, selected: List<String>, selectionMode: Boolean) {
        tagsAdapter.tags = tags
        tagsAdapter.selectedTags = selected
        tagsAdapter.selectionMode = selectionMode
        tagsAdapter.notifyDataSetChanged()
    }

    override fun showRenameDialog(tag: Category) {
        val builder = AlertDialog.Builder(context)
        val view = layoutInflater.inflate(R.layout.dialog_rename_tag, null)
        // If the inflated layout has no input view, ?.run skips the whole block and no dialog
        // appears. The field starts empty and shows the current name, with a hash prefix, only as
        // a hint.
        view.findViewById<EditText>(R.id.input)?.run {
            setText("")
            setSingleLine()
            hint = withHashPrefix(tag.name)
            builder.run {
                setTitle(resources.getString(R.string.rename_tag_title))
                setView(view)
                setPositiveButton(R.string.interaction_ok) { dialog, _ ->
                    listener?.onItemRenamed(tag, text.toString())
                    setText("")
                    dialog.dismiss()
                }
                setNegativeButton(resources.getString(R.string.button_cancel).uppercase()) { dialog, _ ->
                    dialog.dismiss()
                }
            }
            val renameTag = builder.create()
            // The window exists once create() has returned. ADJUST_RESIZE resizes the dialog so
            // the keyboard does not cover the input.
            renameTag.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            renameTag.show()
        }
    }

    override fun show() {
        visibility = View.VISIBLE
        (context as AppCompatActivity).supportActionBar?.apply {
            show()
            setTitle(resources.getString(R.string.TagManagement_ViewTitle))
        }
    }

    override fun showMergeConfirmation(currentTag: Category, targetTag: Category) {
        AlertDialog.Builder(context).run {
            setTitle(R.string.tag_already_exists_title)
            setMessage(
                this@TagManagementView.context.resources.getString(
                    R.string.tag_already_exists_message,
                    withHashPrefix(targetTag.name),
                    withHashPrefix(currentTag.name)
                )
            )
            // Only "yes" forwards both tags. "No" just dismisses the dialog.
            setPositiveButton(R.string.yes) { dialog, _ ->
                listener?.onMergeConfirmed(currentTag, targetTag)
                dialog.dismiss()
            }
            setNegativeButton(R.string.no) { dialog, _ ->
                dialog.dismiss()
            }
            show()
        }
    }



    /**
     * Created on the first lookup and kept for the view's lifetime, so each id is resolved once.
     */
    private var viewIdCache: HashMap<Int, View>? = null
    @Suppress("UNCHECKED_CAST")
    fun <T: View> findViewCached(id: Int): T {
        val map = viewIdCache ?: hashMapOf<Int, View>().also {
            viewIdCache = it
        }
        //Delegate value is only evaluated once and then stored in hashmap
        return map.getOrPut(id) { findViewById<T>(id) } as T
    }

    /**
     * Adapts a Category for the radio dialog: the id is the tag identifier and the title is the
     * name with a hash prefix.
     */
    private class TagRadioItem(val tag: Category) : RadioElement() {
        override val id: String get() {
            return tag.identifier
        }

        override val title: String get() {
            return withHashPrefix(tag.name)
        }
    }

    inner class TagsAdapter(private val layoutInflater: LayoutInflater) : SwipeAdapter() {

        var tags: List<Category> = emptyList()
        var selectedTags: List<String> = emptyList()
        var selectionMode: Boolean = false

        // Tags are listed after the single title row
        private fun toTagIndex(position: Int, type: ItemType) = when (type) {
            // For example, adapter position 3 maps to tags[2], because position 0 is the header.
            ItemType.TAG -> position - 1
            ItemType.TITLE -> position
        }

        override fun getItemId(position: Int): Long {
            val type = ItemType.findByTypeId(getItemViewType(position))
            return when (type) {
                // Tag ids come from the identifier's hashCode, widened to Long.
                ItemType.TAG -> return tags[toTagIndex(position, type)].identifier.hashCode().toLong()
                ItemType.TITLE -> 0
            }
        }

        /**
         * With two tags, position 0 is the header and positions 1 and 2 are tags.
         */
        override fun getItemViewType(position: Int): Int {
            return when {
                position == 0 -> ItemType.TITLE.typeId
                position <= tags.size -> ItemType.TAG.typeId
                else -> 0
            }
        }

        override fun isSwipeable(position: Int): Boolean {
            // The header never swipes, and in selection mode no row swipes, so swipe actions and
            // checkboxes never act at the same time.
            return getItemViewType(position) == ItemType.TAG.typeId && !selectionMode
        }

        override fun onActionClicked(action: Enum<*>, position: Int) {
            when (action) {
                TagManagementSwipeAction.TAG_RENAME -> {
                    // position is an adapter position and is shifted past the header before
                    // indexing into tags.
                    val selectedTag = tags[toTagIndex(position, ItemType.TAG)]
                    listener?.onRenameClicked(selectedTag)
                }
                TagManagementSwipeAction.TAG_DELETE -> {
                    val selectedTag = tags[toTagIndex(position, ItemType.TAG)]
                    listener?.onItemDeleted(selectedTag)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == ItemType.TITLE.typeId) {
                HeaderViewHolder(
                    layoutInflater.inflate(R.layout.simple_header_item_view, parent, false)
                )
            } else {
                val view = layoutInflater.inflate(R.layout.manual_tag_item_view, parent, false)
                // Each tag holder gets its own bubble view from bubbleLayoutId. It is inflated
                // against the bubble layout for layout params but not attached (false); bindTag
                // attaches it.
                TagViewHolder(
                    view,
                    LayoutInflater.from(context).inflate(
                        this@TagManagementView.bubbleLayoutId,
                        view.findViewById<RelativeLayout>(ViewIds.manual_tag_item_bubble_layout),
                        false
                    ) as CheckedTextView
                )
            }
        }

        override fun getItemCount(): Int {
            // An empty list gives 0 rows, so the header is hidden too. Three tags give 4 rows.
            return if (tags.isEmpty()) 0 else tags.size + 1
        }


        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            if (viewHolder is HeaderViewHolder) {
                viewHolder.setTitle(R.string.TagManagement_Section_Cell_Header_Manual)
            } else if (viewHolder is TagViewHolder) {
                val selectedTag = tags[toTagIndex(position, ItemType.TAG)]
                viewHolder.bindTag(selectedTag)
            }
        }

        inner class TagViewHolder(private val manualTagItemView: View, private val bubbledTagView: CheckedTextView) :
            RecyclerView.ViewHolder(manualTagItemView) {

            fun bindTag(tag: Category) {
                manualTagItemView.findViewById<TextView>(ViewIds.tagged_count).apply {
                    text = tagCountLabel(tag.getTaggedCount(), this@TagManagementView.context)
                }
                // Clearing the container before adding the holder's single bubble stops a rebind
                // from adding a view that already has a parent, which addView rejects with
                // IllegalStateException.
                manualTagItemView.findViewById<RelativeLayout>(ViewIds.manual_tag_item_bubble_layout).removeAllViews()
                bubbledTagView.text = withHashPrefix(tag.name)

                manualTagItemView.findViewById<RelativeLayout>(ViewIds.manual_tag_item_bubble_layout).addView(bubbledTagView)
                manualTagItemView.findViewById<RelativeLayout>(ViewIds.manual_tag_item_layout).setOnClickListener {
                    listener?.onItemClicked(tag)
                }

                manualTagItemView.findViewById<CheckBox>(ViewIds.selection_checkbox).visibility = if (selectionMode) View.VISIBLE else View.GONE
                // The listener is detached before isChecked is restored, so setting the bound
                // state does not fire onItemToggled, including with the tag this recycled holder
                // showed before.
                manualTagItemView.findViewById<CheckBox>(ViewIds.selection_checkbox).setOnCheckedChangeListener(null)
                manualTagItemView.findViewById<CheckBox>(ViewIds.selection_checkbox).isChecked = selectedTags.contains(tag.identifier)
                manualTagItemView.findViewById<CheckBox>(ViewIds.selection_checkbox).setOnCheckedChangeListener { _, isChecked ->
                    if (selectionMode) {
                        listener?.onItemToggled(tag, isChecked)
                    }
                }
            }
        }

        inner class HeaderViewHolder(private val simpleHeaderItemView: View) :
            RecyclerView.ViewHolder(simpleHeaderItemView) {

            fun setTitle(@StringRes title: Int) {
                simpleHeaderItemView.findViewById<TextView>(ViewIds.title).setText(title)
            }
        }
    }

    /**
     * typeId values are the view types that getItemViewType returns and onCreateViewHolder
     * compares against.
     */
    enum class ItemType(val typeId: Int) {
        TITLE(0),
        TAG(1);

        companion object {
            /**
             * first() throws NoSuchElementException for a typeId that no entry has.
             */
            fun findByTypeId(typeId: Int): ItemType = values().first { it.typeId == typeId }
        }
    }
}
