package app.screens

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norvonor.veldadex.android.idleUntil
import com.norvonor.veldadex.android.ui.allViews
import com.norvonor.veldadex.android.ui.LockScreenActivity
import com.norvonor.veldadex.android.ui.VeldadexScreenManagementActivity
import com.norvonor.veldadex.android.ui.VeldadexScreenManager
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Screens that follow one another: the intent that started the screen in front, for the result it gives back. */
private var started: Intent? = null

/** The screen this one started, in front of it (this one paused and stopped first, as it leaves the foreground). */
fun ActivityController<out Activity>.next(): ActivityController<Activity> {
    var intent: Intent? = null
    idleUntil("next screen") {
        intent = generateSequence { shadowOf(get()).nextStartedActivity }
            .firstOrNull { it.component!!.className != LockScreenActivity::class.java.name }
        intent != null
    }
    started = intent
    pause().stop()
    @Suppress("UNCHECKED_CAST")
    return Robolectric.buildActivity(Class.forName(intent!!.component!!.className) as Class<Activity>, intent).setup()
}

/** The screen in front finished with its result; this one, behind it, comes back and gets that result. */
fun ActivityController<out Activity>.back(front: ActivityController<Activity>) {
    idleUntil("screen finished") { front.get().isFinishing }
    front.pause().stop()
    val result = shadowOf(front.get())
    shadowOf(get()).receiveResult(started!!, result.resultCode, result.resultIntent)
    restart().resume()
}

/** The settings screen as the tab bar opens it. */
fun openSettings(): ActivityController<VeldadexScreenManagementActivity> {
    val application = RuntimeEnvironment.getApplication()
    val settings = Robolectric.buildActivity(VeldadexScreenManagementActivity::class.java,
        VeldadexScreenManager.createIntent(application, SettingsFragment::class.java)).setup()
    idleUntil("the settings screen") { settings.get().currentScreen is SettingsFragment }
    // The screens the start opened beside it (the crash-report question) are passed over.
    while (shadowOf(application).nextStartedActivity != null) Unit
    return settings
}

/** The settings screen, and from it the screen that its row [row] opens (settings left behind). */
fun openFromSettings(row: Int): ActivityController<Activity> {
    val settings = openSettings()
    settings.get().findViewById<View>(row).performClick()
    return settings.next()
}

/** The row of a list that shows [text]. */
fun RecyclerView.rowShowing(text: String): View {
    fun View.shows(): Boolean = (this as? TextView)?.text?.toString() == text ||
        (this as? ViewGroup)?.let { group -> (0 until group.childCount).any { group.getChildAt(it).shows() } } == true
    var row: View? = null
    idleUntil("row $text") {
        measure(1000, 4000)
        layout(0, 0, 1000, 4000)
        row = (0 until childCount).map { getChildAt(it) }.firstOrNull { it.shows() }
        row != null
    }
    return row!!
}

/** Taps the text [text] shown in this view as a finger does: the nearest view around it that takes a tap. */
fun View.tapText(text: String) {
    val shown = allViews(this).first { it.isShown && (it as? TextView)?.text?.toString() == text }
    generateSequence(shown) { it.parent as? View }.first { it.isClickable }.performClick()
}

/** Taps the row of a list that shows [text]. */
fun RecyclerView.tapRow(text: String) {
    rowShowing(text).performClick()
}
