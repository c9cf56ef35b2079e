/*
 * Turns callbacks on the OAuthWebDelegate base into RxJava streams. Each override pushes its
 * argument into its own processor, and the matching property exposes that processor as a Flowable.
 * The three behavior processors replay their latest value to new subscribers: navigation controls
 * start at false, loading starts at true, and completion has no initial value. The publish
 * processors for web callbacks, URLs and PDFs deliver only items emitted after a subscriber has
 * attached.
 */
package de.veldadex.kernel

import de.veldadex.kernel.banking.OAuthWebDelegate
import de.veldadex.util.queue.Event
import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.PublishProcessor

class OAuthWebDelegateImpl : OAuthWebDelegate() {

    private val showNavigationControlsProcessor = BehaviorProcessor.createDefault(false)
    private val isLoadingProcessor = BehaviorProcessor.createDefault(true)
    /**
     * A callback that arrives while nobody is subscribed is dropped, not queued.
     */
    private val webCallbackProcessor = PublishProcessor.create<String>()
    private val openURLProcessor = PublishProcessor.create<String>()
    private val openPDFProcessor = PublishProcessor.create<String>()
    /**
     * A subscriber that attaches after completed() has fired still receives the last Event,
     * because BehaviorProcessor replays it.
     */
    private val completedProcessor = BehaviorProcessor.create<Event>()

    override fun completed() {
        completedProcessor.onNext(Event.create())
    }

    override fun openPDF(base64PDF: String) {
        openPDFProcessor.onNext(base64PDF)
    }

    override fun openURL(url: String) {
        openURLProcessor.onNext(url)
    }

    override fun showNavigationControls(show: Boolean) {
        showNavigationControlsProcessor.onNext(show)
    }

    override fun webCallback(json: String) {
        webCallbackProcessor.onNext(json)
    }

    override fun isLoading(loading: Boolean) {
        isLoadingProcessor.onNext(loading)
    }

    val completed: Flowable<Event>
        get() = completedProcessor

    val openPDF: Flowable<String>
        get() = openPDFProcessor

    val openURL: Flowable<String>
        get() = openURLProcessor

    val showNavigationControls: Flowable<Boolean>
        get() = showNavigationControlsProcessor

    val webCallback: Flowable<String>
        get() = webCallbackProcessor

    val isLoading: Flowable<Boolean>
        get() = isLoadingProcessor
}
