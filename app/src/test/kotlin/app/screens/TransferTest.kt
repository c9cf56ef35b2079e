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
import com.norvonor.veldadex.android.ui.QrCodeScannerActivity
import com.norvonor.veldadex.android.ui.openTransaction
import com.norvonor.veldadex.android.ui.transactionSearch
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
import java.io.File

/** A transfer from a bank account: account, partner (an IBAN the kernel refuses first), amount, review; its authorisation, a paid feature, opens the paywall without a licence. */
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
        return launch(intent).withTheFirstAccount()
    }

    /** The first account chosen on the payment screen. */
    private fun Activity.withTheFirstAccount(): Activity {
        val accountList = findViewById<RecyclerView>(ViewIds.list_of_accounts)
        idleUntil("account list") { (accountList.adapter?.itemCount ?: 0) >= 2 }
        accountList.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        accountList.layout(0, 0, 1000, 2000)
        accountList.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(ViewIds.payment_account_frame_layout).performClick()
        idle()
        return this
    }

    /** Led up to the amount step of a transfer to a valid IBAN. */
    private fun amountOfATransferToMaxMuster(): Activity {
        val screen = paymentFromTheFirstAccount()
        screen.findViewById<EditText>(ViewIds.payment_receiver_name).setText("Max Muster")
        screen.findViewById<EditText>(ViewIds.payment_iban).setText("DE75512108001245126199")
        next(screen)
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
        assertTrue(alertMessages().toString(), refused in alertMessages())
        ShadowDialog.getLatestDialog().dismiss()

        screen.findViewById<EditText>(ViewIds.payment_iban).setText("DE75 5121 0800 1245 1261 99")
        next(screen)
        screen.findViewById<EditText>(ViewIds.amount).setText("12,50")
        screen.findViewById<EditText>(ViewIds.transfer_reason).setText("Dinner")
        next(screen)
        // Before the first sync the app knows no balance: it asks whether to pay beyond it, and the answer is yes.
        assertTrue(alertMessages().any { it.contains(application.getString(R.string.NewPayment_ClickedNext_WarningAlert_OverLimit_Text)) })
        ShadowDialog.getLatestDialog().findViewById<Button>(android.R.id.button1).performClick()
        idle()
        assertTrue(screen.findViewById<View>(ViewIds.payment_review_payment_view).isShown)
        return screen
    }

    /** The FAB of a bank transaction's details: the payment starts from the transaction, its counterparty filled in. */
    @Test
    fun aTransferFromABankTransactionStartsWithItsCounterpartyAndReachesItsReview() {
        val bankData = File(System.getProperty("standin.kernel.bankdata")!!)
        // Balances of 0,00, as before a sync (the store outlives the test): a transfer goes beyond them.
        bankData.writeText(bankData.readText().replaceFirst("[]", "[${TransactionDetailsTest.TRANSACTIONS}]").replace(Regex("\"balance\": \"[0-9.]+\""), "\"balance\": \"0.00\""))
        sync()
        val list = transactionSearch()
        list.get().openTransaction("Refund")
        list.get().findViewById<View>(R.id.open_fab_menu).performClick()
        val payment = nextStarted { screenOf(it) == PaymentFragment::class.java }
        list.pause()
        val screen = launch(payment).withTheFirstAccount()
        assertEquals("Employer", screen.findViewById<EditText>(ViewIds.payment_receiver_name).text.toString())
        screen.findViewById<EditText>(ViewIds.payment_iban).setText("DE75 5121 0800 1245 1261 99")
        next(screen)
        assertEquals("Refund", screen.findViewById<EditText>(ViewIds.transfer_reason).text.toString())
        next(screen)
        ShadowDialog.getLatestDialog().findViewById<Button>(android.R.id.button1).performClick()
        idle()
        assertTrue(screen.findViewById<View>(ViewIds.payment_review_payment_view).isShown)
    }

    @Test
    fun aTransferIsAuthorisedOnlyWithALicence() {
        val review = transferUpToTheReview()
        review.findViewById<Button>(ViewIds.payment_review_authorize_payment_button).performClick()

        // Without a licence the payment feature is locked: the paywall opens instead of the TAN screen.
        launch(nextStarted { screenOf(it) == PaywallTeaserFragment::class.java })
        assertTrue(shadowOf(application).peekNextStartedActivity()?.let { screenOf(it) == PaymentAuthFragment::class.java } != true)
    }

    /** Without templates the template row opens nothing; a transfer saved as template is picked for the next one. */
    @Test
    fun aTransferSavedAsTemplateIsPickedForTheNext() {
        val withoutTemplates = paymentFromTheFirstAccount()
        withoutTemplates.findViewById<View>(ViewIds.payment_select_receiver_select_template_layout).performClick()
        idle()
        assertTrue(withoutTemplates.findViewById<View>(ViewIds.payment_template_picker_view) == null &&
            shadowOf(application).peekNextStartedActivity()?.let { screenOf(it) == PaymentTemplatePickerFragment::class.java } != true)

        transferUpToTheReview().findViewById<Button>(ViewIds.payment_review_template_button).performClick()
        idle()

        val screen = paymentFromTheFirstAccount()
        screen.findViewById<View>(ViewIds.payment_select_receiver_select_template_layout).performClick()
        idle()
        screenShowing(screen, ViewIds.payment_template_picker_view).findViewById<RecyclerView>(ViewIds.list).tapRow("Max Muster")
        idle()

        assertEquals("Max Muster", screen.findViewById<EditText>(ViewIds.payment_receiver_name).text.toString())
        next(screen)
        assertEquals("Dinner", screen.findViewById<EditText>(ViewIds.transfer_reason).text.toString())
    }

    @Test
    fun aScannedPaymentLinkFillsTheTransfer() {
        val screen = paymentFromTheFirstAccount()
        screen.window.decorView.tapText(application.getString(R.string.payment_select_receiver_scan_qr_code))
        idle()
        val scanIntent = nextStarted { it.component?.className == QrCodeScannerActivity::class.java.name }
        val scanner = launch(scanIntent)
        val code = "paymentrequest:?name=Erika+Muster&iban=DE44500105175407324931&amount=8.40&currency=EUR&reason=Cinema"
        scanner.findViewById<me.dm7.barcodescanner.zxing.ZXingScannerView>(ViewIds.scanner_view)
            .handleDecodedResult(com.google.zxing.Result(code, null, null, com.google.zxing.BarcodeFormat.QR_CODE))
        idle()
        assertTrue(scanner.isFinishing)
        returnFrom(scanner, scanIntent)
        idle()

        assertEquals("Erika Muster", screen.findViewById<EditText>(ViewIds.payment_receiver_name).text.toString())
        next(screen)
        assertEquals("Cinema", screen.findViewById<EditText>(ViewIds.transfer_reason).text.toString())
    }

    @Test
    fun aStandingOrderIsLockedBehindThePaywall() {
        val screen = amountOfATransferToMaxMuster()
        screen.findViewById<android.widget.Switch>(ViewIds.standing_order_switch).performClick()
        idle()

        launch(nextStarted { screenOf(it) == PaywallTeaserFragment::class.java })
        assertTrue(!screen.findViewById<android.widget.Switch>(ViewIds.standing_order_switch).isChecked)
    }

    /** The execution date field tapped, the day so many days from today picked and OK tapped. */
    private fun pickExecutionDate(screen: Activity, daysFromToday: Int) {
        screen.findViewById<EditText>(ViewIds.execute_on_edit).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1f, 1f, 0))
        idle()
        val picker = (screen as androidx.fragment.app.FragmentActivity).supportFragmentManager.findFragmentByTag("datePickerDialog") as com.wdullaer.materialdatetimepicker.date.DatePickerDialog
        val day = java.util.Calendar.getInstance().apply { add(java.util.Calendar.DAY_OF_MONTH, daysFromToday) }
        picker.onDayOfMonthSelected(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH), day.get(java.util.Calendar.DAY_OF_MONTH))
        picker.dialog!!.window!!.decorView.tapText(application.getString(R.string.payment_select_amount_date_picker_okay))
        idle()
    }

    /** A newly picked execution date is also the start that a standing order shows. */
    @Test
    fun aPickedExecutionDateIsTheStandingOrderStart() {
        val screen = amountOfATransferToMaxMuster()
        pickExecutionDate(screen, 10)
        assertEquals(screen.findViewById<TextView>(ViewIds.execute_on).text.toString(), screen.findViewById<TextView>(ViewIds.start_on).text.toString())
    }

    /** Today, picked after a later day, is the execution date again. */
    @Test
    fun todayPickedAfterALaterDayIsTheExecutionDateAgain() {
        val screen = amountOfATransferToMaxMuster()
        pickExecutionDate(screen, 10)
        pickExecutionDate(screen, 0)
        assertEquals(app.format.token.UiFormatter.formatTransactionDate(java.util.Date()), screen.findViewById<TextView>(ViewIds.execute_on).text.toString())
    }
}
