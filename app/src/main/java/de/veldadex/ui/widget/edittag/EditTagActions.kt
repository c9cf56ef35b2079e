package de.veldadex.ui.widget.edittag

/**
 * Callbacks from the tag editing widget; tags are plain strings.
 */
interface EditTagActions {
    fun selectHolder(holderType : EditTagHolderType)
    fun clearTags()
    fun addTag(tag : String)
    fun saveTags()
    fun removeTag(tag : String)
    fun renameTag( tag : String)
}
