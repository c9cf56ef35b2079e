package de.veldadex.ui.view

import app.data.model.Transaction2
import de.veldadex.ui.widget.edittag.EditTagHolderType
import h.a.h0.c_2

interface TransactionTagView : VisibleView {

	fun setTransactionInfoAvailability(isAvailable: Boolean)
	fun setSingleTransaction(transaction: Transaction2)
	fun setMultipleTransactionsCount(transactionsCount: Int)
	fun clearTagInput()
	fun setOnTagAddedSubject(subject: c_2<String>)
	fun setOnTagRemovedSubject(subject: c_2<Pair<String, EditTagHolderType>>)
	fun setAllAvailableTags(allAvailableTagsInDb:List<String>)
	fun setAllTags(allTagsFromDb: List<String>)
	fun setSmartTags(smartTagsFromDb: List<String>)
	fun showTagSuggestions()
	fun showSmartTags()
	fun setInputEnabled(enabled: Boolean, allowInput: Boolean = false)
	val textInTagInput: String
	fun setTagsVisible(visible: Boolean)
	fun hideKeyboard()
	fun setListener(actionListener: TransactionTagListener)
	val tagsFromSmartTagsHolder: List<String>
	val tagsFromAllTagsHolder: List<String>
	fun addTag2(tag: String)
	fun removeTag2(tag: String)


	interface TransactionTagListener {
		fun onTagAdded(tag: String)
		fun onTagSelected(tag: String)
		fun onTagRemoved(tag: String)
		fun onSmartTagRequested(tag: String)
		fun onSaveRequested()
		fun onCancelRequested()
	}
}
