/*
 * Drives a screen for creating a new budget or editing an existing one, and keeps every field the
 * user picks in a serializable state object held through StatePresenter. When an id is given, the
 * matching record is loaded from the session, and its values seed the initial state; otherwise
 * defaults apply. Each edit callback copies the state with one changed field, then redraws the
 * view and works out again whether the save menu action is shown. While resumed, the presenter
 * listens to menu action events, and the create action either updates the loaded record or asks
 * the repository to create a plan, then navigates and records an analytics event.
 */
package app.presenter

import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsTracker
import app.analytics.FinancialPlanScreen
import app.backup.RealmWriter
import app.data.model.BankAccountRecord
import app.data.model.SettingKey
import app.data.model.setBigDecimal
import app.data.model.setSetting
import app.banking.mapping.toBigDecimal
import app.di.presenters.AlertQueue
import app.menu.BaseMenuPresenter.MenuAction
import app.menu.MenuStateView
import app.presenter.VisibilityState
import app.menu.ToolbarController
import app.navigation2.Navigator
import app.util.categoryRepository
import app.util.createReader
import app.util.financialPlanRepository
import app.util.reminderEnabled
import app.util.userCreated as manualTags
import app.util.tagRepository
import app.util.toRealmList
import de.veldadex.kernel.banking.FinancialPlanRecurrence
import de.veldadex.ui.view.BudgetEditView
import de.veldadex.ui.view.alerts.ErrorMessages
import de.veldadex.util.LocalizedStrings
import io.reactivex.disposables.CompositeDisposable
import java.io.Serializable
import java.math.BigDecimal

