/*
 * Shows a user's subscription: when licenseStatus reports a license, it shows a details section,
 * and otherwise an empty-state section with bulleted text. An upgrade section appears whenever the
 * status carries an upgrade option. Assigning licenseStatus re-renders everything through
 * updateSubscriptionDetails and then updateUpgradeOption. Button clicks are passed on to the
 * listener's restore, buy and close callbacks. Every child view is fetched through findViewCached,
 * which looks up each ID once and keeps the result in a map.
 */
package de.veldadex.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.style.BulletSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.di.core.FeatureFlags
import app.format.token.UiFormatter.scaleByDensity
import app.util.subscriptionDateFormat
import app.util.subscriptionDetailDateFormat
import app.util.setVisible
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.kernel.licensing.LicenseStatus
import de.veldadex.ui.widget.subscriptions.ProductGroupView
import de.veldadex.util.LocalizedStrings.VeldaDexIdStrings
import de.veldadex.util.LocalizedStrings.SubscriptionsSettingsStrings
import java.util.Locale

/**
 * Implements the currently running veldadex ID subscriptions details
 *
 */
class SettingsVeldadexIdSubscriptionDetailsView(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs), LicenseStatusView {

    /**
     * Each level holds a color resource ID, not a resolved color. It is resolved with
     * ContextCompat.getColor when the status messages are rendered as colored HTML.
     */
    enum class MessageLevel(val colorInt: Int) {
        INFO(R.color.ash),
        WARNING(R.color.carrot),
        ERROR(R.color.rust)
    }

    /**
     * The setter re-renders on every assignment, even of the same value. Assigning null shows the
     * empty state and hides the upgrade section.
     */
    override var licenseStatus: LicenseStatus? = null
        set(value) {
            field = value
            updateSubscriptionDetails()
        }

    override var listener: LicenseStatusView.LicenseStatusListener? = null

    /**
     * Maps a resource ID to the view found for it; it is created lazily by the first
     * findViewCached call.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Read once at construction; it decides which of the two date extensions formats the expiry
     * date.
     */
    private var useLocalDateFormat: Boolean = FeatureFlags.BillingPreferences.isLocalDateFormatEnabled()

    init {
        // Passing attachToRoot true makes the inflated children children of this FrameLayout,
        // which is what lets findViewCached find them by ID.
        LayoutInflater.from(context).inflate(R.layout.settings_veldadex_id_subscription_details_view, this, true)
        (findViewCached(ViewIds.subscription_product_upgrade) as ProductGroupView).setOnClickListener {
            // The listener is read at click time, so one assigned after construction still
            // receives the click; while it is null the click does nothing.
            listener?.onRestoreClicked()
        }
        // Sets up the text and click handlers that do not depend on licenseStatus.
        setupViews()
    }

