/*
 * Lists picker elements, filters them by the menu's search text and navigates with the element the
 * user picks. The current filter result is kept in presenterState, which comes from the given
 * state or starts empty; refreshElements shows that result, or every element when it is null.
 * Resume refreshes the list and subscribes to search events, and pause disposes that subscription.
 * Picking an element clears every selected flag, marks the picked element, refreshes the list and
 * then navigates.
 */
package app.presenter

import app.menu.VoidMenuStateView
import app.navigation2.Navigator
import de.veldadex.ui.model.SimplePickerElement
import de.veldadex.ui.model.SimplePickerViewModel
import de.veldadex.ui.view.ElementsView
import io.reactivex.disposables.Disposable
import java.io.Serializable
import java.util.Locale

class SimplePickerPresenter(
    simplePickerViewModel: SimplePickerViewModel,
    private val simplePickerView: ElementsView,
    private val statelessMenuController: VoidMenuStateView,
    private val simplePickerNavigator: Navigator,
    state: Serializable?
) : BasePresenter2(), ElementsView.ElementsListener {

    private val viewModel: SimplePickerViewModel = simplePickerViewModel

    private var subscription: Disposable? = null

    init {
        // A restored state brings back the previous filter result, so the first refresh shows the
        // filtered list.
        presenterState = state ?: SimplePickerPresenterState()
        simplePickerView.listener = this
    }

    override fun onBackPressed3(): Boolean {
        simplePickerNavigator.navigate("NAVIGATE_CLOSE")
        return true
    }

    override fun onPause() {
        subscription?.dispose()
    }

    override fun onResume2() {
        refreshElements()
        // Each search event recomputes the filter from the full element list, not from the
        // previous result.
        subscription = statelessMenuController.searchEvents().subscribe { filterElements(it) }
    }

    override fun onElementSelected(simplePickerElement: SimplePickerElement) {
        // Clearing every flag first means only one element is ever selected after a pick.
        for (element in viewModel.elements) {
            element.selected = false
        }
        simplePickerElement.selected = true
        refreshElements()
        simplePickerNavigator.navigate(simplePickerElement)
    }

    private fun refreshElements() {
        val elements = getFilteredElements() ?: viewModel.elements
        simplePickerView.elements = elements
    }

    private fun getFilteredElements(): List<SimplePickerElement>? {
        return presenterState.let { (it as? SimplePickerPresenterState)?.filteredElements }
    }

    private fun filterElements(query: String) {
        // An empty query gives null, which shows all elements. Otherwise the match ignores case in
        // the default locale and checks the title or any search alias; for example, "ban" matches
        // the title "Bank" or the alias "Banking". A null title counts as no match.
        val filteredElements = if (query.isEmpty()) null else viewModel.elements
            .filter { element: SimplePickerElement ->
                element.title?.lowercase(Locale.getDefault())?.contains(query.lowercase(Locale.getDefault())) ?: false || element.searchAliases.orEmpty().any { it.lowercase(Locale.getDefault()).contains(query.lowercase(Locale.getDefault())) }
            }

        saveFilteredElements(filteredElements)
    }

    private fun saveFilteredElements(filteredElements: List<SimplePickerElement>?) {
        // If the stored state has another type, the safe cast gives null, so the filter is dropped
        // and all elements show.
        presenterState = (presenterState as? SimplePickerPresenterState)?.copy(filteredElements = filteredElements)
        refreshElements()
    }

    private data class SimplePickerPresenterState(val filteredElements: List<SimplePickerElement>? = null) : Serializable

}
