package de.veldadex.ui.widget.edittag

/**
 * How a FlowLayout holder is shown: as an editable tag field, or as a read-only presentation.
 */
enum class FlowLayoutStyle {
    STYLE_EDIT,
    STYLE_PRESENT
}
