/*
 * A LinearLayout tag editor that stacks a FlowLayout of entered tags, whose last child is an
 * EditText for typing, and optionally a second FlowLayout of smart tags. Typed text becomes a tag
 * when the keyboard reports Done or when a space is typed. Backspace on an empty field first
 * selects the last tag and removes it on a later press. tagList and smartTagList mirror the tag
 * views in their holders and are updated on each add and removal, which are also pushed to
 * onTagAddedSubject, onTagRemovedSubject and the EditTagActions callback. Long-pressing a tag
 * starts a drag; onDrag recolors both holders and reports drops as smart tags added or removed.
 */
package de.veldadex.ui.widget.edittag

import android.content.ClipData
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.DragEvent
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import app.format.token.UiFormatter.scaleByDensity
import app.util.TextUtils2
import com.norvonor.veldadex.android.R
import de.veldadex.ui.view.InteractionListeners
import io.reactivex.processors.PublishProcessor
import org.apache.commons.lang3.StringUtils
import java.nio.ByteBuffer
import java.nio.charset.CharacterCodingException
import java.nio.charset.Charset

/**
 * JvmOverloads generates the one-, two- and three-argument View constructors, so the widget can be
 * inflated from XML or built in code.
 */
class EditTag @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), InteractionListeners {

    /**
     * Layout inflated by createTagView for every tag; its root must be a CheckedTextView because
     * of the cast there. readAttributes sets it, defaulting to R.layout.textview_manual_tag.
     */
    @LayoutRes
    var manualTagTextViewLayoutRes: Int = 0

    /**
     * Layout for the input field, inflated by inflateEditText; its root must be an EditText. The
     * default is R.layout.tag_edittext.
     */
    @LayoutRes
    var inputTagViewLayoutRes: Int = 0

    // Holding tags of the all tags holder
    private var tagList: MutableList<String> = mutableListOf()

    // Holding list of smart tags
    private var smartTagList: MutableList<String> = mutableListOf()

    // Holding reference to holder of tags. Holding tags, which are edited
    private var allTagsHolder: FlowLayout? = null

    // Holding reference to holder of smart tags
    private var smartTagsHolder: FlowLayout? = null

    /**
     * True while editText is the last child of allTagsHolder. setTagViews and addTag insert tags
     * at childCount - 1 to keep it last, and setEditable(false) removes that last child.
     */
    private var editable = true
    private var editText: EditText? = null
    /**
     * Tag view currently highlighted. When it is non-null, backspace on an empty field removes it;
     * when null, backspace selects the last tag instead.
     */
    private var selectedTag: CheckedTextView? = null
    /**
     * Shown text, including the hash prefix, of the tag last long-pressed. onDrag uses it to find
     * the source holder and to name the tag in the drop callbacks.
     */
    private var dragTagText: String? = null
    // Background of a tag in its normal state
    private var tagBackground: Drawable? = null

    // Holding flag whether is possible do delete the tag from field
    private var deleteArmed = false

    /**
     * 0 selects FlowLayoutStyle.STYLE_EDIT for the all-tags holder and any other value
     * STYLE_PRESENT. It must be read before createAllTagsHolder runs.
     */
    private var holderStyle: Int = 0
    /**
     * Decides whether new tag views get the long-click listener that starts a drag. It only
     * affects views created after it is set.
     */
    private var smartTagsEnabled: Boolean = false
    private var callback: EditTagActions? = null
    /**
     * Both subjects may stay null; events are emitted only when they are set, and always carry tag
     * text without the hash prefix.
     */
    override var onTagAddedSubject: PublishProcessor<String>? = null
    override var onTagRemovedSubject: PublishProcessor<Pair<String, EditTagHolderType>>? = null

    /**
     * Each holder has three backgrounds: _Regular when idle or when a drag began in that same
     * holder, the plain shape while a drag from the other holder is under way, and _DropTarget
     * while that drag hovers over it.
     */
    private val smartTagsDrawableRegular = resources.getDrawable(R.drawable.smart_tags_holder_shape_regular)
    private val smartTagsDrawableDropTarget = resources.getDrawable(R.drawable.smart_tags_holder_shape_drop_target)
    private val smartTagsDrawable = resources.getDrawable(R.drawable.smart_tags_holder_shape)
    private val allTagsDrawableRegular = resources.getDrawable(R.drawable.all_tags_holder_shape_regular)
    private val allTagsDrawableDropTarget = resources.getDrawable(R.drawable.all_tags_holder_shape_drop_target)
    private val allTagsDrawable = resources.getDrawable(R.drawable.all_tags_holder_shape)

