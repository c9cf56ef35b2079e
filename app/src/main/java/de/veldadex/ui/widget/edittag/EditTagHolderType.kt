package de.veldadex.ui.widget.edittag

/**
 * Two holder kinds passed to EditTagActions.onTagRemoved.
 */
enum class EditTagHolderType{
    ALL_TAGS_HOLDER, SMART_TAGS_HOLDER,
}
