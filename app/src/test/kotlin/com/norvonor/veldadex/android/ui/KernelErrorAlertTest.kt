/*
 * Checks that an error offered to KernelErrorsSequence with only a title, and null in every later
 * field, still reaches the user. It does so by looking through the views of every showing dialog
 * for a TextView whose text is that title.
 */
package com.norvonor.veldadex.android.ui

import android.widget.TextView
import com.norvonor.veldadex.android.createMasterPassword
import com.norvonor.veldadex.android.idleUntil
import de.veldadex.kernel.KernelErrorsSequence
import de.veldadex.kernel.banking.Error
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** An error the banking kernel reports, shown over the screen in front. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class KernelErrorAlertTest {
    @Test
    fun anErrorWithoutAMessageShowsItsTitle() {
        createMasterPassword("kernel error master password")
        bankSearch()
        KernelErrorsSequence.offer(Error(1, "BK_NoMessage", "The bank did not answer", null, null, null, null, null))
        idleUntil("the error's title") {
            // Only dialogs still showing count, so a dismissed dialog with the same text would not
            // satisfy the check.
            ShadowDialog.getShownDialogs().filter { it.isShowing }
                .any { dialog -> allViews(dialog.window!!.decorView).any { (it as? TextView)?.text?.toString() == "The bank did not answer" } }
        }
    }
}