    /**
     * Attributes are read first because createAllTagsHolder uses holderStyle and inflates
     * inputTagViewLayoutRes.
     */
    init {
        readAttributes(context, attrs)
        createAllTagsHolder()
    }

    /**
     * Returns null when there is no field, the field is empty, or it holds only "#"; for example
     * "#ab" is returned as is.
     */
    override fun getTextInInput(): String? {
        return if (editText != null && editText!!.text!!.isNotEmpty() && editText!!.text!!.toString() != "#") {
            editText!!.text!!.toString()
        } else {
            null
        }
    }

    /**
     * Dispatches on the view's tag. A first tap on a tag selects it and opens the keyboard, a tap
     * on the selected tag deselects it, and a tap on another tag moves the selection. In a
     * non-editable widget taps only clear the selection.
     */
    override fun onClick(clickedViewFromHolder: View) {
        if (clickedViewFromHolder.tag is TagItemType) {
            val clickedView = clickedViewFromHolder.tag as TagItemType?

            when (clickedView) {
                TagItemType.ITEM_EDIT_TEXT -> showKeyboard()
                TagItemType.ITEM_TAG -> if (editable) {
                    if (selectedTag == null) {
                        selectedTag = clickedViewFromHolder as CheckedTextView
                        clickedViewFromHolder.isSelected = true
                        showKeyboard()
                    } else if (selectedTag == clickedViewFromHolder) {
                        selectedTag!!.isSelected = false
                        selectedTag = null
                    } else {
                        selectedTag!!.isSelected = false
                        selectedTag = clickedViewFromHolder as CheckedTextView
                        clickedViewFromHolder.isSelected = true
                        showKeyboard()
                    }
                } else {
                    if (selectedTag != null) {
                        selectedTag!!.isSelected = false
                        selectedTag = null
                    }
                }

                // Requires setCallback to have been called before the delete-rule icon can be
                // tapped.
                TagItemType.ITEM_DELETE_RULE_ICON -> callback!!.onDeleteRuleClicked()
                else -> {
                }
            }
        }
    }

