/*
 * Declares a tag editor for either one transaction or a count of several, with typed input,
 * suggestions and smart tags. Added and removed tags are pushed into processors supplied by the
 * caller, and other user actions go to the listener.
 */
package de.veldadex.ui.view

import app.data.model.Transaction2
import de.veldadex.ui.widget.edittag.EditTagHolderType
import io.reactivex.processors.PublishProcessor

interface TransactionTagView : VisibleView {

	var forbidSaving: Boolean
	var singleTransaction: Transaction2?
	var multipleTransactionsCount: Int
	fun showKeyboard()
	fun setOnTagAddedSubject(subject: PublishProcessor<String>)
	/**
	 * Each removal pairs the tag with the EditTagHolderType of the holder it left.
	 */
	fun setOnTagRemovedSubject(subject: PublishProcessor<Pair<String, EditTagHolderType>>)
	var allAvailableTags: List<String>
	var allTags: List<String>
	var smartTags: List<String>
	fun showTagSuggestions()
	fun showSmartTags()
	/**
	 * allowInput defaults to false, so a call with just enabled turns typing off.
	 */
	fun setInputEnabled(enabled: Boolean, allowInput: Boolean = false)
	val textInTagInput: String?
	fun setTagsVisible(visible: Boolean)
	fun hideKeyboard()
	var listener: TransactionTagListener?
	val tagsFromSmartTagsHolder: List<String>
	val tagsFromAllTagsHolder: List<String>
	fun setSearchText(text: String)
	fun addTagToInput(tag: String)


	interface TransactionTagListener {
		fun onSmartTagAdded(tag: String)
		fun onTypedTextChanged(text: String)
		fun onSuggestionClicked(tag: String)
		fun onSmartTagRemoved(tag: String)
		fun onDeleteRuleClicked()
		fun onCancelRequested()
	}
}
