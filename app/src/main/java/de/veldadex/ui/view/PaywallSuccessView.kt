/*
 * Shows a confirmation panel after a paywall purchase. The layout is inflated into the view itself
 * on construction. setPaywallSuccessData copies the title, text and button label from a
 * PaywallSuccess into child views, and a tap on the button is passed to the listener. Child views
 * are fetched through findCachedView, which keeps a lazily created map from view id to view.
 */
package de.veldadex.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import app.util.setVisible
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.kernel.licensing.PaywallSuccess
import de.veldadex.ui.view.PaywallSuccessView2.PaywallSuccessListener
import java.util.HashMap

class PaywallSuccessView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs),
    PaywallSuccessView2 {

    /**
     * The listener is read when the button is tapped, so it may be set before or after
     * setPaywallSuccessData; while it is null a tap does nothing.
     */
    override var listener: PaywallSuccessListener? = null
    private var viewCache: HashMap<Int, View?>? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.paywall_success_view, this, true)
    }

    override fun show() {
        setVisible(this, true)
    }

    override fun hide() {
        setVisible(this, false)
    }

    /**
     * This can be called again with new data; each call replaces the three texts and sets a new
     * click listener on the same button.
     */
    override fun setPaywallSuccessData(paywallSuccess: PaywallSuccess) {
        (findCachedView(ViewIds.paywall_success_view_title) as TextView).text =
            paywallSuccess.title
        (findCachedView(ViewIds.paywall_success_view_text) as TextView).text = paywallSuccess.text
        (findCachedView(ViewIds.paywall_success_view_button) as Button).text = paywallSuccess.done
        (findCachedView(ViewIds.paywall_success_view_button) as Button).setOnClickListener {
            listener?.onContinueClicked()
        }
    }

    // Looks a view up once and remembers it, a missing view included.
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        // A null entry, whether never looked up or not found, leads to a fresh findViewById on
        // every call.
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

}
