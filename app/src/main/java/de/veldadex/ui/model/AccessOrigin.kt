/*
 * Three origin values a flow can receive, one of them undefined.
 */
package de.veldadex.ui.model

enum class AccessOrigin {
    ACCESS_FROM_EDIT_CATEGORY_DETAILS_SCREEN,
    ACCESS_FROM_TRANSACTION_DETAILS_SCREEN,
    ACCESS_ORIGIN_UNDEFINED
}
