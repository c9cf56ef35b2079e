/*
 * Lets the user request money and share the resulting payment request. onViewCreated builds a
 * RequestMoneyPresenter with the found view, a ShareRequestMenuPresenter and a
 * RequestMoneyEventHandler, and the presenter reports its results back through that handler. A
 * PaymentURLResultViewModel becomes a share chooser that attaches the QR code as a PNG file when
 * bytes are present and falls back to plain text otherwise. "NAVIGATE_CLOSE" leaves the screen,
 * any other string throws, and other types are ignored.
 */
package app.screens

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import androidx.core.content.FileProvider
import app.menu.ShareRequestMenuPresenter
import app.presenter.RequestMoneyPresenter
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.ui.model.PaymentURLResultViewModel
import de.veldadex.ui.view.RequestMoneyView
import de.veldadex.ui.view.alerts.ToastView
import app.navigation2.Navigator
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class RequestMoneyFragment : BaseScreen<RequestMoneyPresenter>() {

    companion object {
        fun open(navigationContext: NavigationContext) {
            BaseScreen.navigate(navigationContext, RequestMoneyFragment::class.java)
        }
    }

    override val layoutResId: Int = R.layout.request_money_screen

    override val menuResId: Int = R.menu.menu_request_money_screen

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Application.accessor.component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHomeAsUpEnabled(true)
        // Stored before the presenter is built because the presenter receives this same object
        // cast back to ShareRequestMenuPresenter.
        menuHandler = ShareRequestMenuPresenter()

        val requestMoneyView = requireView().findViewById<RequestMoneyView>(ViewIds.request_money_view)

        presenter = RequestMoneyPresenter(
            requestMoneyView,
            RequestMoneyEventHandler(),
            menuHandler as ShareRequestMenuPresenter,
            analyticsCollector,
            getPresenterState(savedInstanceState),
            injector
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private inner class RequestMoneyEventHandler : Navigator {
        override fun navigate(destination: Any?) {
            when (destination) {
                is PaymentURLResultViewModel -> {
                    val shareIntent = Intent(Intent.ACTION_SEND)
                    // Assigning flags replaces any earlier ones, which is why the read-URI grant
                    // below is added later with addFlags rather than set here.
                    shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS or
                        Intent.FLAG_ACTIVITY_CLEAR_TASK

                    val qrCode = destination.qrCode
                    // A null or zero-length array skips the file entirely and shares text only.
                    if (qrCode != null && !qrCode.isEmpty()) {
                        try {
                            // A null externalCacheDir makes createTempFile fall back to the
                            // default temporary directory.
                            val tempFile = File.createTempFile("qrCodeShare", ".png", activity!!.externalCacheDir)
                            tempFile.deleteOnExit()
                            // use closes the stream even if decoding or compression throws.
                            FileOutputStream(tempFile).use { fos ->
                                BitmapFactory.decodeByteArray(qrCode, 0, qrCode.size).compress(
                                    Bitmap.CompressFormat.PNG,
                                    85,
                                    fos
                                )
                                // Flushes before use closes the stream, so the file is complete
                                // before its URI is attached below.
                                fos.flush()
                            }
                            shareIntent.putExtra(
                                Intent.EXTRA_STREAM,
                                FileProvider.getUriForFile(activity!!, "com.norvonor.veldadex.android.provider", tempFile)
                            )
                        } catch (e: IOException) {
                            // When writing fails, no stream extra is attached, yet the type below
                            // is still image/png, so the share carries only subject and text.
                            e.printStackTrace()
                        }
                        shareIntent.type = "image/png"
                    } else {
                        shareIntent.type = "text/plain"
                    }
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, destination.shareTitle)
                    shareIntent.putExtra(Intent.EXTRA_TEXT, destination.shareMessage)
                    // Lets the chosen app read the FileProvider URI; it has no effect when no
                    // stream was attached.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

                    try {
                        // Wrapping in a chooser makes the user pick the target app each time; if
                        // no activity can be started, an export-failed toast is shown instead.
                        startActivity(Intent.createChooser(shareIntent, resources.getString(R.string.share_chooser_title)))
                    } catch (e: ActivityNotFoundException) {
                        infoToastQueue.showInfoType(ToastView.MessageType.EXPORT_TO_FILE_FAILED)
                    }
                }
                is String -> {
                    // Any string other than "NAVIGATE_CLOSE" throws IllegalStateException naming
                    // the unknown transition.
                    when (destination) {
                        "NAVIGATE_CLOSE" -> navigationHost?.replaceCurrent()
                        else -> throw IllegalStateException("Unknown Request Money screen transition: $destination")
                    }
                }
            }
        }
    }
}
