/*
 * Fills a dialog from a hint overlay model on resume: the main text (empty when null), the
 * subtext, the news model's subtitle and title, and the button label. Missing news or button
 * models pass null to the dialog, and the presenter registers itself as the dialog's listener at
 * construction.
 */
package app.presenter

import app.injection.factories.UrlRequestQueue
import de.veldadex.ui.model.HintOverlayNavigationModel
import de.veldadex.ui.view.DialogView

class HintOverlayPresenter(private val hintOverlayView: DialogView,
                             private val hintOverlayNavigationModel: HintOverlayNavigationModel,
                              private val openUrlPipe: UrlRequestQueue) : PresenterBase(), DialogView.DialogListener {

    init {
        hintOverlayView.listener = this
    }

    override fun onResume2() {
        hintOverlayView.showDialog(hintOverlayNavigationModel.text.orEmpty(), hintOverlayNavigationModel.subtext)

        hintOverlayView.showConfirmation(hintOverlayNavigationModel.newsModel?.subtitle, hintOverlayNavigationModel.newsModel?.title)
        hintOverlayView.setButtonTitle(hintOverlayNavigationModel.buttonModel?.label)
    }

    override fun onDialogButtonClicked() {
        hintOverlayNavigationModel.buttonModel?.action
    }

}
