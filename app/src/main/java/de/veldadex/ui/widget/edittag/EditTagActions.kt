/*
 * Callbacks for tag removal by holder type, text edits, smart tag add and remove, and a
 * delete-rule tap.
 */
package de.veldadex.ui.widget.edittag

interface EditTagActions {
    fun onTagRemoved(holderType : EditTagHolderType)
    fun onDeleteRuleClicked()
    fun onTextChanged(text : String)
    fun afterTextChanged()
    fun onSmartTagAdded(tag : String)
    fun onSmartTagRemoved( tag : String)
}