class CreateBudgetFinancialPlanPresenter(
    private val view: BudgetEditView,
    private val navigator: Navigator,
    private val analyticsCollector: AnalyticsTracker,
    private val menuController: MenuStateView<VisibilityState>,
    actionBarController: ToolbarController,
    private val infoAlertQueue: AlertQueue,
    state: Serializable?,
    private val defaultIcon: String?,
    private val financialPlanId: String?,
    private val financialPlanSource: FinancialPlanScreen,
    session: RealmWriter?
) : StatePresenter<CreateBudgetFinancialPlanPresenter.CreateBudgetFinancialPlanState>(session, state),
    BudgetEditView.BudgetEditListener {
    /**
     * Looked up once at construction and stays null when no id is given, when the session is null
     * or when the repository finds nothing; that null is what sends saving to the create branch.
     */
    private val financialPlan: BankAccountRecord? =
        financialPlanId?.let { session?.let { s -> s.financialPlanRepository()?.findById(it) } }
    /**
     * Created anew on each resume and disposed on pause, so menu events are only handled between
     * the two.
     */
    private var disposable: CompositeDisposable? = null

    /**
     * Each getter reads the current state, which getOrCreateState builds from createInitialState
     * on first access.
     */
    val amount: BigDecimal
        get() = getOrCreateState().amount

    val selectedCategories: List<String>
        get() = getOrCreateState().currentCategories

    val selectedIcon: String?
        get() = getOrCreateState().selectedIcon

    val selectedTags: List<String>
        get() = getOrCreateState().currentTags

    /**
     * A null title reads as an empty string, so the save check and the title dialog never see
     * null.
     */
    val title: String
        get() = getOrCreateState().title.orEmpty()

    val isNotificationsActive: Boolean
        get() = getOrCreateState().notificationsActive

    init {
        // The state is already readable here because financialPlan is set first, so an icon from
        // the loaded record or the default can appear in the event segmentation.
        trackEvent(AnalyticsEvent.BudgetAssistant_Start)
        view.setListener(this)


        // A null or blank id gets the new-budget title and anything else gets the edit title, even
        // when no record was found for that id.
        if (financialPlanId.isNullOrBlank()) {
            actionBarController.setTitle(LocalizedStrings.BudgetsStrings.instance.newBudgetTitle())
        } else {
            actionBarController.setTitle(LocalizedStrings.BudgetsStrings.instance.editBudgetTitle())
        }

    }

    /**
     * Values from the loaded record win over defaults: a new plan starts with notifications on,
     * amount zero and empty lists, and only tags returned by manualTags are carried over as ids.
     */
    public override fun createInitialState() = CreateBudgetFinancialPlanState(
        selectedIcon = financialPlan?.obstID ?: defaultIcon,
        title = financialPlan?.alias,
        notificationsActive = financialPlan?.reminderEnabled ?: true,
        amount = financialPlan?.toBigDecimal() ?: BigDecimal.ZERO,
        currentTags = financialPlan?.tags?.manualTags()?.map { it.id } ?: emptyList(),
        currentCategories = financialPlan?.categories?.map { it.identifier } ?: emptyList()
    )

    /**
     * Ids are resolved to tag and category objects through the session, giving empty lists when
     * there is no session; a null icon is not pushed.
     */
    private fun updateView() {
        view.apply {
            setTitle(title)
            selectedIcon?.let { setBudgetIcon(it) }
            setNotificationsActive(isNotificationsActive)
            setAmount(amount)

            setTags(session?.tagRepository()?.findByIds(selectedTags) ?: emptyList())
            setCategories(session?.categoryRepository()?.findByIds(selectedCategories) ?: emptyList())
        }
    }

    override fun onBackPressed3(): Boolean {
        trackEvent(AnalyticsEvent.BudgetAssistant_Cancel)
        return super.onBackPressed3()
    }

    /**
     * Only the create action is handled; every other menu action is ignored.
     */
    private fun handleAction(action: MenuAction) {
        when (action) {
            MenuAction.ACTION_CREATE_FINANCIAL_PLAN -> {
                if (financialPlan != null) {
                    // Writes all state fields onto the loaded record inside the repository update
                    // block, and tags and categories are looked up through a reader made from the
                    // record's own realm.
                    session?.financialPlanRepository()?.updateElement(financialPlan) {
                        it.alias = title
                        it.obstID = selectedIcon.orEmpty()
                        it.setSetting(SettingKey.FinancialPlanReminderEnabledBool, isNotificationsActive)
                        it.setBigDecimal(amount)
                        it.tags = it.realm.createReader().tagRepository().findByIds(selectedTags).toRealmList()
                        it.categories = it.realm.createReader().categoryRepository().findByIds(selectedCategories).toRealmList()
                    }
                    navigator.navigate("NAVIGATE_CLOSE")
                } else {
                    // For a new plan, the navigator gets whatever createPlan returns, which is
                    // null when there is no session.
                    navigator.navigate(
                        session?.financialPlanRepository()?.createPlan(
                            title,
                            selectedIcon.orEmpty(),
                            isNotificationsActive,
                            amount,
                            selectedTags,
                            selectedCategories
                        )
                    )
                }

                // Recorded after either branch has saved.
                trackEvent(AnalyticsEvent.BudgetAssistant_Save)
            }
            else -> Unit
        }
    }

    override fun onPause() {
        unsubscribe()
    }

    override fun onResume2() {
        subscribe()
    }

    private fun subscribe() {
        disposable = CompositeDisposable()
        // The view and the save button are refreshed before listening, so state changed while
        // paused shows up at once.
        updateView()
        updateSaveState()

        disposable!!.add(menuController.actionEvents().subscribe(::handleAction))
    }

    private fun unsubscribe() {
        if (!disposable!!.isDisposed) {
            disposable!!.dispose()
        }
    }

    private fun updateSaveState() {
        menuController.publishState(
            if (selectedIcon != null && title.isNotEmpty() && amount > BigDecimal.ZERO && (selectedTags.isNotEmpty() || selectedCategories.isNotEmpty())) {
                VisibilityState.STATE_SHOW
            } else {
                VisibilityState.STATE_HIDE
            }
        )
    }

    fun updateIcon(icon: String?) {
        updateState(getOrCreateState().copy(selectedIcon = icon))
        updateView()
        updateSaveState()
    }

    override fun onTagsClicked() {
        // The tag picker opens only when findAllCategories returns entries; with no session the
        // result is null, so the alert is shown.
        if (session?.tagRepository()?.findAllCategories().isNullOrEmpty()) {
            infoAlertQueue.showInfoType(ErrorMessages.ErrorType.TAGS_NOT_AVAILABLE_FOR_BUDGETS)
        } else {
            navigator.navigate("NAVIGATE_TO_TAGS_PICKER")
        }
    }

    fun setCategories(value: List<String>) {
        updateState(getOrCreateState().copy(currentCategories = value))
        updateView()
        updateSaveState()
    }

    fun setTags(value: List<String>) {
        updateState(getOrCreateState().copy(currentTags = value))
        updateView()
        updateSaveState()
    }

    override fun onNameChanged(value: String) {
        updateState(getOrCreateState().copy(title = value))
        updateView()
        updateSaveState()
    }

    override fun onAmountClicked() {
        view.showAmountDialog(amount)
    }

    override fun onCategoriesClicked() {
        navigator.navigate(selectedCategories)
    }

    override fun setCurrentAmount(value: BigDecimal) {
        updateState(getOrCreateState().copy(amount = value))
        updateView()
        updateSaveState()
    }

    override fun setNotificationsActive(value: Boolean) {
        updateState(getOrCreateState().copy(notificationsActive = value))
        // Unlike the other setters, this one does not redraw the view and only recomputes the save
        // state.
        updateSaveState()
    }

    override fun onTitleClicked() {
        view.showTitleDialog(title)
    }

    override fun onIconClicked() {
        navigator.navigate("NAVIGATE_BUDGET_ICONS")
    }

    /**
     * The segmentation always carries the source and a fixed monthly recurrence, and it adds the
     * icon under categoryIdentifier only when the icon is non-empty.
     */
    private fun trackEvent(event: AnalyticsEvent) {
        val segmentation = mutableMapOf<String, String>()
        segmentation["source"] = financialPlanSource.toString()

        selectedIcon?.takeIf { it.isNotEmpty() }?.let {
            segmentation["categoryIdentifier"] = it
        }

        segmentation["recurrence"] = FinancialPlanRecurrence.MONTHLY.toString()

        analyticsCollector.trackEventWithSegmentation(event.toString(), segmentation)
    }

    /**
     * Defaults match a new plan without a default icon; being Serializable lets it come back
     * through the constructor's state argument.
     */
    data class CreateBudgetFinancialPlanState(
        val selectedIcon: String? = null,
        val title: String? = null,
        val notificationsActive: Boolean = true,
        val amount: BigDecimal = BigDecimal.ZERO,
        val currentTags: List<String> = emptyList(),
        val currentCategories: List<String> = emptyList()
    ) : Serializable
}
