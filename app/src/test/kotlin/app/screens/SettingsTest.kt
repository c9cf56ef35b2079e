/*
 * Robolectric tests that open the settings screen and the screens it leads to, change a setting,
 * then destroy the activity and open it again to check that the store kept the change. Each test
 * starts from firstStart, and noThemeChosen clears the process-wide night mode afterwards.
 * openFromDisplaySettings, touchAndClick and turnOnFingerprintUnlock build the activities and the
 * switch gestures that several tests reuse. The companion runs one loopback HTTP server for the
 * whole class. It writes a configuration file that points the ATM locator's query URL at that
 * server, and names the file's directory in a system property before any test opens the locator.
 */
package app.screens

import android.app.Activity
import android.content.ComponentName
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.hardware.biometrics.BiometricManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.SwitchCompat
import app.presenter.AuthenticationPurpose
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import com.norvonor.veldadex.android.alertMessages
import com.norvonor.veldadex.android.createMasterPassword
import com.norvonor.veldadex.android.idleUntil
import com.norvonor.veldadex.android.restartApp
import com.norvonor.veldadex.android.ui.LockScreenActivity
import com.norvonor.veldadex.android.ui.VeldadexScreenManagementActivity
import com.norvonor.veldadex.android.ui.VeldadexScreenManager
import com.sun.net.httpserver.HttpServer
import de.veldadex.util.LocalizedStrings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.AfterClass
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.file.Files

