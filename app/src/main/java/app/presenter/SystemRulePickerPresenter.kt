/*
 * Lets the user pick system rules from an expandable checkbox tree for the category being edited,
 * then navigates with the chosen rule identifiers. Expansion flags, selected identifiers and the
 * search string live in a serializable state that is read through getOrCreateState and replaced
 * through updateState. RuleItem getters read that state whenever the view asks. On each resume the
 * rules are fetched for the current search string, and debounced search events fetch them again.
 * Every state change is followed by updateListItems, which rebuilds the flat list from
 * systemRules. Checking a rule that is already assigned to another category asks for confirmation
 * before it is selected.
 */
package app.presenter

import app.backup.RealmWriter
import app.data.model.Category3 as Category
import app.di.presenters.AlertQueue
import app.menu.VoidMenuStateView
import app.navigation2.Navigator
import app.util.categoryRepository
import app.util.flattened
import app.util.parentRule
import de.veldadex.kernel.BankingKernelProvider
import de.veldadex.kernel.banking.SystemRule
import de.veldadex.ui.widget.TreeItemList
import de.veldadex.util.LocalizedStrings
import java.io.Serializable
import java.util.concurrent.TimeUnit

class SystemRulePickerPresenter(
        private val treeItemListView: TreeItemList,
        private val systemRulePickerNavigator: Navigator,
        private val menuController: VoidMenuStateView,
        private val preselection: List<String>,
        private val currentEditedCategoryId: String,
        private val infoAlertQueue: AlertQueue,
        initialState: Serializable?,
        realmWriter: RealmWriter?
) : BasePresenter<SystemRulePickerPresenter.SystemRulePickerPresenterState>(
        realmWriter,
        initialState
), TreeItemList.TreeItemListener {

    /**
     * Keys in openStateMap and entries of selection are rule identifiers; an absent key and a
     * false value both mean collapsed.
     */
    data class SystemRulePickerPresenterState(
            val openStateMap: Map<String, Boolean> = emptyMap(),
            val selection: Set<String> = emptySet(),
            val searchString: String = ""
    ) : Serializable

    init {
        treeItemListView.listener = this
    }

    override fun onResume2() {
        super.onResume2()
        // A refetch happens only after 300 ms without a new search event; results are handled on
        // the main thread because they update state and the view.
        val onSearchDisposable = menuController.searchEvents()
                .debounce(300, TimeUnit.MILLISECONDS, io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe {
                    // State is updated first because the fetch below reads getOrCreateState().searchString.
                    this.updateState(this.getOrCreateState().copy(searchString = it))
                    systemRules = BankingKernelProvider.bankingAPI.getAllSystemRules(
                            getOrCreateState().searchString
                    )
                    updateListItems()
                }
        disposeOnPause(onSearchDisposable)
        // Fetching once here with the stored search string fills the list on resume before any
        // search event arrives, including after state is restored from initialState.
        systemRules = BankingKernelProvider.bankingAPI.getAllSystemRules(
                getOrCreateState().searchString
        )
        updateListItems()
    }

    /**
     * Items are rebuilt from scratch each time, so a RuleItem and its cached category lookup last
     * for one list only.
     */
    private fun updateListItems() {
        treeItemListView.listItems = buildItems(systemRules, 0)
    }

    fun onConfirmSelection() {
        // The empty search string fetches the unfiltered rules, so selections hidden by the
        // current search still count.
        val allRules = BankingKernelProvider.bankingAPI.getAllSystemRules("")
        val selectionRules = filterTopSelectedRules(allRules)
                .map { it.identifier }
        // The second list holds selected rules that are currently assigned to a category other
        // than the one being edited.
        val editableRules = filterSelectedEditableRules(allRules)
                .map { it.identifier }
        systemRulePickerNavigator.navigate(
                Pair(selectionRules, editableRules)
        )
    }

    /**
     * Inner class, so each getter reads the presenter's current state when the view asks, not a
     * snapshot; level is the indentation depth set by buildItems.
     */
    inner class RuleItem(
            override val level: Int,
            val rule: SystemRule?,
            private val enabled: Boolean = false
    ) : TreeItemList.ListItem {
        /**
         * The category lookup runs at most once per item and is null when the rule is unassigned
         * or belongs to the edited category.
         */
        private val lazyRuleItem: Category? by lazy {
            rule?.let { findEditableRuleItem(it) }
        }

        private val visible: Boolean = true
        override val isCheckable get() = enabled

        override val name get() = rule?.name ?: ""

        override val isExpanded: Boolean get() {
            val systemRule = rule
            return systemRule != null && isExpanded(systemRule)
        }

        /**
         * Indeterminate is tested first, so a selected rule under a selected parent shows as
         * indeterminate, not as selected.
         */
        override val checkState: TreeItemList.CheckState get() {
            val systemRule = rule
            return when {
                systemRule != null && isIndeterminate(systemRule) -> TreeItemList.CheckState.IndeterminateSelected
                systemRule != null && isSelectedInState(systemRule) -> TreeItemList.CheckState.Selected
                else -> TreeItemList.CheckState.NotSelected
            }
        }

        fun getRuleItem(): Category? {
            return lazyRuleItem
        }

        override val hasCheckbox get() = visible

        override val hasChildren get() = rule?.subRules?.isNotEmpty() ?: false

        /**
         * Shown only for rules assigned to another category; stroke and warning are set when that
         * rule is also selected here.
         */
        override val additionalInfo: TreeItemList.AdditionalInfo? get() {
            val category = getRuleItem() ?: return null
            val systemRule = rule
            return TreeItemList.AdditionalInfo(
                LocalizedStrings.CategoryManagementStrings.systemRuleInCategoryTitle(category.name),
                stroke = systemRule != null && isSelectedInState(systemRule),
                isWarning = systemRule != null && isSelectedInState(systemRule)
            )
        }

        override val key get() = rule?.identifier ?: ""
    }

    /**
     * Toggles the stored expansion flag; while a search string is set, isExpanded stays true
     * whatever is stored, so the row stays open.
     */
    override fun onItemClicked(item: TreeItemList.ListItem) {
        (item as? RuleItem)?.rule?.apply {
            setRuleOpenState(this, !isExpanded(this))
            updateListItems()
        }
    }

    /**
     * Branch order matters: both indeterminate cases are tested before the other-category check,
     * so an indeterminate rule never raises the move alert.
     */
    override fun onItemCheckedChanged(item: TreeItemList.ListItem, checked: Boolean) {
        (item as? RuleItem)?.rule?.let { rule ->
            when {
                // indeterminate rule that belongs to another category - deselect it
                isIndeterminate(rule) && findEditableRuleItem(rule) != null -> {
                    applySelection(rule, false)
                }
                // universally indeterminate rules are not selectable
                isIndeterminate(rule) && findEditableRuleItem(rule) == null -> {}
                // if system-rule is already in another category,
                // ask first then allow moving of rule
                findEditableRuleItem(rule) != null && checked -> {
                    // The alert names the category currently holding the rule and the one being
                    // edited; each is empty when it is not found or there is no session.
                    val otherCategoryName = findEditableRuleItem(rule)?.name.orEmpty()
                    val oldCategoryName: String = session?.categoryRepository()
                        ?.findById(currentEditedCategoryId)?.name.orEmpty()
                    // Selection changes only in positiveButtonAction, so until the user confirms,
                    // the rule stays out of the selection.
                    infoAlertQueue.showAlert(
                            AlertQueue.InfoAlert(
                                    infoAlertData = AlertQueue.InfoAlertData(
                                            infoAlertTitle = LocalizedStrings.CategoryManagementStrings
                                                    .systemRuleWillMoveAlertTitle(),
                                            infoAlertMessage = LocalizedStrings.CategoryManagementStrings
                                                    .systemRuleWillMoveAlertMessage(
                                                        otherCategoryName,
                                                        oldCategoryName
                                                    ),
                                            positiveButtonText = LocalizedStrings.GenericStrings
                                                    .ok()
                                    ),
                                    positiveButtonAction = {
                                        applySelection(rule, checked)
                                        updateListItems()
                                    }
                            )
                    )
                }
                else -> {
                    applySelection(rule, checked)
                }
            }
            // Rebuilding after every branch, including the ignored one, makes each checkbox show
            // the value derived from state again.
            updateListItems()
        }
    }

    /**
     * Top-level rules from the latest fetch for the search string; buildItems walks their
     * subRules.
     */
    private var systemRules: List<SystemRule> = emptyList()

    /**
     * Depth-first: each rule is followed by its subRules one level deeper, but only when it is
     * expanded. Example: A with children B and C gives [A(0), B(1), C(1)] when expanded and [A(0)]
     * when collapsed.
     */
    private fun buildItems(rules: List<SystemRule>, level: Int): List<RuleItem> {
        return rules.flatMap {
            val li = listOf(RuleItem(level, it))
            if (isExpanded(it)) {
                li + buildItems(it.subRules, level + 1)
            } else {
                li
            }
        }
    }

    /**
     * Gathers the path identifiers of every preselected rule so the initial state opens them; an
     * id unknown to getSystemRule adds nothing, and repeated ids collapse in associateWith.
     */
    private fun collectPreselectionRules(): List<String> {
        val rules: MutableList<String> = mutableListOf()
        preselection.forEach { ruleId ->
            val parents = BankingKernelProvider
                    .bankingAPI
                    .getSystemRule(ruleId)?.path ?: emptyList()
            rules.addAll(parents)
        }
        return rules
    }

    /**
     * Initial state: preselection paths are open, preselected rules are selected and the search is
     * empty.
     */
    override fun createInitialState(): SystemRulePickerPresenterState {
        return SystemRulePickerPresenterState(
                collectPreselectionRules().associateWith { true },
                preselection.toSet()
        )
    }

    private fun setRuleOpenState(rule: SystemRule, opened: Boolean) {
        this.updateState(
            this.getOrCreateState().copy(openStateMap = this.getOrCreateState().openStateMap.toMutableMap().apply {
                this[rule.identifier] = opened
            })
        )
    }

    private fun lookupRuleItem(rule: SystemRule): Category? {
        return session?.categoryRepository()?.findBySystemRuleIdentifier(rule.identifier)
    }

    private fun findEditableRuleItem(rule: SystemRule): Category? {
        // A rule assigned to the category being edited counts as unassigned here, so only
        // assignments to other categories cause warnings and alerts.
        return lookupRuleItem(rule)?.takeIf { it.identifier != currentEditedCategoryId }
    }

    private fun isSelectedInState(rule: SystemRule) =
            getOrCreateState().selection.contains(rule.identifier)

    // 1. selected
    // 2. not shadowed by a parent, either indeterminate or already selected
    private fun filterTopSelectedRules(rules: List<SystemRule>): List<SystemRule> {
        // Example: with parent P and child C both selected, only P is returned, because C's parent
        // is selected.
        return rules.flattened()
                .filter { isSelectedInState(it) }
                .filter {
                    val pr = it.parentRule()
                    pr == null || (!isSelectedInState(pr) && !isIndeterminate(pr))
                }
    }

    // 1. selected
    // 2. editable
    private fun filterSelectedEditableRules(rules: List<SystemRule>): List<SystemRule> {
        return rules.flattened()
                .filter { isSelectedInState(it) }
                .filter { findEditableRuleItem(it) != null }
    }

    // 1. the parent rule is selected or indeterminate
    // 2. a rule that belongs to another category is only indeterminate while selected
    private fun isIndeterminate(rule: SystemRule): Boolean {
        // Root rules, whose path is empty, are never indeterminate; otherwise the check recurses
        // up through parentRule.
        if (rule.path.isNotEmpty()) {
            val pr = rule.parentRule()
            if (pr == null || (!isSelectedInState(pr) && !isIndeterminate(pr))) {
                return false
            }
        } else {
            return false
        }
        // Example: under a selected parent P, an unassigned child is indeterminate whether it is
        // selected or not, while a child in another category is indeterminate only while selected.
        if (findEditableRuleItem(rule) != null) {
            if (!isSelectedInState(rule)) {
                return false
            }
        }
        return true
    }

    /**
     * Works on a copy of the set, so adding a present id or removing an absent one leaves the
     * selection unchanged.
     */
    private fun applySelection(rule: SystemRule, value: Boolean) =
            this.updateState(
                    this.getOrCreateState().copy(selection = this.getOrCreateState().selection.toMutableSet().also {
                        if (value) {
                            it.add(rule.identifier)
                        } else {
                            it.remove(rule.identifier)
                        }
                    })
            )

    /**
     * && binds tighter than ||, so any non-empty search string expands every rule; without a
     * search, only an explicit true in openStateMap does.
     */
    private fun isExpanded(rule: SystemRule) =
            rule.identifier in getOrCreateState().openStateMap.keys
                    && getOrCreateState().openStateMap[rule.identifier] == true
                    || getOrCreateState().searchString!!.isNotEmpty()

}