    /**
     * Fills in fixed strings, the illustration and click handlers for both sections; the
     * status-dependent values are written later by updateSubscriptionDetails.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun setupViews() {
        // Hide the sections as long the state is not yet known
        findViewCached(ViewIds.subscription_empty_state_layout).visibility = View.GONE
        // Both sections stay hidden until licenseStatus is first assigned; from then on, exactly
        // one of them is visible.
        findViewCached(ViewIds.subscription_details_layout).visibility = View.GONE

        // Initialize the no subscription view
        findViewCached(ViewIds.subscription_empty_state_layout)
            .findViewById<TextView>(ViewIds.settings_user_detail_empty_state_title).text = SubscriptionsSettingsStrings.instance.subscriptionSectionHeader().uppercase(Locale.getDefault())
        findViewCached(ViewIds.subscription_empty_state_layout)
            .findViewById<TextView>(ViewIds.settings_user_detail_empty_state_title_header).text = VeldaDexIdStrings.instance.emptyStateTitleHeader()
        findViewCached(ViewIds.subscription_empty_state_layout)
            .findViewById<ImageView>(ViewIds.settings_user_detail_empty_state_illustration)
            .setImageResource(R.drawable.illustrations_people)

        // Initialize the details view
        (findViewCached(ViewIds.settings_veldadex_id_subscription_details_view_title) as TextView)
            .text = VeldaDexIdStrings.instance.subscriptionDetailsTitle()
        (findViewCached(ViewIds.settings_veldadex_id_subscription_details_view_subscription_title) as TextView)
            .text = VeldaDexIdStrings.instance.subscriptionTitle()
        (findViewCached(ViewIds.settings_veldadex_id_subscription_details_view_expires_title) as TextView)
            .text = VeldaDexIdStrings.instance.expiresTitle()
        (findViewCached(ViewIds.settings_veldadex_id_subscription_details_view_cancel_subscription_button) as Button)
            .text = VeldaDexIdStrings.instance.cancelSubscriptionButtonTitle()

        (findViewCached(ViewIds.settings_veldadex_id_subscription_details_view_cancel_subscription_button) as Button)
            .setOnClickListener { listener?.onBuyClicked() }

        (findViewCached(ViewIds.subscription_product_upgrade) as ProductGroupView).setOnClickListener {
            listener?.onRestoreClicked()
        }


        // Each newline-separated line becomes its own bullet. For example, "A\nB" becomes "A\n"
        // and "B\n", each appended with a BulletSpan. The trailing newline ends each paragraph so
        // every span covers one line. An empty description yields one empty bullet.
        val bulletText = VeldaDexIdStrings.instance.emptyStateDescription()
        val splitText = bulletText.split("\n")

        val bullets = SpannableStringBuilder()
        // The bullet gap is scaleByDensity(6f) truncated to an Int.
        splitText.forEach { bullets.append("$it\n", BulletSpan(scaleByDensity(6f).toInt()), SPAN_EXCLUSIVE_EXCLUSIVE) }

        findViewCached(ViewIds.subscription_empty_state_layout)
            .findViewById<TextView>(ViewIds.settings_user_detail_empty_state_description).text = bullets

        findViewCached(ViewIds.subscription_empty_state_layout)
            .findViewById<Button>(ViewIds.settings_user_detail_empty_state_button_continue).text = VeldaDexIdStrings.instance.emptyStateContinueButtonTitle()
        findViewCached(ViewIds.subscription_empty_state_layout)
            .findViewById<Button>(ViewIds.settings_user_detail_empty_state_button_continue).setOnClickListener {
                // The empty state's continue button closes the screen through the listener.
                listener?.onCloseClicked()
            }
    }

    /**
     * In the licensed case, it fills in the name and expiry date. It then joins the info, warning
     * and error messages, in that order and skipping null or empty ones, into HTML font tags. Each
     * color has its alpha byte masked off before hex formatting, so ARGB 0xFF336699 becomes
     * "336699".
     */
    private fun updateSubscriptionDetails() {
        // Comparing with true sends both a null status and a false isLicensed to the empty-state
        // branch.
        if (licenseStatus?.isLicensed == true) {
            findViewCached(ViewIds.subscription_details_layout).visibility = View.VISIBLE
            findViewCached(ViewIds.subscription_empty_state_layout).visibility = View.GONE
            (findViewCached(ViewIds.settings_veldadex_id_subscription_details_view_subscription_value) as TextView)
                .text = licenseStatus?.name
            (findViewCached(ViewIds.settings_veldadex_id_subscription_details_view_expires_value) as TextView).text =
                if (useLocalDateFormat) {
                    // A null expiration date sets null text, which the TextView shows as empty.
                    licenseStatus?.expirationDate?.let { it.subscriptionDetailDateFormat }
                } else {
                    licenseStatus?.expirationDate?.let { it.subscriptionDateFormat }
                }
            (findViewCached(ViewIds.settings_veldadex_id_subscription_details_view_auto_description) as TextView).text =
                Html.fromHtml(
                    listOf(
                        licenseStatus?.info to MessageLevel.INFO,
                        licenseStatus?.warning to MessageLevel.WARNING,
                        licenseStatus?.error to MessageLevel.ERROR
                    ).filter { !it.first.isNullOrEmpty() }.joinToString("") {
                        "<br><font color=#${Integer.toHexString(ContextCompat.getColor(context, it.second.colorInt) and 0x00FFFFFF)}>${it.first!!}</font></br>"
                    }
                )
        } else {
            // Not licensed: only the empty state is shown.
            findViewCached(ViewIds.subscription_details_layout).visibility = View.GONE
            findViewCached(ViewIds.subscription_empty_state_layout).visibility = View.VISIBLE
        }

        // Runs in both branches, so the upgrade section follows upgradeOption whether or not the
        // user is licensed.
        updateUpgradeOption()
    }

    /**
     * Shows the upgrade section only when upgradeOption is non-null. It hands ProductGroupView a
     * Triple of that option, an empty list paired with an empty string, and SIMPLE display mode.
     */
    private fun updateUpgradeOption() {
        if (licenseStatus?.upgradeOption != null) {
            (findViewCached(ViewIds.subscription_upgrade_layout) as LinearLayout).visibility = View.VISIBLE
            (findViewCached(ViewIds.subscription_upgrade_title) as TextView).text = VeldaDexIdStrings.instance.upgradeTitle()
            (findViewCached(ViewIds.subscription_product_upgrade) as ProductGroupView).productGroupData =
                Triple(licenseStatus?.upgradeOption!!, ArrayList<String>() to "", ProductGroupView.DisplayMode.SIMPLE)
        } else {
            (findViewCached(ViewIds.subscription_upgrade_layout) as LinearLayout).visibility = View.GONE
        }
    }

    override fun show() {
        setVisible(this, true)
    }

    override fun hide() {
        setVisible(this, false)
    }

    /**
     * Looks up each ID with findViewById on first use and returns the stored instance afterward.
     * The cache map itself is created on the first call.
     */
    fun findViewCached(resId: Int): View {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!![resId]

        if (view == null) {
            view = findViewById(resId)
            viewCache!![resId] = view
        }

        // If the ID is not in the inflated layout, the lookup gives null and this assertion throws
        // a NullPointerException.
        return view!!
    }
}