    /**
     * setSmartTagsEnabled registers this on both holders. The target holder comes from its view
     * tag, and the source holder from dragTagText via identifyHolder, so a tag whose text equals a
     * prefixed smart tag counts as coming from the smart holder.
     */
    override fun onDrag(flowLayoutHolderAsDraggingTarget: View, dragEvent: DragEvent): Boolean {
        val action = dragEvent.action
        val viewIdentification = flowLayoutHolderAsDraggingTarget.tag as EditTagHolderType


        val currentHolderIdentification = identifyHolder(dragTagText)
        val isFromSmartDragging = currentHolderIdentification.name == EditTagHolderType.SMART_TAGS_HOLDER.name

        // The input field is hidden on every drag event and shown again only on ACTION_DRAG_ENDED.
        editText!!.visibility = View.GONE

        when (action) {

            // When the drag starts, the holder on the other side shows its plain shape as a
            // possible target, and the source holder keeps its regular background.
            DragEvent.ACTION_DRAG_STARTED -> {
                when (viewIdentification) {

                    EditTagHolderType.ALL_TAGS_HOLDER -> flowLayoutHolderAsDraggingTarget.setBackgroundDrawable(if (isFromSmartDragging) allTagsDrawable else allTagsDrawableRegular)

                    EditTagHolderType.SMART_TAGS_HOLDER -> flowLayoutHolderAsDraggingTarget.setBackgroundDrawable(if (isFromSmartDragging) smartTagsDrawableRegular else smartTagsDrawable)

                    else -> {
                    }
                }
            }

            // Entering highlights a holder only when the drag came from the other holder; entering
            // the source holder leaves it regular.
            DragEvent.ACTION_DRAG_ENTERED -> {
                when (viewIdentification) {

                    EditTagHolderType.ALL_TAGS_HOLDER -> flowLayoutHolderAsDraggingTarget.setBackgroundDrawable(if (isFromSmartDragging) allTagsDrawableDropTarget else allTagsDrawableRegular)

                    EditTagHolderType.SMART_TAGS_HOLDER -> flowLayoutHolderAsDraggingTarget.setBackgroundDrawable(if (isFromSmartDragging) smartTagsDrawableRegular else smartTagsDrawableDropTarget)

                    else -> {
                    }
                }
            }

            // Leaving a holder puts back the same background it got when the drag started.
            DragEvent.ACTION_DRAG_EXITED -> {
                when (viewIdentification) {

                    EditTagHolderType.ALL_TAGS_HOLDER -> flowLayoutHolderAsDraggingTarget.setBackgroundDrawable(if (isFromSmartDragging) allTagsDrawable else allTagsDrawableRegular)

                    EditTagHolderType.SMART_TAGS_HOLDER -> flowLayoutHolderAsDraggingTarget.setBackgroundDrawable(if (isFromSmartDragging) smartTagsDrawableRegular else smartTagsDrawable)

                    else -> {
                    }
                }
            }

            // localState is the long-pressed view passed to startDrag; this undoes the 0.5 dimming
            // set in onLongClick.
            DragEvent.ACTION_DRAG_ENDED -> {
                editText!!.visibility = View.VISIBLE
                (dragEvent.localState as? View)?.alpha = 1f
            }

            // Both backgrounds are reset to regular, whichever holder received the drop.
            DragEvent.ACTION_DROP -> {
                allTagsHolder?.let { it.background = allTagsDrawableRegular }
                smartTagsHolder?.let { it.background = smartTagsDrawableRegular }

                // Dropping on the smart-tags holder reports a smart tag added, and dropping on the
                // all-tags holder a smart tag removed. Without a callback nothing
                // happens.
                when (viewIdentification) {
                    EditTagHolderType.SMART_TAGS_HOLDER -> if (callback != null) {
                        // The callback gets the text with its hash prefix stripped; dragTagText
                        // must have been set by onLongClick.
                        callback!!.onSmartTagAdded(TextUtils2.withoutHashPrefix(dragTagText!!))
                    }

                    EditTagHolderType.ALL_TAGS_HOLDER -> if (callback != null) {
                        callback!!.onSmartTagRemoved(TextUtils2.withoutHashPrefix(dragTagText!!))
                    }
                    else -> {
                    }
                }
            }
            else -> {
            }
        }
        // True for every event, so the holders keep receiving the whole drag sequence.
        return true
    }

    /**
     * Updates selectedTag as onClick does but never sets isSelected on the pressed view. Pressing
     * the already selected tag clears its highlight but keeps it in selectedTag.
     */
    override fun onLongClick(longClickedView: View): Boolean {
        if (selectedTag == null) {
            selectedTag = longClickedView as CheckedTextView
        } else if (selectedTag == longClickedView) {
            selectedTag!!.isSelected = false
        } else {
            selectedTag!!.isSelected = false
            selectedTag = longClickedView as CheckedTextView
        }

        // Recorded before the drag starts because the drop handling reads this text, not the clip
        // data.
        dragTagText = (longClickedView as CheckedTextView).text.toString()

        // The clip data is empty; onDrag reads dragTagText rather than the clip data.
        val dragData = ClipData.newPlainText("", "")
        val myShadow = View.DragShadowBuilder(longClickedView)

        // The builder's view is the pressed view itself, so this changes the real view's alpha;
        // after startDrag it is set to 0.5 until ACTION_DRAG_ENDED restores 1.
        myShadow.view.alpha = 0f

        // The pressed view is passed as local state so ACTION_DRAG_ENDED can restore its alpha.
        longClickedView.startDrag(dragData, myShadow, longClickedView, 0)
        longClickedView.visibility = View.VISIBLE
        longClickedView.alpha = 0.5f

        return true
    }

    override fun setCallback(eventCallback: EditTagActions) {
        this.callback = eventCallback
    }

    /**
     * Becoming editable appends editText again only if it had been removed. Becoming non-editable
     * removes the last child, which is editText by the holder's invariant, and clears the
     * selection, the arming and the typed text.
     */
    override fun setEditable(editable: Boolean) {
        if (editable) {
            if (!this.editable) {
                allTagsHolder?.addView(editText)
            }
        } else {
            // With an empty holder nothing is removed.
            var count = allTagsHolder?.childCount ?: 0
            if (this.editable && count > 0) {
                allTagsHolder?.removeViewAt(count-1)

                if (selectedTag != null) {
                    selectedTag!!.isSelected = false
                    selectedTag = null
                }
                deleteArmed = false
                editText!!.setText("")
            }
        }
        this.editable = editable
    }

