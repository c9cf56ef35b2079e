/*
 * Shows a user's picture, ID text, subscription name and veteran badge for UserDetailsView. The
 * layout is inflated into this frame on construction, and a tap on its holder is forwarded to the
 * listener. So setListener must be called before the first tap. Each setter looks up its child
 * view by id again on every call.
 */
package de.veldadex.ui.view.settings

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.format.token.UiFormatter
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.kernel.licensing.LicenseStatus
import de.veldadex.ui.model.UserViewModel
import de.veldadex.util.LocalizedStrings

class SettingsUserDetailsView(context: Context, attributeSet: AttributeSet) : FrameLayout(context, attributeSet), UserDetailsView {
    /**
     * With attachToRoot true, inflate returns the root passed in, which is this view. So the cast
     * succeeds and rootView is the same object as this.
     */
    private val rootView = LayoutInflater.from(context).inflate(R.layout.settings_user_details_view, this, true) as SettingsUserDetailsView
    /**
     * Reading this before setListener throws UninitializedPropertyAccessException, and both the
     * click handler and getListener read it.
     */
    private lateinit var listener: UserDetailsView.Listener

    init {
        // A tap anywhere on the details holder is reported as one click on the user details.
        rootView.findViewById<RelativeLayout>(ViewIds.settings_user_details_holder).setOnClickListener {
            listener.onUserDetailsClicked()
        }
    }

    override fun show() {
        visibility = VISIBLE
    }

    fun getListener(): UserDetailsView.Listener = listener

    override fun hide() {
        visibility = GONE
    }

    override fun setListener(listener: UserDetailsView.Listener) {
        this.listener = listener
    }

    override fun setSubscription(licenseStatus: LicenseStatus) {
        // The product only chooses the branch; when it is present, the text shown is
        // licenseStatus.name.
        if (licenseStatus.product == null) {
            rootView.findViewById<TextView>(ViewIds.settings_user_details_subscription_text).text = LocalizedStrings.VeldaDexIdStrings.noSubscriptionPlaceholder()
        } else {
            rootView.findViewById<TextView>(ViewIds.settings_user_details_subscription_text).text = licenseStatus.name
        }
    }

    /**
     * getDrawable is called below without a theme, so that lint warning is suppressed.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    override fun setUser(user: UserViewModel) {
        // Null and empty URIs both fall back to the bundled avatar, which is set as the background
        // rather than as the image.
        if (user.iconUri.isNullOrEmpty()) {
            rootView.findViewById<ImageView>(ViewIds.settings_user_details_picture).background =
                    resources.getDrawable(R.drawable.illustrations_avatar)
        } else {
            UiFormatter.loadImageIntoView(rootView.findViewById<ImageView>(ViewIds.settings_user_details_picture), user.iconUri)
        }

        // An empty email shows the no-ID placeholder instead of a blank text.
        rootView.findViewById<TextView>(ViewIds.settings_user_details_veldadex_id_text).text =
            if (user.email.isEmpty()) LocalizedStrings.VeldaDexIdStrings.noIdPlaceholder() else user.email
    }

    override fun setVeteranBadge(isVeteran: Boolean) {
        if (isVeteran) {
            findViewById<ImageView>(ViewIds.veteran_user_badge).visibility = VISIBLE
        } else {
            findViewById<ImageView>(ViewIds.veteran_user_badge).visibility = GONE
        }
    }
}
