/*
 * An overlay that shows an HTML hint, an optional subtitle, an optional news section and an
 * optional action button, and reports button taps to a listener. Each constructor inflates the
 * same layout. When the host is a ModalActivity, the view also registers a callback there that
 * sizes the scroll view to its parent's height minus 49dp. The other methods only set text and
 * visibility on the inflated children.
 */
package de.veldadex.ui.view

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import app.util.dpToPx
import app.util.visible
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import com.norvonor.veldadex.android.ui.ModalActivity

class HintOverlayView: FrameLayout, DialogView {

    // region Lifecycle
    constructor(context: Context): super(context) {
        // All three constructors end in initLayout, so the view is set up the same way however it
        // is created.
        initLayout(context)
    }

    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {
        initLayout(context)
    }

    constructor(context: Context, attrs: AttributeSet, i: Int) : super(context, attrs, i) {
        initLayout(context)
    }

    private fun initLayout(context: Context) {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.hint_overlay_view, this, true)
        (context as? ModalActivity)?.hintCallback = {
            run {

                (findViewById<ScrollView>(ViewIds.scroll_view).parent as View).let {
                    // Fit the scroll view into its parent, leaving 49dp below it
                    val height = it.height - dpToPx(49, context)
                    // Example: with a parent 800px tall and dpToPx returning 98 for 49dp, the
                    // scroll view gets a height of 702px.
                    val params = findViewById<ScrollView>(ViewIds.scroll_view).layoutParams
                    params.height = height
                    // The params are assigned back because setLayoutParams requests a new layout;
                    // changing only the height field would not.
                    findViewById<ScrollView>(ViewIds.scroll_view).layoutParams = params
                }
            }
        }
    }

    // endregion

    // region Client API
    override var listener: DialogView.DialogListener? = null

    override fun show() {
        visibility = View.VISIBLE
    }

    override fun showDialog(text: String, subTitle: String?) {
        // The text is parsed as HTML, so markup tags in it appear as styling rather than as
        // literal text.
        findViewById<TextView>(ViewIds.main_hint).text = Html.fromHtml(text)
        // The subtitle is hidden when it is null or empty, and its text becomes null when the
        // subtitle is null.
        findViewById<TextView>(ViewIds.sub_hint).visible = !subTitle.isNullOrEmpty()
        findViewById<TextView>(ViewIds.sub_hint).text = subTitle?.let { Html.fromHtml(subTitle) }
    }

    override fun showConfirmation(title: String?, message: String?) {
        findViewById<TextView>(ViewIds.news_title).text = title
        findViewById<TextView>(ViewIds.news_message).text = message
        // The news section is shown only when both values are non-null; an empty string still
        // counts as present.
        findViewById<LinearLayout>(ViewIds.news_section).visible = title != null && message != null
    }

    override fun hide() {
        visibility = View.GONE
    }

    override fun setButtonTitle(buttonTitle: String?) {
        findViewById<Button>(ViewIds.action_button).text = buttonTitle
        // A null title hides the whole button row. The click listener is replaced on every call,
        // and the listener field is read when the button is clicked.
        findViewById<RelativeLayout>(ViewIds.buttons_layout).visible = buttonTitle != null

        findViewById<Button>(ViewIds.action_button).setOnClickListener {
            listener?.onDialogButtonClicked()
        }
    }

    // endregion
}
