/*
 * Declares, without implementing, the operations a tag editor offers. It keeps a list of tags and
 * a separate list of smart tags, each readable and replaceable, and reports changes through two
 * processors and an EditTagActions callback.
 */
package de.veldadex.ui.view

import android.view.View
import de.veldadex.ui.widget.edittag.EditTagActions
import de.veldadex.ui.widget.edittag.EditTagHolderType
import io.reactivex.processors.PublishProcessor

/**
 * Bundles the click, long-click and drag callbacks so one object can take all three, together with
 * the operations of the tag editing widget that takes them.
 */
interface InteractionListeners : android.view.View.OnClickListener, android.view.View.OnLongClickListener, android.view.View.OnDragListener {
    /**
     * These processors are nullable. A PublishProcessor delivers only to subscribers present at
     * the moment of emission, so anyone wanting added-tag events must subscribe before they
     * happen.
     */
    var onTagAddedSubject: PublishProcessor<String>?
    var onTagRemovedSubject: PublishProcessor<Pair<String, EditTagHolderType>>?
    fun getTextInInput(): String?
    fun setCallback(eventCallback: EditTagActions)
    fun setEditable(editable: Boolean)
    fun setSmartTagList(smartTagListParam: List<String>)
    fun setSmartTagsFlowLayoutSizeFlag(isEmpty: Boolean)
    fun getSmartTagList(): List<String>
    fun setTagList(listOfTags: List<String>)
    fun getTagList(): List<String>
    fun createAllTagsHolder()
    fun showKeyboard()
    fun addDeleteRuleIcon(edible: Boolean)
    fun setSmartTagsEnabled(smartTagsEnabled: Boolean, isEmpty: Boolean)
    fun setTagViews(listOfTags: List<String>, listener: View.OnClickListener?)
    fun setSmartTagViews(listOfSmartTags: List<String>, listener: View.OnClickListener?)
    fun addSmartTagsHint(addEmptyRulesView: Boolean)
    fun addTag(tagToAdd: String): Boolean
    fun removeSelectedTag(holderIdentification: EditTagHolderType)
    fun setHintVisible(show: Boolean)
    fun reset()
}