    override fun setSmartTagList(smartTagListParam: List<String>) {
        // A null listener makes smart tag taps go to onClick.
        setSmartTagViews(smartTagListParam, null)
    }

    override fun setSmartTagsFlowLayoutSizeFlag(isEmpty: Boolean) {
        // When empty, the holder gets a fixed height of 68 scaled by scaleByDensity so it stays
        // visible as a drop target; otherwise it wraps its tags. All four margins are 8 scaled the
        // same way.
        val lp = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, if (isEmpty) scaleByDensity(68f).toInt() else LayoutParams.WRAP_CONTENT)
        lp.setMargins(scaleByDensity(8f).toInt(), scaleByDensity(8f).toInt(), scaleByDensity(8f).toInt(), scaleByDensity(8f).toInt())
        smartTagsHolder?.let { it.layoutParams = lp }
    }

    override fun getSmartTagList(): List<String> {
        // Returns the backing list itself, so the caller sees later changes made by this view.
        return smartTagList
    }

    override fun setTagList(listOfTags: List<String>) {
        setTagViews(listOfTags, null)
    }

    override fun getTagList(): List<String> {
        // Same backing list that addTag and removal update, holding entries in the form they were
        // stored.
        return tagList
    }


    /**
     * Called once for each new editText, from addInputField.
     */
    private fun attachListeners() {
        this.editText!!.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only Done turns the text into a tag; true is returned for every action.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    addTag(editText!!.text!!.toString())
                }
                return true
            }
        })


        this.editText!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                if (callback != null) {
                    callback!!.afterTextChanged()
                }

                // Spaces end a tag: typing "cat " strips the space, and setText("cat") runs this
                // watcher again, this time without a space. addTag("cat") then adds the tag and
                // empties the field. Pasted "a b" becomes the single tag "ab".
                if (this@EditTag.editText!!.text!!.toString().contains(" ")) {
                    editText!!.setText(this@EditTag.editText!!.text!!.toString().replace(" ".toRegex(), ""))
                    addTag(editText!!.text!!.toString())
                    // The field is empty after addTag, so the caret goes to 0.
                    editText!!.setSelection(editText!!.text!!.length)
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            // Forwards the whole current text, not just the changed range.
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                if (callback != null) {
                    callback!!.onTextChanged(charSequence.toString())
                }
            }
        })

        // Returns true for every key event it receives, so the EditText's own handling of those
        // events does not run; deletion below is done by hand.
        this.editText!!.setOnKeyListener({ _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL) {

                if (event.action == KeyEvent.ACTION_DOWN) {
                    // childCount > 1 means at least one tag sits before the input field. With tags
                    // "#a" and "#b" plus the field, childCount is 3 and index 1 is "#b".
                    if (TextUtils.isEmpty(editText!!.text!!.toString())) {
                        val childCount = allTagsHolder?.childCount ?: 0
                        // A first press selects the last tag and arms deletion. Because that sets
                        // selectedTag, a second press usually goes to the removeSelectedTag
                        // branch. The direct removal below runs when deleteArmed is still set but
                        // the selection was cleared, for example by tapping the selected tag
                        // again.
                        if (selectedTag == null && childCount > 1) {
                            if (deleteArmed) {
                                // The same index is used for the view and for tagList, which
                                // assumes tagList order matches the tag children before the field.
                                val resultToRemove = tagList[childCount - 2]
                                allTagsHolder?.removeViewAt(childCount - 2)

                                tagList.removeAt(childCount - 2)

                                if (onTagRemovedSubject != null) {
                                    onTagRemovedSubject!!.onNext(TextUtils2.withoutHashPrefix(resultToRemove) to EditTagHolderType.ALL_TAGS_HOLDER)
                                }

                            } else {
                                selectedTag = allTagsHolder?.getChildAt(childCount-2) as CheckedTextView
                                selectedTag!!.isSelected = true
                                deleteArmed = true
                            }
                        } else if (selectedTag != null) {
                            // The holder is chosen by text, so a selected tag matching a prefixed
                            // smart tag is removed from the smart holder and list.
                            removeSelectedTag(identifyHolder(selectedTag!!.text.toString()))
                        }
                    } else {
                        // A range selection deletes the range; a caret deletes the character
                        // before it. With "abc" and the caret at 3 this deletes (2, 3) to give
                        // "ab"; with the caret at 0 the start is -1 and nothing is deleted.
                        val selectionStart: Int
                        if (editText!!.selectionStart < editText!!.selectionEnd) {
                            selectionStart = editText!!.selectionStart
                        } else {
                            selectionStart = editText!!.selectionStart - 1
                        }
                        val selectionEnd = editText!!.selectionEnd

                        if (selectionStart >= 0) {

                            editText!!.text!!.delete(selectionStart, selectionEnd)
                            // Delete characters that do not survive a UTF-8 round trip
                            val encoder = Charset.forName("UTF-8").newDecoder()
                            var string: String
                            var buffer = ByteBuffer.wrap(
                                editText!!.text!!.toString().toByteArray()
                            )
                            try {
                                string = editText!!.text!!.toString()
                                val result = encoder.decode(buffer).toString()
                                var index = result.indexOf("?")

                                var stringResult = result
                                var offset: Boolean
                                // Valid surrogate pairs decode back to two chars, so indexes in
                                // result, string and the field stay aligned. A literal '?' in the
                                // text is kept.
                                while (index >= 0) {
                                    offset = false
                                    if (string[index] != '?') {
                                        offset = true
                                        editText!!.text!!.delete(index, index + 1)
                                        stringResult = StringBuilder(stringResult).deleteCharAt(index).toString()
                                        string = StringBuilder(string).deleteCharAt(index).toString()
                                    }
                                    // After a deletion the next character moves into index, so the
                                    // search resumes there; otherwise it moves on by one.
                                    index = stringResult.indexOf("?", index + (if (offset) 0 else 1))
                                }
                            } catch (ex: CharacterCodingException) {
                                // If decoding fails, the error is printed and the text is left as
                                // it is after the deletion.
                                ex.printStackTrace()
                            }

                        }
                    }
                }
            }
            true
        })
    }

    private fun inflateEditText(group: ViewGroup?): EditText {
        // The group supplies layout params, but the view is not attached here; addInputField adds
        // it.
        val editText = LayoutInflater.from(context).inflate(inputTagViewLayoutRes, group, false)
        this.editText = editText as EditText
        return this.editText as EditText
    }

    /**
     * The field is appended after any existing children, which is what makes it the last child of
     * allTagsHolder. Its ITEM_EDIT_TEXT tag makes onClick open the keyboard.
     */
    private fun addInputField() {
        this.editText = inflateEditText(allTagsHolder)
        this.editText!!.tag = TagItemType.ITEM_EDIT_TEXT

        // isClickable is read at this moment, so a later setClickable does not add the listener.
        if (isClickable) {
            this.editText!!.setOnClickListener(this)
        }

        attachListeners()
        allTagsHolder?.addView(this.editText)
    }

    /**
     * Creates all tags holder to hold and display manually user entered tags
     */
    override fun createAllTagsHolder() {
        // Removes an earlier holder so calls from reset do not stack holders.
        if (findViewWithTag<View>(EditTagHolderType.ALL_TAGS_HOLDER) != null) {
            removeView(findViewWithTag(EditTagHolderType.ALL_TAGS_HOLDER))
        }

        allTagsHolder = FlowLayout(context)
        allTagsHolder?.let {
            it.setFlowLayoutStyleEnum(if (holderStyle == 0) FlowLayoutStyle.STYLE_EDIT else FlowLayoutStyle.STYLE_PRESENT)
            it.setFlowLayoutIdentification(EditTagHolderType.ALL_TAGS_HOLDER)
            it.tag = EditTagHolderType.ALL_TAGS_HOLDER
        }

        val lp = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        allTagsHolder?.layoutParams = lp

        // The holder is added before the input field, so the field starts as its only child.
        addView(allTagsHolder)
        addInputField()

        // True because the field was just added.
        editable = true
        if (isClickable) {
            setOnClickListener(this)
        }
    }

    override fun showKeyboard() {
        editText!!.requestFocus()
        // SHOW_IMPLICIT asks the input method to show the keyboard without forcing it.
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        // The numbers below are indexes into R.styleable.EditTag, each with the default shown.
        // holderStyle defaults to 1, which selects STYLE_PRESENT unless the attribute gives 0.
        val a = context.obtainStyledAttributes(attrs, R.styleable.EditTag)

        manualTagTextViewLayoutRes = a.getResourceId(3, R.layout.textview_manual_tag)

        inputTagViewLayoutRes = a.getResourceId(1, R.layout.tag_edittext)

        holderStyle = a.getInteger(2, 1)

        // The TypedArray is recycled after the three reads.
        a.recycle()

    }

    /**
     * Method to identify in which holder is tag moved when moving between holders
     *
     * @return which holder holds the tag
     */
    private fun identifyHolder(stringToCheck: String?): EditTagHolderType {
        // Compares the shown text, which already has its prefix, with each prefixed smart tag,
        // case-sensitively. For example, smart tag "news" and text "#news" give SMART_TAGS_HOLDER,
        // while a null text gives ALL_TAGS_HOLDER.
        var resultHolderId = EditTagHolderType.ALL_TAGS_HOLDER
        for (s in smartTagList) {
            if (TextUtils2.withHashPrefix(s) == stringToCheck) {
                resultHolderId = EditTagHolderType.SMART_TAGS_HOLDER
                break
            }
        }
        return resultHolderId
    }

    /**
     * Adds delete rule button to the smart tags holder
     */
    override fun addDeleteRuleIcon(edible: Boolean) {
        // false does nothing; it does not remove an icon already present. The icon is appended
        // after the smart tags, and its taps reach onClick and then the callback.
        if (edible) {
            val deleteRuleIcon = LayoutInflater.from(context)
                    .inflate(R.layout.smart_tags_delete_rule_icon_item, smartTagsHolder, false) as ImageView
            deleteRuleIcon.tag = TagItemType.ITEM_DELETE_RULE_ICON
            deleteRuleIcon.setOnClickListener(this)
            smartTagsHolder?.addView(deleteRuleIcon)
        }
    }

    /**
     * Determine whether smart tags holder should be added to edit tag or not
     */
    override fun setSmartTagsEnabled(smartTagsEnabled: Boolean, isEmpty: Boolean) {
        // Any earlier smart holder is removed and a new, empty one is added after the all-tags
        // holder; setSmartTagViews fills it. Drag listeners go on both holders only when enabled.
        this.smartTagsEnabled = smartTagsEnabled

        if (findViewWithTag<View>(EditTagHolderType.SMART_TAGS_HOLDER) != null) {
            removeView(findViewWithTag(EditTagHolderType.SMART_TAGS_HOLDER))
        }

        if (this.smartTagsEnabled) {
            smartTagsHolder = FlowLayout(context)
            smartTagsHolder?.setFlowLayoutIdentification(EditTagHolderType.SMART_TAGS_HOLDER)
            smartTagsHolder?.tag = EditTagHolderType.SMART_TAGS_HOLDER
            setSmartTagsFlowLayoutSizeFlag(isEmpty)
            smartTagsHolder?.setOnDragListener(this)
            allTagsHolder?.setOnDragListener(this)
            addView(smartTagsHolder)
        }
    }

    /**
     * Case-insensitive: both sides are lowercased and prefixed, so smart tag "News" matches input
     * "news". Only emptiness of the collected list is used.
     */
    private fun hasSmartTagMatch(newlyAddedTag: String): Boolean {
        val matchingTags = ArrayList<String>()

        for (s in smartTagList) {
            val encodedTag = TextUtils2.withHashPrefix(s.lowercase())
            val encodedTagToCheck = TextUtils2.withHashPrefix(newlyAddedTag.lowercase())
            if (encodedTag == encodedTagToCheck) {
                matchingTags.add(s)
            }
        }
        return matchingTags.isNotEmpty()
    }


    /**
     * Add list of tags to tags holder
     */
    override fun setTagViews(listOfTags: List<String>, listener: View.OnClickListener?) {
        // The list is replaced by a copy of the input, stored as given; createTagView adds the
        // prefix only for display.
        tagList = mutableListOf()
        tagList.addAll(listOfTags)

        allTagsHolder?.let { holder ->
            for (i in holder.childCount - 1 downTo 0) {
                if (holder.getChildAt(i).tag == TagItemType.ITEM_TAG) {
                    holder.removeViewAt(i)
                }
            }
        }

        for (i in 0 until tagList.size) {
            val tagView = createTagView(allTagsHolder, tagList.get(i))

            // Captures the background of the first tag view ever inflated; later calls keep that
            // value.
            if (tagBackground == null) {
                tagBackground = tagView.background
            }

            // A given listener replaces onClick for these tags, and neither is set unless the
            // widget is clickable.
            if (isClickable) {
                if (listener != null) {
                    tagView.setOnClickListener(listener)
                } else {
                    tagView.setOnClickListener(this)
                }
            }
            if (smartTagsEnabled) {
                tagView.setOnLongClickListener(this)
            }

            if (editable) {
                // Inserting at childCount - 1 keeps the input field last while it is present.
                allTagsHolder?.addView(tagView, (allTagsHolder?.childCount ?: 0) - 1)
            } else {
                allTagsHolder?.addView(tagView)
            }
        }
    }

    /**
     * Add list of smart tags to smart tags holder
     */
    override fun setSmartTagViews(listOfSmartTags: List<String>, listener: View.OnClickListener?) {
        smartTagList = mutableListOf()
        smartTagList.addAll(listOfSmartTags)

        // Clears every child, including an earlier hint or delete-rule icon, before rebuilding.
        smartTagsHolder?.removeAllViews()

        setSmartTagsFlowLayoutSizeFlag(smartTagList.isEmpty())

        smartTagsHolder?.let { it.setBackgroundDrawable(smartTagsDrawableRegular) }

        for (i in 0 until smartTagList.size) {
            val tagView = createTagView(smartTagsHolder, smartTagList.get(i))

            if (tagBackground == null) {
                tagBackground = tagView.background
            }
            // Unlike setTagViews, smart tags get a click listener whether or not the widget is
            // clickable.
            if (listener != null) {
                tagView.setOnClickListener(listener)
            } else {
                tagView.setOnClickListener(this)
            }

            if (smartTagsEnabled) {
                tagView.setOnLongClickListener(this)
            }

            smartTagsHolder?.addView(tagView)
        }

        // An empty list shows the hint text; a non-empty one gets the delete-rule icon after its
        // tags.
        if (smartTagList.size == 0) {
            addSmartTagsHint(true)
            addDeleteRuleIcon(false)
        } else {
            addSmartTagsHint(false)
            addDeleteRuleIcon(true)
        }
    }


    override fun addSmartTagsHint(addEmptyRulesView: Boolean) {
        // false does nothing and leaves any existing hint in place.
        if (addEmptyRulesView) {
            val emptyRulesView = LayoutInflater.from(context)
                    .inflate(R.layout.tag_smart_tags_hint_text_view, smartTagsHolder, false) as TextView
            emptyRulesView.tag = TagItemType.ITEM_HINT_TEXT_VIEW
            this.smartTagsHolder?.addView(emptyRulesView)
        }
    }

    /**
     * Adds tag to edittag
     */
    override fun addTag(tagToAdd: String): Boolean {
        // The field and its hint are cleared before the checks, so rejected text is discarded too.
        this.editText!!.setText("")
        this.editText!!.hint = ""

        // Rejects duplicates and smart tag matches case-insensitively, then empty text or a lone
        // "#". With "#Cat" already in tagList, adding "cat" returns false.
        if (hasTag(tagToAdd)) return false
        if (hasSmartTagMatch(tagToAdd)) return false
        if (TextUtils.isEmpty(tagToAdd) || tagToAdd.length == 1 && tagToAdd == "#") {
            return false
        }

        // tagList stores the TextUtils2.withHashPrefix result. createTagView applies TextUtils2.withHashPrefix
        // again for the shown text, so comparisons against view text pass list entries through
        // TextUtils2.withHashPrefix first.
        val encodedTag = TextUtils2.withHashPrefix(tagToAdd)
        val newTag = createTagView(allTagsHolder, encodedTag)

        if (tagBackground == null) {
            tagBackground = newTag.background
        }

        if (isClickable) {
            newTag.setOnClickListener(this)
        }

        if (smartTagsEnabled) {
            newTag.setOnLongClickListener(this)
        }

        // Inserted just before the input field so the field stays last.
        allTagsHolder?.addView(newTag, (allTagsHolder?.childCount ?: 0) - 1)
        tagList.add(encodedTag)

        editText!!.setText("")
        // Clicking the field runs onClick with ITEM_EDIT_TEXT, which refocuses it and requests the
        // keyboard, if its click listener was set.
        editText!!.performClick()
        // The next backspace on an empty field arms deletion again from the start.
        deleteArmed = false

        if (onTagAddedSubject != null) {
            onTagAddedSubject!!.onNext(TextUtils2.withoutHashPrefix(encodedTag))
        }

        return true
    }

    private fun hasTag(tagToAdd: String): Boolean {
        // Returns true at the first case-insensitive match of the prefixed forms.
        if (tagList.isEmpty()) return false

        for (tag in tagList) {
            val encodedTagValue = TextUtils2.withHashPrefix(tag.lowercase())
            val encodedParameter = TextUtils2.withHashPrefix(tagToAdd.lowercase())
            if (encodedTagValue == encodedParameter) {
                return true
            }
        }
        return false
    }

    /**
     * Removes selected tag
     */
    override fun removeSelectedTag(holderIdentification: EditTagHolderType) {
        // Any value other than ALL_TAGS_HOLDER selects the smart holder and list. selectedTag and
        // callback must both be non-null.
        val tagHolder: ViewGroup? = if (EditTagHolderType.ALL_TAGS_HOLDER == holderIdentification) allTagsHolder else smartTagsHolder
        val listOfTags: MutableList<String> = if (EditTagHolderType.ALL_TAGS_HOLDER == holderIdentification) tagList else smartTagList

        // The view is removed and the callback told before the backing list is updated.
        tagHolder?.removeView(selectedTag)
        callback!!.onTagRemoved(holderIdentification)
        val listSize = listOfTags!!.size

        if (listSize > 0) {
            val selectedTagValue = selectedTag!!.text.toString()
            // Only the first entry whose TextUtils2.withHashPrefix form equals the shown text is
            // removed. The removal event is emitted only when the list was non-empty.
            for (i in 0 until listSize) {
                val encodedTagFromList = TextUtils2.withHashPrefix(listOfTags[i])
                if (selectedTagValue.contentEquals(encodedTagFromList)) {
                    listOfTags.removeAt(i)
                    break
                }
            }

            if (onTagRemovedSubject != null) {
                onTagRemovedSubject!!.onNext(TextUtils2.withoutHashPrefix(selectedTagValue) to holderIdentification)
            }
        }

        // Selection and arming are cleared even when the list was empty.
        selectedTag = null
        deleteArmed = false
    }

    /**
     * Whether to show or hide the hint
     */
    override fun setHintVisible(show: Boolean) {
        // Hiding sets the hint to null; showing sets the start-typing hint text.
        if (!show) {
            editText!!.hint = null
        } else {
            editText!!.setHint(R.string.edit_tags_start_typing_tags_hint)
        }
    }

    override fun reset() {
        // Every child is removed, including any smart holder. smartTagList and smartTagsEnabled
        // keep their values, so setSmartTagsEnabled must run again to show smart tags.
        removeAllViewsInLayout()
        tagList = mutableListOf()
        createAllTagsHolder()
    }


    /**
     * Create Tag for holders
     */
    private fun createTagView(group: ViewGroup?, value: String): CheckedTextView {
        // Inflated with the group's layout params but not attached; callers add the view.
        val tagTextView = LayoutInflater.from(context).inflate(manualTagTextViewLayoutRes, group, false) as CheckedTextView
        if (StringUtils.isEmpty(value)) {
            // Blank tags get a placeholder of 30 spaces
            var hint = ""
            for (i in 0..29) {
                hint += " "
            }
            tagTextView.text = hint
        } else {
            // The shown text always goes through withHashPrefix, whether or not the value already
            // carries a prefix.
            tagTextView.text = TextUtils2.withHashPrefix(value)
        }
        // The ITEM_TAG view tag lets onClick and setTagViews tell tags apart from the input field,
        // hint and icon.
        tagTextView.tag = TagItemType.ITEM_TAG
        return tagTextView
    }
}
