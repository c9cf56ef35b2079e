package app.screens

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import com.norvonor.veldadex.android.alertMessages
import com.norvonor.veldadex.android.idleUntil
import com.norvonor.veldadex.android.ui.VeldadexScreenManagementActivity
import com.norvonor.veldadex.android.ui.VeldadexScreenManager
import de.veldadex.ui.model.PaymentViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** A transfer from a bank account: account, partner, amount, review, TAN and the bank's answer. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class TransferTest {
    private val application = RuntimeEnvironment.getApplication()

    @Before
    fun start() = firstStartWithABank()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun next(screen: Activity) {
        shadowOf(screen).clickMenuItem(R.id.action_next)
        idle()
    }

    /** The payment screen as the FAB's "send money" opens it, with the first account chosen. */
    private fun paymentFromTheFirstAccount(): Activity {
        val arguments = Bundle().apply { putSerializable("PAYMENT_DIRECTION_EXTRA_KEY", PaymentViewModel.PaymentDirection.Credit) }
        val intent = VeldadexScreenManager.createIntent(application, PaymentFragment::class.java, arguments)
        val screen = Robolectric.buildActivity(VeldadexScreenManagementActivity::class.java, intent).setup().get()
        val accountList = screen.findViewById<RecyclerView>(ViewIds.list_of_accounts)
        idleUntil("account list") { (accountList.adapter?.itemCount ?: 0) == 2 }
        accountList.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        accountList.layout(0, 0, 1000, 2000)
        accountList.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(ViewIds.payment_account_frame_layout).performClick()
        idle()
        return screen
    }

    /** Led up to the review of 12.50 EUR to a valid IBAN, once refused with a wrong one. */
    private fun transferUpToTheReview(): Activity {
        val screen = paymentFromTheFirstAccount()
        screen.findViewById<EditText>(ViewIds.payment_receiver_name).setText("Max Muster")
        screen.findViewById<EditText>(ViewIds.payment_iban).setText("DE75 5121 0800 1245 1261 98")
        next(screen)
        val refused = application.getString(R.string.NewPayment_ClickedNext_InputInvalid_ErrorAlert_Text,
            application.getString(R.string.NewPayment_InputInvalid_ReceiverIBAN_Text))
        assertEquals(listOf(refused), alertMessages())
        ShadowDialog.getLatestDialog().dismiss()

        screen.findViewById<EditText>(ViewIds.payment_iban).setText("DE75 5121 0800 1245 1261 99")
        next(screen)
        screen.findViewById<EditText>(ViewIds.amount).setText("12,50")
        screen.findViewById<EditText>(ViewIds.transfer_reason).setText("Dinner")
        next(screen)
        assertTrue(screen.findViewById<View>(ViewIds.payment_review_payment_view).isShown)
        return screen
    }

    private fun authorize(screen: Activity, tan: String): Activity {
        screen.findViewById<Button>(ViewIds.payment_review_authorize_payment_button).performClick()
        idle()
        val auth = launch(shadowOf(screen).nextStartedActivity)
        idleUntil("TAN field") { auth.findViewById<View>(ViewIds.tan_field)?.isShown == true }
        auth.findViewById<EditText>(ViewIds.tan_field).setText(tan)
        auth.findViewById<Button>(ViewIds.payment_authorize_payment).performClick()
        val results = listOf(R.string.payment_authorization_success, R.string.payment_authorization_failure).map { application.getString(it) }
        idleUntil("payment result") { auth.findViewById<TextView>(ViewIds.status_title)?.text?.toString() in results }
        return auth
    }

    @Test
    fun aTransferIsAuthorisedWithTheTan() {
        val auth = authorize(transferUpToTheReview(), TAN)

        assertEquals(application.getString(R.string.payment_authorization_success),
            auth.findViewById<TextView>(ViewIds.status_title).text.toString())
    }

    @Test
    fun aWrongTanEndsInTheBanksError() {
        val auth = authorize(transferUpToTheReview(), "000000")

        assertEquals(application.getString(R.string.payment_authorization_failure),
            auth.findViewById<TextView>(ViewIds.status_title).text.toString())
    }

    @Test
    fun aScannedPaymentLinkFillsTheTransfer() {
        val screen = paymentFromTheFirstAccount()
        screen.findViewById<View>(ViewIds.payment_select_receiver_scan_qr_code_layout).performClick()
        idle()
        val scanIntent = shadowOf(screen).nextStartedActivity
        val scanner = launch(scanIntent)
        val code = "paymentrequest:?name=Erika+Muster&iban=DE44500105175407324931&amount=8.40&currency=EUR&reason=Cinema"
        scanner.findViewById<me.dm7.barcodescanner.zxing.ZXingScannerView>(ViewIds.scanner_view)
            .handleDecodedResult(com.google.zxing.Result(code, null, null, com.google.zxing.BarcodeFormat.QR_CODE))
        idle()
        assertTrue(scanner.isFinishing)
        shadowOf(screen).receiveResult(scanIntent, Activity.RESULT_OK, shadowOf(scanner).resultIntent)
        idle()

        assertEquals("Erika Muster", screen.findViewById<EditText>(ViewIds.payment_receiver_name).text.toString())
        next(screen)
        assertEquals("Cinema", screen.findViewById<EditText>(ViewIds.transfer_reason).text.toString())
    }

    @Test
    fun aStandingOrderIsLockedBehindThePaywall() {
        val screen = paymentFromTheFirstAccount()
        screen.findViewById<EditText>(ViewIds.payment_receiver_name).setText("Max Muster")
        screen.findViewById<EditText>(ViewIds.payment_iban).setText("DE75512108001245126199")
        next(screen)
        screen.findViewById<android.widget.Switch>(ViewIds.standing_order_switch).performClick()
        idle()

        val paywall = shadowOf(screen).nextStartedActivity
        assertEquals(PaywallTeaserFragment::class.java, screenOf(paywall))
        launch(paywall)
        assertTrue(!screen.findViewById<android.widget.Switch>(ViewIds.standing_order_switch).isChecked)
    }

    @Test
    fun aTransferKeptAsTemplateFillsTheNextOne() {
        val review = transferUpToTheReview()
        review.findViewById<Button>(ViewIds.payment_review_template_button).performClick()
        idle()

        val screen = paymentFromTheFirstAccount()
        screen.findViewById<View>(ViewIds.payment_select_receiver_select_template_layout).performClick()
        idle()
        val pickerIntent = shadowOf(screen).nextStartedActivity
        assertEquals(PaymentTemplatePickerFragment::class.java, screenOf(pickerIntent))
        val picker = launch(pickerIntent)
        val list = picker.findViewById<RecyclerView>(ViewIds.list)
        idleUntil("templates") { (list.adapter?.itemCount ?: 0) > 0 }
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 2000)
        val row = (0 until list.adapter!!.itemCount).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }
            .first { it.findViewById<TextView>(ViewIds.template_name)?.text?.toString() == "Max Muster" }
        row.performClick()
        idle()
        shadowOf(screen).receiveResult(pickerIntent, Activity.RESULT_OK, shadowOf(picker).resultIntent)
        idle()

        assertEquals("Max Muster", screen.findViewById<EditText>(ViewIds.payment_receiver_name).text.toString())
    }
}
