/*
 * Drives a blocking loading view from the indicator events of a ProgressIndicator while the
 * presenter is resumed. The subscription starts in onResume2 and is disposed on pause, so events
 * sent while paused do not reach the view. SHOW shows the view and sets its message, CHANGE only
 * updates the message, CLOSE hides the view and DISMISS resets it. Messages come from the event's
 * text, then its resource id, then a default string.
 */
package app.presenter.alert

import app.injection.factories.ProgressIndicator
import app.presenter.BasePresenter2
import com.norvonor.veldadex.android.R
import de.veldadex.ui.view.dialogs.LoadingIndicator

class BlockingIndicatorPresenter(
        blockingIndicatorView: LoadingIndicator,
        blockingScreenLoadingIndicatorManager: ProgressIndicator): BasePresenter2() {

    // Injected params
    private val blockingIndicatorView = blockingIndicatorView
    private val blockingScreenLoadingIndicatorManager = blockingScreenLoadingIndicatorManager

    override fun onResume2() {
        // Subscribed anew on every resume and registered with disposeOnPause, so at most one
        // subscription feeds the view.
        disposeOnPause(blockingScreenLoadingIndicatorManager.observeIndicators()
                .subscribe { data ->
                    val text = data.text
                    val textResId = data.textResId
                    val indicatorAction = data.action

                    when (indicatorAction) {
                        ProgressIndicator.IndicatorData.IndicatorAction.SHOW -> {
                            blockingIndicatorView.showLoading()

                            // A non-empty text wins over a resource id, and -1 means no id was
                            // given. Example: text null and textResId -1 shows
                            // loading_default_text.
                            if (!text.isNullOrEmpty()) blockingIndicatorView.setMessage(text)
                            else if (textResId != -1) blockingIndicatorView.setMessage(textResId)
                            else blockingIndicatorView.setMessage(R.string.loading_default_text)
                        }

                        ProgressIndicator.IndicatorData.IndicatorAction.CHANGE -> {
                            // Same message rule as SHOW, but without showLoading, so a CHANGE
                            // while hidden updates only the text.
                            if (!text.isNullOrEmpty()) blockingIndicatorView.setMessage(text)
                            else if (textResId != -1) blockingIndicatorView.setMessage(textResId)
                            else blockingIndicatorView.setMessage(R.string.loading_default_text)
                        }

                        ProgressIndicator.IndicatorData.IndicatorAction.CLOSE -> blockingIndicatorView.hideLoading()

                        ProgressIndicator.IndicatorData.IndicatorAction.DISMISS -> blockingIndicatorView.reset()

                        else -> {
                        }
                    }
                })
    }

}
