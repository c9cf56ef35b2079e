/*
 * Choices for where rules editing continues from category details.
 */
package app.presenter

enum class RulesEditAction {
    GO_TO_EDIT_CUSTOM_RULES,
    GO_TO_EDIT_SYSTEM_RULES,
    STAY_IN_EDIT_CATEGORY_DETAILS_SCREEN
}
