/*
 * Lists saved payment templates filtered by a search string, newest first. Each search term
 * emitted by the menu is copied into the serializable presenter state, and the live Realm query is
 * rebuilt from it. Every change of the current results is pushed into the list view. Tapping a
 * template navigates with it, and the template action deletes it; both first log a PaymentTemplate
 * analytics event with an action segment.
 */
package app.presenter

import app.backup.RealmWriter
import app.data.model.Transaction2
import de.veldadex.ui.view.TemplateListView
import app.navigation2.Navigator
import app.menu.VoidMenuStateView
import app.analytics.AnalyticsTracker
import app.util.disposeList
import app.util.onListChange
import app.util.sortedByCreatedTimestamp
import app.util.transactionRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.realm.RealmResults
import io.realm.Sort
import java.io.Serializable
import java.util.HashMap

class PaymentTemplatePickerPresenter(private val paymentTemplatePickerView: TemplateListView,
        private val paymentTemplatePickerNavigator: Navigator,
        private val menuController: VoidMenuStateView,
        private val analyticsCollector: AnalyticsTracker,
        state: Serializable?, session: RealmWriter?) :
        BasePresenter<PaymentTemplatePickerPresenter.PaymentTemplatePickerPresenterState>(session,
        state), TemplateListView.Listener {

    data class PaymentTemplatePickerPresenterState(val searchString: String = "") : Serializable

    init {
        paymentTemplatePickerView.listener = this
    }

    override fun createInitialState(): PaymentTemplatePickerPresenterState {
        return PaymentTemplatePickerPresenterState()
    }

    /**
     * Current live query. It is kept so it can be disposed before a new query replaces it, or when
     * the presenter pauses.
     */
    private var templates: RealmResults<Transaction2>? = null

    private fun loadTemplates() {
        useSession()?.let { session ->

            val repository = session.transactionRepository()
            val searchString = state.searchString
            // Disposing the old results first stops their change callback from overwriting the
            // view with matches for an outdated search string.
            templates?.let { it.disposeList() }
            // The results are sorted by created timestamp in descending order, so the newest
            // templates come first.
            val results = repository.querySearch(searchString,true)
                    .sortedByCreatedTimestamp(Sort.DESCENDING)

            results.onListChange { v -> paymentTemplatePickerView.templates = v }

            templates = results
        }
    }

    override fun onPause() {
        super.onPause()

        templates?.let { it.disposeList() }
    }

    override fun onResume2() {
        super.onResume2()

        loadTemplates()

        // The subscription is disposed on pause and rebuilt on each resume. It is observed on the
        // main thread because the handler updates the view and queries through the session.
        menuController.searchEvents()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { searchString ->
                    updateState(state.copy(searchString = searchString))
                    // loadTemplates reads state.searchString, so it must run after updateState; in
                    // the other order the query would still use the previous term.
                    loadTemplates()
                }
                .disposeOnPause()
    }

    override fun onTemplateActionClicked(template: Transaction2) {
        val segmentation = HashMap<String, String>()
        segmentation["action"] = "delete"
        analyticsCollector.trackEventWithSegmentation("PaymentTemplate", segmentation)
        useSession()?.let { session ->

            val repository = session.transactionRepository()
            // The view is not touched here; the list shown relies on the change callback
            // registered on the live results.
            repository?.deleteElement(template)
        }
    }

    override fun onTemplateTapped(template: Transaction2) {
        val segmentation = HashMap<String, String>()
        segmentation["action"] = "select"
        analyticsCollector.trackEventWithSegmentation("PaymentTemplate", segmentation)
        paymentTemplatePickerNavigator.navigate(template)
    }

}
