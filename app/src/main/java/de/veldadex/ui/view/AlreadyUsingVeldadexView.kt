/*
 * Shows a fixed explanation screen whose texts all come from string resources at construction,
 * plus an FAQ paragraph whose link text is styled through CardColorUtils.applyLinkSpan. Taps on
 * that paragraph go to the EditEmailListener's onFaqClicked. show sets up the activity's support
 * action bar with a back arrow and a title, then makes the view visible; hide only changes
 * visibility.
 */
package de.veldadex.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import app.format.token.CardColorUtils
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.ui.view.verification.EditEmailView

class AlreadyUsingVeldadexView(context: Context, attrs : AttributeSet) : FrameLayout(context, attrs), EditEmailView {
    override var listener: EditEmailView.EditEmailListener? = null
    private var actionBar: ActionBar? = null

    init {
        // The context must be an AppCompatActivity or the cast throws; the cached action bar may
        // still be null here if the activity has none yet.
        val activity: AppCompatActivity = context as AppCompatActivity
        actionBar = activity.supportActionBar

        LayoutInflater.from(context).inflate(R.layout.already_using_veldadex_view, this, true)
        findViewById<TextView>(ViewIds.already_using_veldadex_view_description_title).setText(R.string.already_using_veldadex_description_title)
        findViewById<TextView>(ViewIds.already_using_veldadex_view_description_one).setText(R.string.already_using_veldadex_description_text_one)
        findViewById<TextView>(ViewIds.already_using_veldadex_view_description_two).setText(R.string.already_using_veldadex_description_text_two)
        findViewById<TextView>(ViewIds.already_using_veldadex_view_description_three).setText(R.string.already_using_veldadex_description_text_three)
        findViewById<TextView>(ViewIds.already_using_veldadex_view_faq_title).setText(R.string.already_using_veldadex_description_faq_title)
        findViewById<TextView>(ViewIds.already_using_veldadex_view_faq_description).setText(CardColorUtils.applyLinkSpan(context,
                resources.getString(R.string.already_using_veldadex_description_faq_whole_text),
                resources.getString(R.string.already_using_veldadex_description_faq_link_text), true, true))

        // A tap anywhere on the FAQ text calls onFaqClicked; nothing happens while no listener is
        // set.
        findViewById<TextView>(ViewIds.already_using_veldadex_view_faq_description).setOnClickListener { listener?.onFaqClicked() }
    }

    override fun show() {
        // Retries the lookup when the bar was null at construction, e.g. when the activity set its
        // support action bar after this view was inflated.
        if (actionBar == null) {
            val activity: AppCompatActivity = context as AppCompatActivity
            actionBar = activity.supportActionBar
        }
        // The local copy lets Kotlin smart-cast the mutable property to non-null inside the check.
        val actionBar = actionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowHomeEnabled(true)
            actionBar.setHomeAsUpIndicator(R.drawable.ic_back_light)
            actionBar.setTitle(R.string.already_using_veldadex_activity_title)
            actionBar.show()
        }
        visibility = View.VISIBLE
    }

    override fun hide() {
        visibility = View.GONE
    }
}
