package de.veldadex.ui.widget.edittag

/**
 * What a child view of an EditTag holder is; set as the view's tag so that clicks can tell them apart.
 */
enum class TagItemType {
    ITEM_EDIT_TEXT,
    ITEM_TAG,
    ITEM_DELETE_RULE_ICON,
    ITEM_HINT_TEXT_VIEW,
    ITEM_CATEGORY_BADGE
}
