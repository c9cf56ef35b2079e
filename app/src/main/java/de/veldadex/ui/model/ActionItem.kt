/*
 * Pairs a value of any type with the kind of action to take on it, such as navigating, tagging or
 * mailing.
 */
package de.veldadex.ui.model

class ActionItem<T>(val value: T,
                    val actionEnum: ActionType) {
    enum class ActionType {
        NAVIGATE_SEARCH_TRANSACTIONS,
        MANUAL_TAG,
        CATEGORY,
        MAIL_TO,
        NAVIGATE_LINK_ATTACHMENT_WITH_TRANSACTION,
        NAVIGATE_LINK_ATTACHMENT_WITH_CONTRACT,
        NAVIGATE_FILTER_CONTRACTS_FOR_DOCUTAIN
    }

}
