/*
 * Presents the paywall teaser. Setting paywallIntro fills the title, illustration, database
 * information, body text, purchase button and restore link from it. Purchase and restore taps go
 * to the listener. showMessage shows an error dialog that cannot be cancelled and whose only
 * button closes it. The layout is inflated into the view itself in init, and child views are
 * fetched through findCachedView, which keeps a lazily created map from view id to view.
 */
package de.veldadex.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import app.util.TextUtils2
import app.util.setVisible
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.kernel.licensing.PaywallIntro
import de.veldadex.ui.view.PaywallView.PaywallListener
import de.veldadex.util.LocalizedStrings.GenericStrings
import java.util.HashMap

class PaywallTeaserView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs),
    PaywallView {

    override var paywallIntro: PaywallIntro? = null
        set(value) {
            field = value
            bindViews()
        }

    override var listener: PaywallListener? = null

    private var viewCache: HashMap<Int, View?>? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.paywall_teaser_view, this, true)
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun bindViews() {

        (findCachedView(ViewIds.paywall_teaser_title) as TextView).text =
            paywallIntro?.title

        // With no image name the illustration keeps whatever the layout set; a name that resolves
        // to resource id 0 falls back to the default teaser drawable.
        paywallIntro?.imageName?.let {
            val resourceId: Int = TextUtils2.illustrationResourceId(it, context)
            if (resourceId != 0) {
                (findCachedView(ViewIds.paywall_teaser_illustration) as ImageView).setImageResource(
                    resourceId
                )
            } else {
                (findCachedView(ViewIds.paywall_teaser_illustration) as ImageView).setImageResource(
                    R.drawable.illustrations_paywall_teaser
                )
            }
        }

        (findCachedView(ViewIds.paywall_teaser_database_information) as TextView).text =
            paywallIntro?.databaseInformation
        (findCachedView(ViewIds.paywall_teaser_text) as TextView).text =
            paywallIntro?.text
        (findCachedView(ViewIds.paywall_teaser_continue_button) as Button).text =
            paywallIntro?.explore
        (findCachedView(ViewIds.paywall_teaser_continue_button) as Button).setOnClickListener {
            // A null listener makes this tap do nothing.
            listener?.onPurchaseClicked()
        }

        (findCachedView(ViewIds.paywall_teaser_database_information) as TextView).text =
            Html.fromHtml(paywallIntro?.databaseInformation?.let { highlightNumbers(it) })


        val spannedResult: SpannableString = SpannableString(paywallIntro?.restoreText)

        val clickableSpan: ClickableSpan = object : ClickableSpan() {

            override fun onClick(widget: View) {
                listener?.onRestoreClicked()
            }

        }

        // Both indices are the first occurrence of restoreLinkText within restoreText; for
        // example, the text "Already bought? Restore" with the link "Restore" gives 16, so the
        // span covers 16 to 23.
        val start = paywallIntro?.restoreText?.indexOf(paywallIntro?.restoreLinkText!!);
        val stop = paywallIntro?.restoreText?.indexOf(paywallIntro?.restoreLinkText!!);

        // A negative index means the link text is absent, so the restore text is shown plain with
        // nothing clickable.
        if (stop!! < 0  ) {
            (findCachedView(ViewIds.paywall_restore_text) as TextView).text =
                paywallIntro?.restoreText
        } else {
            // Only the link part of the restore text is clickable.
            spannedResult.setSpan(
                clickableSpan,
                start!!, stop + paywallIntro?.restoreLinkText!!.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            (findCachedView(ViewIds.paywall_restore_text) as TextView).text =
                spannedResult
            (findCachedView(ViewIds.paywall_restore_text) as TextView).movementMethod =
                LinkMovementMethod.getInstance()
            (findCachedView(ViewIds.paywall_restore_text) as TextView).highlightColor =
                ContextCompat.getColor(context, R.color.cobalt)
        }

    }

    // Wraps every number in bold HTML text in the cobalt colour.
    private fun highlightNumbers(s: String): String {
        // getColor returns ARGB; masking with 0xffffff drops the alpha byte so only RGB goes into
        // the font tag, so 0xFF1E50A0 becomes "1e50a0".
        val hexColor = Integer.toHexString(
            ContextCompat.getColor(context, R.color.cobalt) and 0xffffff
        )
        // This matches a digit followed by any digits and dots, so "1.250 species in 3 groups"
        // yields "1.250" and "3"; a dot before the first digit is not included.
        val pattern = "[0-9][.0-9]*".toRegex()
        return pattern.replace(s) {
            "<b><font color=#${hexColor}>${it.value}</font></b>"
        }
    }

    override fun showMessage(s: String) {
        val alertDialogBuilder = AlertDialog.Builder(context)
        alertDialogBuilder.setTitle(GenericStrings.instance.error())
        alertDialogBuilder.setMessage(s)
        alertDialogBuilder.setPositiveButton(GenericStrings.instance.ok(), DismissListener)
        alertDialogBuilder.setCancelable(false)
        alertDialogBuilder.show()
    }

    /**
     * The object holds no state, so one shared instance serves every dialog.
     */
    private object DismissListener : DialogInterface.OnClickListener {

        override fun onClick(di: DialogInterface, i: Int) {
            di.dismiss()
        }

    }

    override fun show() {
        setVisible(this, true)
    }

    override fun hide() {
        setVisible(this, false)
    }

    // Looks a view up once and remembers it, a missing view included.
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

}