/** The settings screen as the tab bar opens it; a restart is the screen closed and opened again on the same store. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class SettingsTest {
    /**
     * Runs before every test, so each one starts with Picasso's provider registered and a master
     * password created.
     */
    @Before
    fun firstStart() {
        // As the app's manifest does on a device: Picasso's provider gives it the application.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider::class.java,
            "com.norvonor.veldadex.android.com.squareup.picasso")
        // The fingerprint tests type this exact phrase as the correct password and any other text
        // as a wrong one.
        createMasterPassword("settings master password")
    }

    /** The display settings' row [row] opened from the display settings screen. */
    private fun openFromDisplaySettings(row: Int): ActivityController<Activity> {
        // Builds an intent for the screen manager that names DisplaySettingsScreen as the screen
        // to show.
        val intent = VeldadexScreenManager.createIntent(RuntimeEnvironment.getApplication(), DisplaySettingsScreen::class.java)
        val display = Robolectric.buildActivity(VeldadexScreenManagementActivity::class.java, intent).setup()
        // setup() can return before the screen manager has put DisplaySettingsScreen in place, so
        // the main looper runs until currentScreen is that screen.
        idleUntil("the display settings") { display.get().currentScreen is DisplaySettingsScreen }
        // Empties the application's queue of started activities, so the only intent left in it is
        // the one the row's click starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity != null) Unit
        // The row is looked up by the id the caller passes, so any row of the display settings can
        // be opened this way.
        display.get().findViewById<View>(row).performClick()
        // The controller of the activity that the click started, which the caller then drives and
        // destroys.
        return display.next()
    }

    /** A switch as the finger turns it: the app takes only a change that follows a touch. */
    private fun View.touchAndClick() {
        // One uptime value serves as both the down time and the event time of the synthetic touch.
        val now = SystemClock.uptimeMillis()
        // An ACTION_DOWN at (0, 0) with no meta state reaches the view before the click, which
        // gives the click the touch that precedes it.
        dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        // The view stays pressed only while performClick runs, so a listener that checks isPressed
        // sees a press, and the view is not left pressed afterwards.
        isPressed = true
        performClick()
        isPressed = false
    }

    /** A chosen theme holds for the whole process (AppCompat's default night mode): the next test starts without. */
    @After
    fun noThemeChosen() {
        // Without this reset, the light theme picked in theThemeChosenInTheDisplaySettingsIsKept
        // would still apply when the next test in the same process starts.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED)
    }

    /** The settings tab opened where a screen without tabs came first shows the tabs. */
    @Test
    fun theSettingsTabShowsTheTabsWhereAScreenWithoutThemCameFirst() {
        // The first screen shown here is the display settings, which has no tab bar.
        val application = RuntimeEnvironment.getApplication()
        val screens = Robolectric.buildActivity(VeldadexScreenManagementActivity::class.java,
            VeldadexScreenManager.createIntent(application, DisplaySettingsScreen::class.java)).setup()
        idleUntil("the display settings") { screens.get().currentScreen is DisplaySettingsScreen }
        // newIntent hands the settings intent to the activity that already exists, so the screen
        // changes in place and no second activity is built.
        screens.newIntent(VeldadexScreenManager.createIntent(application, SettingsFragment::class.java))
        idleUntil("the settings screen") { screens.get().currentScreen is SettingsFragment }
        // isShown is true only if the tab bar and all of its ancestors are visible and attached.
        assertTrue(screens.get().findViewById<View>(ViewIds.bottom_navigation_view_layout).isShown)
    }

    @Test
    fun theAutomaticLockIntervalIsKeptAfterARestart() {
        val first = openSettings()
        // A tap on the automatic lock row opens a single-choice dialog of intervals.
        first.get().findViewById<View>(R.id.automatic_lock_option).performClick()
        idleUntil("the interval choice") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The label of the fourth entry (position 3) is read before the click, so the check does
        // not depend on which intervals the list holds.
        val chosen = dialog.listView.adapter.getItem(3).toString()
        // No view is passed; position 3 and id 3 both select that fourth entry.
        dialog.listView.performItemClick(null, 3, 3)
        val shown = first.get().findViewById<TextView>(R.id.automatic_lock_mode)
        idleUntil("the interval shown") { shown.text.toString() == chosen }
        // The full lifecycle runs down, so the next openSettings builds a fresh activity that can
        // only show the interval it reads back from the store.
        first.pause().stop().destroy()

        val again = openSettings().get().findViewById<TextView>(R.id.automatic_lock_mode)
        idleUntil("the interval as kept") { again.text.toString() == chosen }
    }

    @Test
    fun theSettingsTabReachedAgainShowsOnceAndItsAppIconScreenIsTitled() {
        val settings = openSettings()
        // Leaves the settings screen for the contracts tab.
        settings.get().findViewById<View>(R.id.bottom_navigation_contracts).performClick()
        // Runs the main looper's tasks that fall within 300 ms of the clock, which includes
        // delayed ones the tab switch posts.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300))
        // The activity that the contracts tab started.
        val tabs = settings.next()
        tabs.get().findViewById<View>(R.id.bottom_navigation_settings).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300))
        var again: android.content.Intent? = null
        // The lambda records each started intent in again and stops waiting at the first one that
        // is not null.
        idleUntil("the settings tab") { shadowOf(tabs.get()).nextStartedActivity?.also { again = it } != null }
        // Brought to the front (FLAG_ACTIVITY_REORDER_TO_FRONT): the tabs' activity gets the intent.
        tabs.newIntent(again)
        // Waits until the reused activity has switched its screen to the settings screen.
        idleUntil("the settings screen") { (tabs.get() as VeldadexScreenManagementActivity).currentScreen is SettingsFragment }
        // Exactly one fragment, the settings screen, may be in the fragment manager, so reaching
        // the tab again does not stack a second copy.
        assertEquals(listOf(SettingsFragment::class.java), tabs.get().let { it as androidx.fragment.app.FragmentActivity }
            .supportFragmentManager.fragments.map { it.javaClass })

        // From the settings screen reached again, the display settings open inside the same
        // activity.
        tabs.get().findViewById<View>(R.id.display_setting_view).performClick()
        // Waits until the display settings' app icon row exists in the view tree.
        idleUntil("the display settings") { tabs.get().findViewById<View>(ViewIds.display_settings_view_app_icon_layout) != null }
        tabs.get().findViewById<View>(ViewIds.display_settings_view_app_icon_layout).performClick()
        // The dark icon is shown only once the app icon screen is up.
        idleUntil("the app icons") { tabs.get().findViewById<View>(ViewIds.dark_icon)?.isShown == true }
        // The action bar's title must be the localized appearance title, not one left over from an
        // earlier screen.
        assertEquals(LocalizedStrings.GeneralStrings.settingsAppearanceTitle(),
            (tabs.get() as VeldadexScreenManagementActivity).supportActionBar!!.title)
    }

    @Test
    fun theSecurityRowOpensTheSecurityPage() {
        // Robolectric's WebView shadow records the last URL passed to loadUrl, which is what is
        // compared here.
        val page = shadowOf(openFromSettings(R.id.security).get().findViewById<WebView>(ViewIds.web_view))
        // Expected: the localized root URL followed by the fixed path "/kb/65".
        assertEquals(LocalizedStrings.UrlStrings.root() + "/kb/65", page.lastLoadedUrl)
    }

    /** The category management row opens it where its title is tapped too (the title took the tap and did nothing). */
    @Test
    fun theCategoryManagementRowsTitleOpensCategoryManagement() {
        // The test passes only when the add-category layout of category management is shown after
        // a tap on the row's title.
        openFromSettings(R.id.category_management_option_title).get().shown<View>(ViewIds.add_category_layout)
    }

    @Test
    fun backgroundFetchStaysOffWithoutALicence() {
        val first = openSettings()
        // The tap tries to turn background fetch on; firstStart sets up no licence.
        first.get().findViewById<View>(R.id.auto_refresh_switch).touchAndClick()
        // Lets any handling of the change run before the activity is torn down.
        shadowOf(Looper.getMainLooper()).idle()
        first.pause().stop().destroy()

        val again = openSettings().get().findViewById<SwitchCompat>(R.id.auto_refresh_switch)
        shadowOf(Looper.getMainLooper()).idle()
        // After the restart the switch is off, so the attempt to turn it on without a licence was
        // not stored.
        assertEquals(false, again.isChecked)
    }

    @Test
    fun theSecureKeyboardAndCrashReportSwitchesAreKept() {
        val first = openSettings()
        // Each expected value is the opposite of the switch's starting state, so the test holds
        // whatever default either switch has.
        val keyboardOn = !first.get().findViewById<SwitchCompat>(R.id.secure_keyboard_switch).isChecked
        val crashReportsOn = !first.get().findViewById<SwitchCompat>(R.id.settings_view_share_crashes_switch).isChecked
        first.get().findViewById<View>(R.id.secure_keyboard_switch).touchAndClick()
        first.get().findViewById<View>(R.id.settings_view_share_crashes_switch).touchAndClick()
        // Both toggles are made before the teardown, with no idle in between.
        first.pause().stop().destroy()

        val again = openSettings().get()
        // Lets the new activity bind its stored switch states before they are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(keyboardOn, again.findViewById<SwitchCompat>(R.id.secure_keyboard_switch).isChecked)
        assertEquals(crashReportsOn, again.findViewById<SwitchCompat>(R.id.settings_view_share_crashes_switch).isChecked)
    }

    @Test
    fun theThemeChosenInTheDisplaySettingsIsKept() {
        val display = openFromSettings(R.id.display_setting_view)
        // Picks the light theme.
        display.get().findViewById<View>(ViewIds.display_settings_view_theme_light_layout).performClick()
        // The light theme's tick icon appears once the choice is taken.
        idleUntil("the light theme ticked") { display.get().findViewById<View>(ViewIds.display_settings_view_theme_light_icon).isShown }
        display.pause().stop().destroy()

        val again = openFromSettings(R.id.display_setting_view).get()
        // After reopening, only the light theme carries its tick; the system theme's tick is gone.
        assertEquals(View.VISIBLE, again.findViewById<View>(ViewIds.display_settings_view_theme_light_icon).visibility)
        assertEquals(View.GONE, again.findViewById<View>(ViewIds.display_settings_view_theme_system_icon).visibility)
    }

    @Test
    fun thePartnersSwitchIsKept() {
        val partners = openFromDisplaySettings(ViewIds.display_settings_view_partners_layout)
        val switch = partners.get().findViewById<SwitchCompat>(ViewIds.display_settings_partners_switch_toggle)
        // The switch has to start on, so the single toggle below turns it off.
        idleUntil("the partners switch on") { switch.isChecked }
        switch.touchAndClick()
        partners.pause().stop().destroy()

        val again = openFromDisplaySettings(ViewIds.display_settings_view_partners_layout).get()
        shadowOf(Looper.getMainLooper()).idle()
        // Off after reopening, so the toggle was stored.
        assertEquals(false, again.findViewById<SwitchCompat>(ViewIds.display_settings_partners_switch_toggle).isChecked)
    }

    @Test
    fun theTermsRowOpensTheTermsOfUse() {
        val page = shadowOf(openFromSettings(R.id.terms_info).get().findViewById<android.webkit.WebView>(ViewIds.web_view))
        // The terms are loaded as data with a base URL, not from a URL, so the shadow's record of
        // loadDataWithBaseURL is searched for the text.
        idleUntil("the terms") { page.lastLoadDataWithBaseURL?.data?.contains("Terms of use of this app.") == true }
    }

    /** Rating the app on a device without a store app: the settings stay open. */
    @Test
    fun rateTheAppWithoutAStoreAppKeepsTheSettings() {
        val settings = openSettings()
        // With this check on, Robolectric makes startActivity throw ActivityNotFoundException when
        // no activity resolves the intent, as on a device without a store app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        settings.get().findViewById<View>(R.id.rate_veldadex_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The settings screen is still current, so the failed start neither closed the screen nor
        // left it.
        assertTrue(settings.get().currentScreen is SettingsFragment)
    }

    @Test
    fun anotherAppIconLeadsToThePaywallAndTheIconStays() {
        val icons = openFromDisplaySettings(ViewIds.display_settings_view_app_icon_layout)
        // Picks the dark icon, which is not the current one.
        icons.get().findViewById<View>(ViewIds.dark_icon).performClick()
        // Done on the icon screen leads to a warning dialog that has to be confirmed.
        shadowOf(icons.get()).clickMenuItem(R.id.action_done)
        idleUntil("the icon warning") { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // Confirming the warning starts another screen management activity, and it shows the
        // paywall.
        val paywall = icons.next().get() as VeldadexScreenManagementActivity
        idleUntil("the paywall") { paywall.currentScreen is PaywallTeaserFragment }
        // The component of the dark icon's alias.
        val dark = ComponentName("com.norvonor.veldadex.android", "com.norvonor.veldadex.android.dark")
        // COMPONENT_ENABLED_STATE_DEFAULT means nobody changed the alias's enabled state, so the
        // launcher icon stayed as it was.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
            RuntimeEnvironment.getApplication().packageManager.getComponentEnabledSetting(dark))
    }

    /** The fingerprint switch turned on, on a device whose sensor answers [answer] (BiometricManager's code, 0: enrolled). */
    private fun turnOnFingerprintUnlock(answer: Int): ActivityController<VeldadexScreenManagementActivity> {
        // Robolectric's shadow of the platform BiometricManager, through which the test decides
        // what the sensor reports.
        val sensor = Shadow.extract<ShadowBiometricManager>(RuntimeEnvironment.getApplication().getSystemService(BiometricManager::class.java))
        sensor.setCanAuthenticate(true)
        // The answer is handed to the shadow as the authenticator type:
        // BIOMETRIC_ERROR_NONE_ENROLLED in one case and 0 in the others.
        sensor.setAuthenticatorType(answer)
        val settings = openSettings()
        // Returns right after the tap without idling, so each caller decides what has to happen
        // next.
        settings.get().findViewById<View>(R.id.fingerprint_unlock_switch).touchAndClick()
        return settings
    }

    @Test
    fun fingerprintUnlockIsRefusedWithoutAFingerprintOrWithAWrongPassword() {
        // With no fingerprint enrolled, the tap is expected to raise the no-enrolled-fingerprint
        // warning.
        val noFingerprint = turnOnFingerprintUnlock(BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED)
        val warning = RuntimeEnvironment.getApplication().getString(R.string.no_enrolled_fingerprint_message)
        idleUntil("the warning") { alertMessages().contains(warning) }
        // The switch stays off after the warning.
        assertEquals(false, noFingerprint.get().findViewById<SwitchCompat>(R.id.fingerprint_unlock_switch).isChecked)
        // The first settings activity is destroyed before the second case builds its own.
        noFingerprint.pause().stop().destroy()

        val settings = turnOnFingerprintUnlock(0)
        // With an enrolled sensor the tap starts a password confirmation screen, and this is its
        // controller.
        val confirm = settings.next()
        confirm.get().findViewById<EditText>(ViewIds.password_field).setText("not the master password")
        confirm.get().findViewById<View>(ViewIds.action_button).performClick()
        // Returns from the confirmation to the settings activity, which then handles the wrong
        // password.
        settings.back(confirm)
        val refusal = RuntimeEnvironment.getApplication().getString(R.string.password_not_correct)
        idleUntil("the refusal") { alertMessages().contains(refusal) }
        // After the refusal the switch is still off.
        assertEquals(false, settings.get().findViewById<SwitchCompat>(R.id.fingerprint_unlock_switch).isChecked)
    }

    @Test
    fun fingerprintUnlockIsKeptAfterARestartAndUnlocksTheLockScreen() {
        val settings = turnOnFingerprintUnlock(0)
        val confirm = settings.next()
        // The phrase firstStart used, so the password is accepted.
        confirm.get().findViewById<EditText>(ViewIds.password_field).setText("settings master password")
        confirm.get().findViewById<View>(ViewIds.action_button).performClick()
        settings.back(confirm)
        // The accepted password is followed by the system's biometric prompt.
        idleUntil("the fingerprint prompt") { ShadowBiometricPrompt.getCurrentPrompt() != null }
        // Robolectric's BiometricPrompt shadow ends the current session as a successful
        // authentication.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        // Only after that success does the switch show as on.
        idleUntil("fingerprint unlock on") { settings.get().findViewById<SwitchCompat>(R.id.fingerprint_unlock_switch).isChecked }
        settings.pause().stop().destroy()

        // The restart has to keep fingerprint unlock on for the lock screen below to offer the
        // prompt.
        restartApp()
        // The lock screen is opened for unlocking, as the app opens it after a start.
        val lock = Robolectric.buildActivity(LockScreenActivity::class.java, LockScreenActivity.createIntent(
            RuntimeEnvironment.getApplication(), AuthenticationPurpose.AUTHENTICATE_TO_UNLOCK)).setup()
        idleUntil("the fingerprint prompt of the lock screen") { ShadowBiometricPrompt.getCurrentPrompt() != null }
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        // A successful fingerprint finishes the lock screen, which is the sign that it unlocked.
        idleUntil("unlock by fingerprint") { lock.get().isFinishing }
        lock.pause().stop().destroy()
        val again = openSettings().get().findViewById<SwitchCompat>(R.id.fingerprint_unlock_switch)
        // The setting survives both the restart and the unlock.
        idleUntil("fingerprint unlock as kept") { again.isChecked }
    }

    @Test
    fun theAtmLocatorShowsTheAtmsOfTheMapDataServiceWithoutAKnownLocation() {
        // Fine location is granted in advance, so the locator asks for no permission. Robolectric
        // has no location fix, which leaves the location unknown.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)
        val atm = openFromSettings(R.id.find_atm_relative_layout).get() as VeldadexScreenManagementActivity
        idleUntil("the ATM locator") { atm.currentScreen is AtmLocatorFragment }
        val locationButton = atm.findViewById<android.widget.ImageView>(ViewIds.atm_location_button)
        idleUntil("the location button") { locationButton.isShown }
        // The location button is drawn from R.drawable.unfocused while no location is known.
        assertEquals(R.drawable.unfocused, shadowOf(locationButton.drawable).createdFromResId)

        var map: GoogleMap? = null
        // The map is a child fragment of the locator screen, found by its container id.
        val mapFragment = (atm.currentScreen as AtmLocatorFragment).childFragmentManager.findFragmentById(R.id.fragment_map)
        (mapFragment as SupportMapFragment).getMapAsync { map = it }
        // Two markers means the locator fetched both elements from the local server and placed
        // them.
        idleUntil("the ATMs on the map") { map?.markers?.size == 2 }
        // The first element's title is its name and its snippet joins its amenity and operator.
        // The second has neither a name nor an operator, so its branch is the title and its
        // amenity the snippet.
        assertEquals(listOf("Marienplatz ATM" to "atm - Stadtsparkasse", "Altstadt" to "bank"), map!!.markers.map { it.title to it.snippet })
        // The second element is a way with no lat/lon of its own, so its marker sits at its center
        // (48.1365, 11.5741).
        assertEquals(LatLng(48.1365, 11.5741), map!!.markers[1].position)
    }

    @Test
    fun theAtmLocatorShowsTheLocationButtonOnceLocationIsAllowedInTheSystemsDialog() {
        val atm = openFromSettings(R.id.find_atm_relative_layout).get() as VeldadexScreenManagementActivity
        idleUntil("the ATM locator") { atm.currentScreen is AtmLocatorFragment }
        // No permission was granted, so opening the locator leads to a permission request.
        idleUntil("the system's location dialog") { shadowOf(atm).lastRequestedPermission != null }
        // The user allows it there; the system then hands the answer back to the request.
        val request = shadowOf(atm).lastRequestedPermission
        // The application gets the grant as well, so later permission checks agree with the answer
        // below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*request.requestedPermissions)
        // Answers the request as the system would once the user allows it, with PERMISSION_GRANTED
        // as both entries of the result array.
        atm.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED))
        val locationButton = atm.findViewById<android.widget.ImageView>(ViewIds.atm_location_button)
        // The location button shows only after the granted answer has been delivered.
        idleUntil("the location button") { locationButton.isShown }
    }

    companion object {
        /**
         * Set in startMapDataService before any test runs and stopped after the last one.
         */
        private lateinit var mapDataService: HttpServer

        /** The map data service on a local server (loopback address), named in the tester's ground-control settings. */
        @JvmStatic
        @BeforeClass
        fun startMapDataService() {
            // Port 0 lets the system pick a free port on the loopback address; a backlog of 0
            // means the system's default.
            mapDataService = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
            // Every request under /atms gets the same two elements, whatever its query asks for.
            mapDataService.createContext("/atms") { exchange ->
                val atms = """{"elements": [
                    {"type": "node", "id": 1, "lat": 48.1372, "lon": 11.5756, "tags": {"amenity": "atm", "name": "Marienplatz ATM", "operator": "Stadtsparkasse"}},
                    {"type": "way", "id": 2, "center": {"lat": 48.1365, "lon": 11.5741}, "tags": {"amenity": "bank", "branch": "Altstadt"}}]}""".toByteArray()
                // Status 200 with the exact byte length as the content length.
                exchange.sendResponseHeaders(200, atms.size.toLong())
                // Closing the response body ends the exchange.
                exchange.responseBody.use { it.write(atms) }
            }
            mapDataService.start()
            // A fresh temporary directory holds the configuration file.
            val settings = Files.createTempDirectory("ground-control").toFile()
            // The query URL carries AREA where the area goes, and atmLocatorQueryAreaPlaceholder
            // names that token. Since the server ignores the query, any area yields the same
            // answer.
            File(settings, "AppConfiguration.json").writeText("""{"atmLocatorQueryURL": "http://${mapDataService.address.hostString}:""" +
                """${mapDataService.address.port}/atms?bbox=AREA", "atmLocatorQueryAreaPlaceholder": "AREA"}""")
            // The directory is named in a system property before any test opens the locator.
            System.setProperty("standin.kernel.groundcontrol", settings.path)
        }

        /**
         * stop(0) closes the server at once, without waiting for open exchanges.
         */
        @JvmStatic
        @AfterClass
        fun stopMapDataService() = mapDataService.stop(0)
    }
}
