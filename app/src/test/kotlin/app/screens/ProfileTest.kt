package app.screens

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.canhub.cropper.CropImage
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import com.norvonor.veldadex.android.createMasterPassword
import com.norvonor.veldadex.android.idleUntil
import com.norvonor.veldadex.android.ui.VeldadexScreenManagementActivity
import com.norvonor.veldadex.android.ui.VeldadexScreenManager
import de.veldadex.util.LocalizedStrings.EmailValidationStrings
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

/**
 * The profile's e-mail: a malformed address is refused on the screen; a good one goes to the licence server stand-in, which
 * refuses. The name and picture: the profile keeps them on the management server only, so a new user gives them while
 * creating an ID, whose code the server stand-in refuses.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ProfileTest {
    private val application = RuntimeEnvironment.getApplication()

    @Before
    fun firstStart() {
        createMasterPassword("profile master password")
    }

    /** The texts of the dialogs on screen. */
    private fun dialogTexts(): List<String> {
        fun texts(view: View): List<String> = when (view) {
            is TextView -> listOf(view.text.toString())
            is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
        return ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { texts(it.window!!.decorView) }
    }

    /** Each alert on screen answered with its positive button, until no more come (the start's licence registration is refused too). */
    private fun answerAlerts() {
        repeat(20) {
            idleUntil("alerts") { true }
            val shown = ShadowDialog.getShownDialogs().filter { it.isShowing }
            shown.forEach {
                when (it) {
                    is androidx.appcompat.app.AlertDialog -> it.getButton(DialogInterface.BUTTON_POSITIVE)?.performClick() ?: it.dismiss()
                    is android.app.AlertDialog -> it.getButton(DialogInterface.BUTTON_POSITIVE)?.performClick() ?: it.dismiss()
                    else -> it.dismiss()
                }
            }
            Thread.sleep(100)
        }
    }

    private fun Activity.submitEmail(address: String) {
        findViewById<EditText>(R.id.edit_email_input).setText(address)
        findViewById<EditText>(R.id.edit_email_verification_input).setText(address)
        shadowOf(this).clickMenuItem(R.id.action_save)
    }

    @Test
    fun aMalformedAddressIsRefusedAndTheServerRefusesAGoodOne() {
        val screen = Robolectric.buildActivity(VeldadexScreenManagementActivity::class.java,
            VeldadexScreenManager.createIntent(application, EditEmailFragment::class.java)).setup().get()
        idleUntil("e-mail fields") { screen.findViewById<EditText>(R.id.edit_email_input) != null }
        answerAlerts()

        screen.submitEmail("anna.example.org")
        idleUntil("refusal of the address") { dialogTexts().contains(EmailValidationStrings.failedErrorAlertMessage()) }
        answerAlerts()
        assertTrue(dialogTexts().isEmpty())

        screen.submitEmail("anna@example.org")
        val noConnection = application.getString(R.string.No_Connection_Error_Text)
        idleUntil("the server's refusal") { dialogTexts().any { it.startsWith(noConnection) } }
    }

    @Test
    fun theNameAndPictureOfANewIdAreShownAndTheServerRefusesItsCode() {
        // The user lets the app use the camera and read the picked image, as the permission questions ask.
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider::class.java,
            "com.norvonor.veldadex.android.com.squareup.picasso")
        val profile = openFromSettings(ViewIds.settings_user_details_holder)
        answerAlerts()
        // The profile's own empty state (the subscription's beside it has a button of the same id) leads to creating an ID.
        profile.get().findViewById<View>(ViewIds.edit_profile_view)
            .findViewById<View>(ViewIds.settings_user_detail_empty_state_button_continue).performClick()
        // The ID's creation opens above the profile, in the same screen.
        val fragments = (profile.get() as VeldadexScreenManagementActivity).supportFragmentManager
        idleUntil("the ID's creation") { fragments.fragments.any { it is VeldeLixFragment && it.view != null } }
        val creation = fragments.fragments.first { it is VeldeLixFragment }.requireView()
        idleUntil("the e-mail page") { creation.findViewById<View>(R.id.create_new_button) != null }
        answerAlerts()
        creation.findViewById<EditText>(R.id.email_input).setText("anna@example.org")
        creation.findViewById<View>(R.id.create_new_button).performClick()
        creation.findViewById<EditText>(R.id.email_verification_input).setText("anna@example.org")
        creation.findViewById<View>(R.id.create_new_button).performClick()
        idleUntil("the profile page") { creation.findViewById<View>(R.id.next_button)?.isShown == true }

        creation.findViewById<View>(R.id.user_image_button).performClick()
        val picture = profile.next()
        val image = java.io.File(application.cacheDir, "anna.png")
        javax.imageio.ImageIO.write(java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", image)
        val pick = shadowOf(picture.get()).nextStartedActivityForResult
        shadowOf(picture.get()).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        val crop = shadowOf(picture.get()).nextStartedActivityForResult
        shadowOf(picture.get()).receiveResult(crop.intent, Activity.RESULT_OK,
            Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, CropImage.ActivityResult(Uri.fromFile(image), null)))
        profile.back(picture)
        // The page loads the picked image into its picture button (Picasso's target stands on the button).
        idleUntil("the picture") { creation.findViewById<View>(R.id.user_image_button).tag is com.squareup.picasso.Target }

        creation.findViewById<EditText>(R.id.firstname_input).setText("Anna")
        creation.findViewById<EditText>(R.id.lastname_input).setText("Berg")
        creation.findViewById<View>(R.id.next_button).performClick()
        val noConnection = application.getString(R.string.No_Connection_Error_Text)
        idleUntil("the server's refusal") { dialogTexts().any { it.startsWith(noConnection) } }
        assertEquals("Anna", creation.findViewById<EditText>(R.id.firstname_input).text.toString())
    }
}
