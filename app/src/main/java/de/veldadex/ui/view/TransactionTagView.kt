package de.veldadex.ui.view

import app.data.model.Transaction2
import de.veldadex.ui.widget.edittag.EditTagHolderType
import io.reactivex.processors.PublishProcessor

interface TransactionTagView : VisibleView {

	fun setTransactionInfoAvailability(isAvailable: Boolean)
	fun setSingleTransaction(transaction: Transaction2)
	fun setMultipleTransactionsCount(transactionsCount: Int)
	fun clearTagInput()
	fun setOnTagAddedSubject(subject: PublishProcessor<String>)
	fun setOnTagRemovedSubject(subject: PublishProcessor<Pair<String, EditTagHolderType>>)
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
