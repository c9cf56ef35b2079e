/*
 * Checks the amount field of CreateOfflineTransactionActivity on a cash account, after the master
 * password has been created in the @Before step. Adding a sum with an empty amount must not show
 * the holder for additional sums. Text typed into the amount is reduced to its digits and shown as
 * a negative euro amount read as cents. The saved transaction must carry that same amount.
 */
package com.norvonor.veldadex.android.ui

import android.os.Looper
import android.view.View
import android.widget.EditText
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import com.norvonor.veldadex.android.createMasterPassword
import com.norvonor.veldadex.android.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.math.BigDecimal

/** The amount of an offline transaction: an empty one adds no sum to the transaction's sums; what is not a digit is dropped. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class OfflineTransactionRulesTest {
    @Before
    fun firstStart() {
        createMasterPassword("offline transaction master password")
    }

    @Test
    fun anEmptyAmountAddsNoSumAndWhatIsNotADigitIsDropped() {
        val accountId = cashAccount()
        val intent = CreateOfflineTransactionActivity.createIntent(RuntimeEnvironment.getApplication(), accountId, null, false)
        val activity = Robolectric.buildActivity(CreateOfflineTransactionActivity::class.java, intent).setup().get()
        val amount = activity.findViewById<EditText>(ViewIds.create_offline_transaction_view_sum_controller_amount)
        amount.setText("")
        // Pressing add with an empty amount is the case under test; the looper is idled so that
        // any reaction is drawn before the check.
        activity.findViewById<View>(ViewIds.create_offline_transaction_view_sum_controller_add_new_sum).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The holder for additional entries staying hidden shows that the empty amount was not
        // taken as a sum.
        assertFalse("an empty amount was added as a sum", activity.findViewById<View>(ViewIds.create_offline_transaction_view_additional_enter_holder).isShown)

        // From 7x.5y0 only 7, 5 and 0 remain; read as cents, 750 becomes 7,50, shown negative with
        // the euro sign.
        amount.setText("7x.5y0")
        // The space before the euro sign is a no-break space, which is replaced so that the text
        // compares with a plain space.
        assertEquals("-7,50 €", amount.text.toString().replace('\u00A0', ' '))
        shadowOf(activity).clickMenuItem(R.id.action_done)
        idleUntil("transaction on the account") { transactions(accountId).isNotEmpty() }
        // The stored transaction's amount is -7.50, the same value the field showed.
        assertEquals(BigDecimal("-7.50"), transactions(accountId).single().second)
    }

    @Test
    fun digitsTypedOneByOneAreReadAsCents() {
        val intent = CreateOfflineTransactionActivity.createIntent(RuntimeEnvironment.getApplication(), cashAccount(), null, false)
        val amount = Robolectric.buildActivity(CreateOfflineTransactionActivity::class.java, intent).setup().get()
            .findViewById<EditText>(ViewIds.create_offline_transaction_view_sum_controller_amount)
        "12".forEach { amount.text.insert(amount.selectionStart, it.toString()) }
        assertEquals("-0,12 €", amount.text.toString().replace('\u00A0', ' '))
    }
}
