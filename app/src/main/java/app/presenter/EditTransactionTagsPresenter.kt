/*
 * Drives a tag editor for one or several transactions, keeping the selected tags and smart tags in
 * a serializable state that is seeded from the tags all transactions share and from a single
 * transaction's rule categories. The view pushes added and removed tags into two processors and
 * calls back through the listener methods; each handler updates state and re-renders. On resume
 * the presenter shows the view, subscribes to tag and menu events and renders state; on pause it
 * hides the view and disposes those subscriptions. Saving sends ids, selected tags, common tags
 * and smart tags to the update interactor, then navigates back.
 */
package app.presenter

import app.backup.RealmWriter
import app.data.model.Transaction2
import app.di.presenters.AlertQueue
import app.format.token.SuggestedTagsProvider
import app.injection.factories.ProgressIndicator
import app.menu.MenuStateView
import app.navigation2.Navigator
import app.util.ruleForBank
import app.util.sortedByMostUsed
import app.util.tagRepository
import app.util.transactionRepository
import de.veldadex.ui.interactor.RuleEditingUseCase
import de.veldadex.ui.interactor.TagUpdateInteractor
import de.veldadex.ui.view.TransactionTagView
import de.veldadex.ui.view.alerts.ErrorMessages
import de.veldadex.ui.widget.edittag.EditTagHolderType
import de.veldadex.util.queue.Event
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.processors.PublishProcessor
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class EditTransactionTagsPresenter(
    private val transactionIds: List<String>,
    private val selectedTags: List<String>,
    private val forbidSaving: Boolean,
    private val editTagsView: TransactionTagView,
    private val updateTransactionTagsUseCase: TagUpdateInteractor,
    private val menuController: MenuStateView<Void>,
    private val deleteRuleUseCase: RuleEditingUseCase,
    private val editTagsNavigator: Navigator,
    private val suggestedTagsProvider: SuggestedTagsProvider,
    private val blockingScreenLoadingIndicatorManager: ProgressIndicator,
    private val infoAlertQueue: AlertQueue,
    presenterState: java.io.Serializable?,
    session: RealmWriter?
) :
    BasePresenter<EditTransactionTagsPresenter.EditTransactionTagsPresenterState>(persistenceListener = session, state = presenterState),
    TransactionTagView.TransactionTagListener {

    /**
     * Recreated on every resume by subscribeToTagEvents and disposed in onPause; null until the
     * first resume.
     */
    private var disposables: CompositeDisposable? = null
    /**
     * Handed to the view in init. Because a PublishProcessor does not replay, events emitted while
     * the presenter is paused and unsubscribed are dropped.
     */
    private val tagAddedSubject = PublishProcessor.create<String>()
    private val tagRemovedSubject = PublishProcessor.create<Pair<String, EditTagHolderType>>()

    init {
        editTagsView.hide()
        editTagsView.listener = this
        editTagsView.setOnTagRemovedSubject(tagRemovedSubject)
        editTagsView.setOnTagAddedSubject(tagAddedSubject)

        // The count is only set for several ids; a single transaction is instead passed to the
        // view in onResume2.
        if (transactionIds.size > 1) {
            editTagsView.multipleTransactionsCount = transactionIds.size
        }
    }

    override fun createInitialState(): EditTransactionTagsPresenterState {
        // Both properties query the session, so the initial selection is the common tags (or the
        // constructor tags) and the initial smart tags are the single transaction's rule
        // categories, or empty.
        return EditTransactionTagsPresenterState(commonTags, singleTransactionTags)
    }

    /**
     * Refresh the available tags to use for tag suggestions
     */
    fun refreshAvailableTags() {
        // With no session or repository this starts empty. The set preserves insertion order, so
        // repository tags stay in most-used order, suggested tags follow, and duplicates between
        // the two sources collapse.
        val availableTags: MutableSet<String> = session?.let { realm ->
            realm.tagRepository?.findAllCategories()?.sortedByMostUsed()?.map { it.name }
        }.orEmpty().toMutableSet()

        // suggested tags
        availableTags.addAll(suggestedTagsProvider.getSuggestedTags())

        // Selected tags are hidden from suggestions, e.g. available {food, travel} with [food]
        // selected gives [travel].
        editTagsView.allAvailableTags = availableTags.filter { tagName ->
            !state.selectedTags.contains(tagName)
        }
    }

    /**
     * Save the edited tags.
     *
     * This will write in the database and return to the previous screen.
     */
    fun saveEditedTags() {
        editTagsView.hideKeyboard()
        // Text still in the input is committed as a tag first, so a typed but unconfirmed tag is
        // included in the save.
        val text = editTagsView.textInTagInput
        if (text != null)
            appendTag(text)
        saveChanges()
    }

    private fun saveTags(withCreatingRule: Boolean) {
        blockingScreenLoadingIndicatorManager.showDefault()
        // Emits a single event after 2000 ms.
        val delaySubscription = Flowable.just(Event()).delay(2000L, TimeUnit.MILLISECONDS)
        val saveTagsSubscription = this.updateTransactionTagsUseCase
            .updateTransactionTags(
                this.transactionIds,
                state.selectedTags,
                this.commonTags,
                state.selectedSmartTags,
                withCreatingRule
            ).toFlowable()
        // this ensures, that popover is shown at least 2000 ms
        val combine: Flowable<Event> =
            Flowable.combineLatest(delaySubscription, saveTagsSubscription,
                BiFunction<Event, Event, Event> { _, b -> return@BiFunction b })
        // combineLatest emits only once both sources have emitted, so the success path runs after
        // the save and no earlier than 2 s. On error the indicator closes but the screen stays
        // open.
        combine.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<Event> {
                blockingScreenLoadingIndicatorManager.close()
                navigateBack()
            }, Consumer<Throwable> {
                blockingScreenLoadingIndicatorManager.close()
            })
            .disposeOnPause()
    }

    private fun saveChanges() {
        // Saving from this screen never creates a rule.
        saveTags(withCreatingRule = false)
    }

    private fun subscribeToTagEvents() {
        disposables = CompositeDisposable()
        disposables?.add(tagAddedSubject.subscribe(Consumer { addTag(it) }))
        disposables?.add(tagRemovedSubject.subscribe(Consumer { removeTagFromHolder(it) }))
        // This subscription is tied to disposeOnPause rather than to the composite disposable
        // above.
        menuController.actionEvents().subscribe(Consumer {
            saveEditedTags()
        }).disposeOnPause()
    }

    private fun navigateBack() {
        // When saving is forbidden the navigator receives the selected tag list;
        // otherwise it receives the close marker.
        val navigationOption = if (forbidSaving) {
            state.selectedTags
        } else {
            "NAVIGATE_CLOSE"
        }
        editTagsNavigator.navigate(navigationOption)
    }

    private fun removeTagFromHolder(tagPair: Pair<String, EditTagHolderType>) {
        var selectedTagNames = state.selectedTags
        var selectedSmartTags = state.selectedSmartTags
        val (selectedTagName, tagTargetHolder) = tagPair

        // Removing from the all-tags holder only deselects the tag; removing from the smart holder
        // drops it from both lists. E.g. selected [a, b], smart [b], remove (b, SMART) gives
        // selected [a], smart [].
        when (tagTargetHolder) {
            EditTagHolderType.ALL_TAGS_HOLDER -> selectedTagNames = selectedTagNames.filter { it != selectedTagName }
            EditTagHolderType.SMART_TAGS_HOLDER -> {
                selectedSmartTags = selectedSmartTags.filter { it != selectedTagName }
                selectedTagNames = selectedTagNames.filter { it != selectedTagName }
            }
        }

        updateState(state.copy(selectedTags = selectedTagNames, selectedSmartTags = selectedSmartTags))

        editTagsView.showTagSuggestions()
    }

    private fun appendTag(tag: String): String {
        // No duplicate check: appending an already selected tag adds it a second time.
        val selectedTagNames = state.selectedTags.toMutableList()
        selectedTagNames.add(tag)
        updateState(state.copy(selectedTags = selectedTagNames))
        return tag
    }

    /**
     * Refreshes suggestions afterwards so the newly selected tag drops out of them.
     */
    private fun addTag(tag: String) = appendTag(tag).also {
        refreshAvailableTags()
    }

    override fun onSmartTagAdded(draggedTag: String) {
        val targetHolder = EditTagHolderType.SMART_TAGS_HOLDER

        // Checks the view's current holder contents, not state; a tag already shown there only
        // returns to suggestions.
        val tagMissingFromHolder = isTagMissingFromHolder(draggedTag, targetHolder)

        if (!tagMissingFromHolder) {
            editTagsView.showTagSuggestions()
            return
        }

        // Going through a set prevents the same smart tag being stored twice.
        val currentlySelectedSmartTags = state.selectedSmartTags.toMutableSet()

        currentlySelectedSmartTags.add(draggedTag)
        updateState(state.copy(selectedSmartTags = currentlySelectedSmartTags.toList()))

        // Reused to re-render the smart-tag view after the state change.
        onCancelRequested()
    }

    override fun onSuggestionClicked(availableTag: String) {
        editTagsView.addTagToInput(availableTag)
    }

    override fun onDeleteRuleClicked() {
        // Copied locally so the rule lookup uses one repository query; the confirm action below
        // queries again.
        val singleTransaction = singleTransaction
        val rule = singleTransaction?.ruleForBank

        if (rule != null) {
            // Without a rule nothing is shown. On confirm the rule edit is prepared with the rule
            // id and the transaction id, or an empty id if the transaction can no longer be
            // loaded, and smart tags are cleared.
            infoAlertQueue.showAlert(
                AlertQueue.InfoAlert(
                    ErrorMessages.ErrorType.DELETE_RULE,
                    positiveButtonAction = {
                        deleteRuleUseCase.prepareRuleEdit(rule.identifier, this.singleTransaction?.identifier ?: "")
                        updateState(state.copy(selectedSmartTags = emptyList()))
                        editTagsView.showTagSuggestions()
                        editTagsView.showKeyboard()
                    }
                )
            )
        }
    }

    override fun onCancelRequested() {
        editTagsView.showSmartTags()
        // For a single transaction the second flag is true only when its rule has no categories,
        // and only smart tags that are also selected are displayed; for several transactions the
        // flag is always true.
        singleTransaction?.let {
            editTagsView.setInputEnabled(false, singleTransactionTags.isEmpty())
            val smartTags = state.selectedSmartTags.filter {
                state.selectedTags.contains(it)
            }
            editTagsView.smartTags = smartTags
        } ?: editTagsView.setInputEnabled(false, true)
        editTagsView.allTags = state.selectedTags
        refreshAvailableTags()
    }

    override fun onSmartTagRemoved(draggedTag: String) {
        val targetHolder = EditTagHolderType.ALL_TAGS_HOLDER

        val tagMissingFromHolder = isTagMissingFromHolder(draggedTag, targetHolder)

        if (!tagMissingFromHolder) {
            editTagsView.showTagSuggestions()
            return
        }

        // The tag leaves the smart tags but stays among the selected tags.
        val currentlySelectedSmartTags = state
            .selectedSmartTags
            .filter { selectedTag ->
                selectedTag != draggedTag
            }

        updateState(state.copy(selectedSmartTags = currentlySelectedSmartTags))

        onCancelRequested()
    }

    override fun onBackPressed3(): Boolean {
        editTagsView.hideKeyboard()
        return false
    }

    override fun onTypedTextChanged(tagName: String) {
        editTagsView.setSearchText(tagName)
    }

    override fun onPause() {
        editTagsView.hide()
        // Tag subscriptions are disposed here; the menu subscription relies on disposeOnPause.
        disposeSubscriptions()
    }

    private fun disposeSubscriptions() {
        disposables?.dispose()
    }

    /**
     * The transaction and flag reach the view before subscribing and populating, so the first
     * render sees them.
     */
    override fun onResume2() {
        editTagsView.show()
        editTagsView.singleTransaction = singleTransaction
        editTagsView.forbidSaving = forbidSaving
        subscribeToTagEvents()

        populateView()
    }

    private fun populateView() {
        editTagsView.allTags = state.selectedTags
        // Smart tags that are no longer selected are not shown, though they remain in state.
        val currentSelectedSmartTags = state.selectedSmartTags.filter { tag ->
            state.selectedTags.contains(tag)
        }
        editTagsView.smartTags = currentSelectedSmartTags
        editTagsView.setTagsVisible(state.selectedTags.isEmpty())

        editTagsView.showTagSuggestions()
    }

    /**
     * Checks that a tag that is being added is not yet in a particular holder.
     */
    fun isTagMissingFromHolder(tag: String, targetHolder: EditTagHolderType): Boolean {
        // Compares against what the view currently displays, which may differ from state.
        return when (targetHolder) {
            EditTagHolderType.ALL_TAGS_HOLDER -> {
                !editTagsView.tagsFromAllTagsHolder.contains(tag)
            }
            EditTagHolderType.SMART_TAGS_HOLDER -> {
                !editTagsView.tagsFromSmartTagsHolder.contains(tag)
            }
        }
    }

    /**
     * Returns all tags that all selected transactions to be edited have in common.
     *
     * Falls back to the initially selected tags if the transactions have no tags in common
     * or cannot be loaded.
     */
    private val commonTags: List<String>
        get() = session?.let { realm ->
            realm.transactionRepository?.findByIds(transactionIds)?.let { transactions ->
                when {
                    // No loaded transactions yields an empty list, which takeIf turns into null,
                    // so the constructor tags are used.
                    transactions.isEmpty() -> {
                        emptyList()
                    }
                    else -> {
                        // reduce is only reached with at least one transaction. Intersection uses
                        // the tag objects' equality, e.g. {A, B} and {B, C} give [B]; an empty
                        // intersection also falls back.
                        transactions.map { transaction -> transaction.tags.toList() }
                            .reduce { acc, categories -> acc.intersect(categories).toList() }
                            .map { category -> category.name }
                    }
                }.takeIf { strings ->
                    strings.isNotEmpty()
                }
            }
        } ?: selectedTags

    /**
     * Empty for several ids, an unknown transaction or a transaction without a rule.
     */
    private val singleTransactionTags: List<String>
        get() = singleTransaction?.
            ruleForBank?.
            categories?.
            map { category -> category.name } ?: emptyList()

    /**
     * Serializable so it can be restored from the presenterState constructor argument.
     */
    data class EditTransactionTagsPresenterState(
        val selectedTags: List<String> = emptyList(),
        val selectedSmartTags: List<String> = emptyList()
    ) : java.io.Serializable

    private val singleTransaction: Transaction2?
        get() {
            // Only exactly one id counts as a single transaction; every access queries the
            // repository again.
            return if (transactionIds.size == 1) {
                session?.transactionRepository?.findById(transactionIds.single())
            } else {
                null
            }
        }
}
