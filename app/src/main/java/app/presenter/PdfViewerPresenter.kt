/*
 * Shows a PDF that is either downloaded from a URL or read as bytes from a parking store under a
 * ticket. The presenter's state is a Boolean that starts false and becomes true when the view
 * reports the PDF as loaded, so `onResume2` starts a load only until that happens. Each resume
 * creates a new subscription to menu actions and each pause disposes it, so there is only one at a
 * time. Going back removes the parked bytes and closes the screen.
 */
package app.presenter

import android.content.Context
import app.di.presenters.AlertQueue
import app.format.token.ParkingTicketStore
import app.injection.factories.ProgressIndicator
import app.menu.BaseMenuPresenter.MenuAction
import app.menu.VoidMenuStateView
import app.model.OpenPdfFileNavigationModel
import app.navigation2.Navigator
import de.veldadex.ui.view.PdfView
import de.veldadex.ui.view.alerts.ErrorMessages
import de.veldadex.util.PdfDownloader
import io.reactivex.disposables.CompositeDisposable
import java.io.File
import java.io.Serializable

class PdfViewerPresenter(
    private val pdfViewerView: PdfView,
    private val pdfViewerMenuController: VoidMenuStateView,
    private val dataParkingLot: ParkingTicketStore,
    private val pdfViewerNavigator: Navigator,
    private val openPdfFileNavigationModel: OpenPdfFileNavigationModel,
    private val infoAlertQueue: AlertQueue,
    private val blockingScreenLoadingIndicatorManager: ProgressIndicator,
    private val context: Context,
    state: Serializable?
) : StatePresenter<Boolean>(state = state), PdfView.PdfListener {

    /**
     * Holds the menu-action subscription; it is replaced on every resume and disposed on pause.
     */
    private var menuActionDisposable: CompositeDisposable? = null

    init {
        pdfViewerView.setListener(this)
    }

    override fun onBackPressed3(): Boolean {
        val fileByteParkingTicket = openPdfFileNavigationModel.fileByteParkingTicket
        // Only a non-empty ticket is removed from the store.
        if (fileByteParkingTicket != null && fileByteParkingTicket.isNotEmpty()) {
            dataParkingLot.remove<Any>(fileByteParkingTicket)
        }
        pdfViewerNavigator.navigate("NAVIGATE_CLOSE")
        return true
    }

    override fun onPause() {
        menuActionDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        // Closing here keeps a download indicator from staying on screen after the screen is left.
        blockingScreenLoadingIndicatorManager.close()
    }

    override fun onResume2() {
        // skip loading once the PDF was loaded
        if (!getOrCreateState()) {
            val urlToPdf = openPdfFileNavigationModel.urlToPdf
            // A non-empty URL takes precedence over parked bytes.
            if (urlToPdf != null && urlToPdf.isNotEmpty()) {
                val fileName = openPdfFileNavigationModel.fileName ?: ""
                val pdfDownloader = PdfDownloader(urlToPdf, fileName, context)
                pdfDownloader.setListener(this)
                blockingScreenLoadingIndicatorManager.showIndicator(ProgressIndicator.IndicatorType.PDF_DOWNLOADING_FROM_URL)
                pdfDownloader.downloadFile()
            } else {
                val parkingTicket = openPdfFileNavigationModel.fileByteParkingTicket
                // When no bytes are parked under the ticket, an empty array is passed to the view.
                val fileBytes = (dataParkingLot.get(parkingTicket) as ByteArray? ?: ByteArray(0))
                pdfViewerView.setPdf(fileBytes)
            }
        }

        // The old subscription is disposed before a new one is made, so two resumes with no pause
        // in between don't leave two active subscriptions.
        menuActionDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        menuActionDisposable = CompositeDisposable()
        menuActionDisposable?.add(
            pdfViewerMenuController.actionEvents().subscribe { menuAction ->
                when (menuAction) {
                    // Share navigates with a new model built from the same ticket, file name and
                    // URL.
                    MenuAction.ACTION_SHARE -> pdfViewerNavigator.navigate(
                        OpenPdfFileNavigationModel(
                            openPdfFileNavigationModel.fileByteParkingTicket,
                            openPdfFileNavigationModel.fileName,
                            openPdfFileNavigationModel.urlToPdf
                        )
                    )
                    else -> {
                        // don't care
                    }
                }
            }
        )
    }

    fun showNoInternetError() {
        infoAlertQueue.showAlert(
            AlertQueue.InfoAlert(
                infoType = ErrorMessages.ErrorType.NO_INTERNET_CONNECTION_TO_DOWNLOAD_PDF,
                negativeButtonAction = { onBackPressed3() }
            )
        )
    }

    override fun onPdfLoaded() {
        // Marking the state as loaded stops later resumes from loading again.
        updateState(true)
    }

    override fun createInitialState(): Boolean {
        return false
    }

    override fun onDownloadFinished() {
        blockingScreenLoadingIndicatorManager.close()
        // The file is looked for in the external cache directory under `fileName`; for example,
        // `doc.pdf` maps to `<cache>/doc.pdf`. If no file is there, the no-internet alert is
        // shown.
        val localFile = File(context.externalCacheDir.toString() + "/" + openPdfFileNavigationModel.fileName)
        if (localFile.exists()) {
            pdfViewerView.setPdf(localFile)
        } else {
            showNoInternetError()
        }
    }
}
