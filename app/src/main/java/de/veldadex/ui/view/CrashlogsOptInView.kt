/*
 * Presents a crash-report opt-in screen: it inflates its layout into itself, sets localized text
 * on the title, description and two buttons, and turns each button tap into a listener
 * onIndexSelected call carrying a CrashReporter.SendChoice value. Child views are fetched through
 * a per-view id cache, and show and hide toggle visibility.
 */
package de.veldadex.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import com.norvonor.veldadex.android.crash.CrashReporter
import de.veldadex.ui.view.verification.IndexSelectionView
import de.veldadex.util.LocalizedStrings.CrashLogStrings
import java.util.HashMap

class CrashlogsOptInView(context: Context, attributeSet: AttributeSet): FrameLayout(context, attributeSet), IndexSelectionView {

    override var listener: IndexSelectionView.IndexSelectionListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.crashlogs_opt_in_view, this, true)

        (findCachedView(ViewIds.crashlogs_opt_in_view_title) as TextView).text = CrashLogStrings.optinScreenTitle()
        (findCachedView(ViewIds.crashlogs_opt_in_view_description) as TextView).text = CrashLogStrings.optinScreenDescription()
        (findCachedView(ViewIds.crashlogs_opt_in_view_button_maybe_later) as Button).text = CrashLogStrings.optinScreenOptoutButton()
        (findCachedView(ViewIds.crashlogs_opt_in_view_button_share_crash_reports) as Button).text = CrashLogStrings.optinScreenOptinButton()

        (findCachedView(ViewIds.crashlogs_opt_in_view_button_maybe_later) as Button).setOnClickListener {
            // The listener must be assigned before either button is tapped; the non-null assertion
            // throws if it is still null.
            listener!!.onIndexSelected(CrashReporter.SendChoice.DoNotSend.value)
        }

        (findCachedView(ViewIds.crashlogs_opt_in_view_button_share_crash_reports) as Button).setOnClickListener {
            listener!!.onIndexSelected(CrashReporter.SendChoice.Send.value)
        }
    }

    override fun show() {
        visibility = View.VISIBLE
    }

    override fun hide() {
        // GONE, unlike INVISIBLE, also frees the space the view took in its parent's layout.
        visibility = View.GONE
    }

    private var mViewCache: HashMap<Int, View>? = null

    // Looks up a child view by id, caching the result for later calls
    fun findCachedView(id: Int): View? {
        if (mViewCache == null) {
            mViewCache = HashMap()
        }
        var result = mViewCache!!.get(id)
        // A miss falls back to findViewById; a null result is stored but still reads as a miss, so
        // ids with no matching child are looked up again on every call.
        if (result == null) {
            result = findViewById(id)
            mViewCache!!.put(id, result)
        }
        return result
    }
}
