package app.menu

/**
 * The menu of the shares screen: its settings item dispatches ACTION_OPEN_ACCOUNT_SETTINGS through
 * the action ids of BaseMenuPresenter.
 */
class SharesMenuPresenter : BaseVoidMenuPresenter()
