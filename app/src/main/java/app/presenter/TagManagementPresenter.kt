/*
 * Manages a list of manual tags. In normal mode a click opens a tag. In edit mode clicks build a
 * selection, and menu actions from a SelectionMenuController merge or delete the selected tags.
 * Serializable state holds the edit flag and the selected tag identifiers. The tags field holds
 * the latest name-sorted list from the repository, which is kept current through onListChange once
 * onResume2 has run. After each selection or mode change the view is redrawn and updateViewState
 * publishes a TagManagementMode, so the menu matches the selection count. Repository operations
 * (delete, rename, merge) run only when a session exists.
 */
package app.presenter

import app.backup.RealmWriter
import app.data.model.Category2
import app.menu.BaseMenuPresenter.MenuAction
import app.menu.SelectionMenuController
import app.navigation2.Navigator
import app.util.sortedByName
import app.util.onListChange
import app.util.tagRepository
import de.veldadex.ui.model.ActionItem
import de.veldadex.ui.view.TemplateSelectionView
import de.veldadex.util.addOrRemove
import io.reactivex.disposables.CompositeDisposable
import java.io.Serializable

class TagManagementPresenter(
    private val tagManagementView: TemplateSelectionView,
    private val tagManagementNavigator: Navigator,
    private val tagsMenuController: SelectionMenuController,
    savedInstanceState: Serializable?,
    session: RealmWriter?
) : BasePresenter<TagManagementPresenter.TagManagementPresenterState>(session, savedInstanceState), TemplateSelectionView.Listener {

    /**
     * Stays empty until onResume2 loads tags from a session.
     */
    private var tags = listOf<Category2>()

    init {
        tagManagementView.listener = this
    }

    override fun createInitialState() = TagManagementPresenterState()

    private fun setEditMode(isEditMode: Boolean) {
        // The positional copy sets editMode and replaces selectedTags with an empty list, so both
        // entering and leaving edit mode clear the selection.
        updateState(state.copy(isEditMode, emptyList()))
        tagManagementView.showItems(tags, emptyList(), isEditMode)
        updateViewState()
    }

    /**
     * subscribeToTagsMenu must assign this in onResume2 before onPause reads it.
     */
    private lateinit var compositeSubscription: CompositeDisposable

    private fun subscribeToTagsMenu() {
        compositeSubscription = CompositeDisposable().apply {
            add(tagsMenuController.actionEvents().subscribe { action -> handleMenuAction(action) })
        }
    }

    /**
     * In edit mode, 0 selected tags publishes ALL_DISABLED, 1 publishes SINGLE and 2 or more
     * publish MULTIPLE. In normal mode only the tag count matters: EMPTY_TAGS when the list is
     * empty, otherwise NORMAL.
     */
    private fun updateViewState() {
        if (state.editMode) {
            if (state.selectedTags.isEmpty()) {
                tagsMenuController.publishState(TagManagementMode.STATE_EDIT_ALL_DISABLED)
            } else if (state.selectedTags.size == 1) {
                tagsMenuController.publishState(TagManagementMode.STATE_EDIT_MANUAL_SINGLE)
            } else {
                tagsMenuController.publishState(TagManagementMode.STATE_EDIT_MANUAL_MULTIPLE)
            }
        } else {
            tagsMenuController.publishState(
                if (tags.isEmpty()) {
                    TagManagementMode.STATE_NORMAL_EMPTY_TAGS
                } else {
                    TagManagementMode.STATE_NORMAL
                }
            )
        }
    }

    /**
     * Back first leaves edit mode and closes the screen only from normal mode. It always reports
     * the press as handled.
     */
    override fun onBackPressed3(): Boolean {
        if (state.editMode) {
            setEditMode(false)
        } else {
            tagManagementNavigator.navigate("NAVIGATE_CLOSE")
        }
        return true
    }

    override fun onPause() {
        super.onPause()
        compositeSubscription.dispose()
    }

    override fun onResume2() {
        super.onResume2()
        subscribeToTagsMenu()
        // Without a session no tags are loaded and tags keeps its previous value.
        session?.let {
            val sortedTags = tagRepository(it)
                .findAllManual()
                .sortedByName()
            // On every repository change the view is redrawn with the current selection and mode,
            // and the menu state is republished.
            sortedTags.onListChange {
                tags = it
                tagManagementView.showItems(it, state.selectedTags, state.editMode)
                updateViewState()
            }
            tags = sortedTags
        }

    }

    /**
     * The view is not touched here, only the repository.
     */
    override fun onItemDeleted(tag: Category2) {
        session?.let { tagRepository(it)?.deleteElement(tag) }
    }

    /**
     * In edit mode the clicked identifier goes through addOrRemove on a copy of the selection.
     * Otherwise the tag is opened through the navigator as a MANUAL_TAG ActionItem.
     */
    override fun onItemClicked(clickedTag: Category2) {
        if (state.editMode) {
            val mutableListOf = state.selectedTags.toMutableList()
            mutableListOf.addOrRemove(clickedTag.identifier)
            updateState(state.copy(selectedTags = mutableListOf))
            tagManagementView.showItems(tags, state.selectedTags, state.editMode)
            updateViewState()
        } else {
            tagManagementNavigator.navigate(
                ActionItem(
                    value = clickedTag,
                    actionEnum = ActionItem.ActionType.MANUAL_TAG
                )
            )
        }
    }

    // Merges all other selected tags into the target tag
    override fun onMergeTargetSelected(target: Category2) {
        // Tags and selection are captured before any repository call.
        val allTags: List<Category2> = tags
        val selectedTags = state.selectedTags

        session?.let {


            val categoryRepository = tagRepository(it)

            categoryRepository?.let {
                // The target is filtered out so it is never merged into itself, e.g. with A, B and
                // C selected and B as target, A and C are merged into B.
                val tagsToMerge = allTags
                    .filter { tag ->
                        selectedTags
                            .contains(tag.identifier) && tag.identifier != target.identifier
                    }

                it.mergeTags(tagsToMerge, target)
            }
        }

        // Edit mode is left even when there is no session.
        setEditMode(isEditMode = false)
    }

    override fun onItemRenamed(
        tag: Category2,
        name: String
    ) {
        // An empty name, or one of only '#', never reaches the repository.
        if (name.trimStart('#').isEmpty()) {
            tagManagementView.showEmptyNameError()
            return
        }
        // The confirmation is shown only when the repository returns a non-null result, and it
        // receives both the original tag and that result.
        val renamedTag = session?.let { tagRepository(it)?.renameTag(tag, name) }
        renamedTag?.let { tagManagementView.showMergeConfirmation(tag, it) }
    }

    /**
     * Merges exactly one tag into the target.
     */
    override fun onMergeConfirmed(tag: Category2, target: Category2) {
        session?.let { tagRepository(it)?.mergeTags(listOf(tag), target) }
    }

    override fun onRenameClicked(tag: Category2) {
        tagManagementView.showRenameDialog(tag)
    }

    /**
     * Applies the same selection change as an edit-mode click, but whatever the mode is.
     * directAction is not read.
     */
    override fun onItemToggled(tag: Category2, directAction: Boolean) {
        val mutableListOf = state.selectedTags.toMutableList()
        mutableListOf.addOrRemove(tag.identifier)
        updateState(state.copy(selectedTags = mutableListOf))
        tagManagementView.showItems(tags, state.selectedTags, state.editMode)
        updateViewState()
    }

    private fun handleMenuAction(action: MenuAction) {
        val allTags = tags
        when (action) {
            MenuAction.ACTION_OPEN_EDIT_MODE -> setEditMode(true)
            MenuAction.ACTION_MERGE -> {
                // A merge needs at least two selected tags. With zero or one selected, showTooFewTagsToMerge
                // is called instead of listing candidates.
                if (state.selectedTags.size <= 1) {
                    tagManagementView.showTooFewTagsToMerge()
                } else {
                    // The picker offers only the currently selected tags as possible targets.
                    tagManagementView.showMergeTargetPicker(
                        allTags.filter { predicate -> state.selectedTags.contains(predicate.identifier) }
                    )
                }
            }
            MenuAction.ACTION_DELETE -> {
                // Deletes the selected tags, then clears the selection by leaving edit mode.
                session?.let { tagRepository(it)?.deleteElements(allTags.filter { tag -> state.selectedTags.contains(tag.identifier) }) }

                setEditMode(isEditMode = false)
            }
            else -> {
            }
        }
    }

    /**
     * selectedTags stores tag identifiers, not Category2 objects, so selection survives
     * serialization.
     */
    data class TagManagementPresenterState(
        val editMode: Boolean = false,
        val selectedTags: List<String> = emptyList()
    ) : Serializable

    /**
     * Published to the menu controller to describe the current mode and selection size.
     */
    enum class TagManagementMode {
        STATE_NORMAL,
        STATE_NORMAL_EMPTY_TAGS,
        STATE_EDIT_MANUAL_SINGLE,
        STATE_EDIT_MANUAL_MULTIPLE,
        STATE_EDIT_ALL_DISABLED
    }
}
