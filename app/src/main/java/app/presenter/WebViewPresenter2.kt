/*
 * Links a URL router to a navigator while the screen is resumed. onResume2 subscribes to two
 * router streams and onPause disposes them. Each event becomes one navigate call with either a
 * TitleState or the host's title. The optional host is read at event time, and publishPageStatus
 * sends load status with the host URL to the relay.
 */
package app.presenter

import app.injection.factories.InformationRelay
import app.navigation2.Navigator
import de.veldadex.ui.interactor.OpenUrlRouter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/*
 *
 * Presenter of the currently open web view
 * It consumes a OpenUrlRouter interactor and forwards the title of the web view
 * to the navigator whenever one of its url events arrives.
 *
 * It also publishes the page status of its current URL to the global information hub
 */

class WebViewPresenter2(
    private val openUrlUseCase: OpenUrlRouter,
    private val webViewHost: WebViewHost?,
    private val urlRequestNavigator: Navigator,
    private val globalInformationHub: InformationRelay
) : BasePresenter2() {

    /**
     * Set only in subscribeToUrlChanges, so onResume2 must run before onPause. Otherwise
     * unsubscribe reads an uninitialized lateinit.
     */
    private lateinit var disposables: CompositeDisposable

    interface WebViewHost {
        val webViewTitle: String?
        val url: String?
    }

    class TitleState(val title: String, val visible: Boolean, val loading: Boolean)

    private fun subscribeToUrlChanges() {
        disposables = CompositeDisposable()
        disposables.add(openUrlUseCase.observeHiddenOpenUrls()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { shouldDisableButtons ->
                val visible = shouldDisableButtons
                var text = ""
                if (webViewHost != null && webViewHost.webViewTitle != null) text =
                    webViewHost.webViewTitle!!
                val titleState = TitleState(
                    title = text,
                    visible = false,
                    loading = visible
                )

                urlRequestNavigator.navigate(titleState)
            })

        disposables.add(openUrlUseCase.observeSimpleUrlRequestEvents()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // With a host, the navigator receives its title as a String, or "" when the title
                // is null. Without a host, it receives TitleState("", visible = true, loading =
                // false).
                var url: Any? = ""
                if (webViewHost != null) {
                    if (webViewHost.webViewTitle != null) url = webViewHost.webViewTitle
                } else {
                    url = TitleState(title = "", visible = true, loading = false)
                }

                urlRequestNavigator.navigate(url)
            })
    }

    private fun unsubscribe() {
        disposables.dispose()
    }

    fun publishPageStatus(didCompleteLoading: Boolean?) {
        val url = webViewHost?.url
        // Publishes only when both host and URL exist. didCompleteLoading is passed as is, null
        // included.
        if (webViewHost != null && url != null) {
            globalInformationHub.publish(didCompleteLoading, url)
        }
    }

    override fun onBackPressed3(): Boolean = false

    override fun onPause() {
        unsubscribe()
    }

    override fun onResume2() {
        subscribeToUrlChanges()
    }
}
