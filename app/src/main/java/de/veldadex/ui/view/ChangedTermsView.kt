/*
 * A FrameLayout that inflates one layout holding two pages, the new-terms page and the owner
 * promotion page, and switches between them by toggling the visibility of their containers. Button
 * taps, switch changes and link taps are passed on to the listener. Each page also sets the
 * hosting activity's support action bar. All child views are found through findCachedView, which
 * keeps each lookup it has made. show() fills texts, binds the switches and buttons and only then
 * makes the view visible; setOwnerPromotionPage rewrites the promotion text and runs setupTexts
 * again.
 */
package de.veldadex.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import app.format.token.CheckedChangeTouchListener
import app.format.token.helper.TextLinkParser
import app.format.token.UiFormatter
import app.util.applyBoldSpan
import app.util.applyLinkSpan
import app.util.setVisible
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.ui.view.OwnerPromotionView.OwnerPromotionListener
import de.veldadex.util.LocalizedStrings.TermsStrings
import de.veldadex.kernel.banking.ErrorMappingConfiguration
import de.veldadex.kernel.licensing.ManagementAPI

/**
 * Shows the changed terms and the owner promotion page.
 */
class ChangedTermsView constructor(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), OwnerPromotionView {

    /**
     * Every callback in this class reads the listener with ?., so taps or toggles that happen
     * while it is null are dropped.
     */
    override var listener: OwnerPromotionListener? = null

    /**
     * Created on first use in findCachedView. A null lookup result is stored too, but it reads
     * back as a miss, so that id is looked up again on the next call.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Fetched at construction. The context must be an AppCompatActivity, or the cast throws. ensureActionBar
     * fetches it again if this is null.
     */
    private var actionBar = (context as AppCompatActivity).supportActionBar

    init {
        // Because attachToRoot is true, the inflated views become children of this view, which
        // lets findViewById on this view find them.
        LayoutInflater.from(context).inflate(R.layout.changed_terms_view, this, true)
    }

    private fun setupButtons() {
        val continueBtn = findCachedView(ViewIds.changed_terms_view_continue_button) as Button
        continueBtn.setText(TermsStrings.overviewContinueButton())
        continueBtn.setOnClickListener { listener?.onContinueClicked() }

        val acceptBtn = findCachedView(ViewIds.changed_terms_view_accept_button) as Button
        acceptBtn.setText(TermsStrings.acceptButton())
        acceptBtn.setOnClickListener { listener?.onAcceptClicked() }
    }

    private fun resizeLogo() {
        // For a screen width of 360, the height is (360 - 48) * 360 / 561, about 200, before
        // UiFormatter.scaleByDensity is applied.
        val width = 561
        val height = 360

        val padding = 48

        // keeps the logo's 561:360 aspect ratio
        val logoHeight = ((UiFormatter.screenWidthDp - padding) * height / width).toFloat()

        val logoView = findCachedView(ViewIds.changed_terms_view_logo) as ImageView
        logoView.layoutParams.height = UiFormatter.scaleByDensity(logoHeight).toInt()
        // Changing layoutParams.height in place does not lay the view out again by itself, so
        // requestLayout is needed for the new height to take effect.
        logoView.requestLayout()
    }

    private fun bindSwitchListeners() {

        // The newsletter switch reports to onNewsletterToggled and the terms switch reports to
        // onDataTransferToggled.
        CheckedChangeTouchListener.bind(findCachedView(ViewIds.switch_subscribe_to_newsletter) as SwitchCompat,
                CompoundButton.OnCheckedChangeListener { _, isChecked -> listener?.onNewsletterToggled(isChecked) })

        CheckedChangeTouchListener.bind(findCachedView(ViewIds.switch_accept_terms_and_conditions) as SwitchCompat,
                CompoundButton.OnCheckedChangeListener { _, isChecked -> listener?.onDataTransferToggled(isChecked) },

                )
    }

    private fun setupTexts() {
        val promotionInfoTitle = findCachedView(ViewIds.changed_terms_view_promotion_info_title) as TextView
        promotionInfoTitle.setText(TermsStrings.overviewInfoTitle())

        val promotionInfoText = findCachedView(ViewIds.changed_terms_view_promotion_info_text) as TextView
        // Neither of these lines sets the promotion text, so the spans are applied to whatever
        // text the view holds at that moment.
        promotionInfoText.applyBoldSpan(TermsStrings.overviewInfoTextBoldText(), resources.getColor(R.color.coal))
        promotionInfoText.applyLinkSpan(TermsStrings.overviewInfoTextLink()) { listener?.onExportDataLinkClicked() };

        val subscribeToNewsletterText = findCachedView(ViewIds.switch_subscribe_to_newsletter_text) as TextView
        subscribeToNewsletterText.setText(TermsStrings.newsletterConsentText())

        val dataTransferConsentText = findCachedView(ViewIds.switch_accept_terms_and_conditions_text) as TextView
        dataTransferConsentText.setText(TermsStrings.dataTransferConsentText())
        dataTransferConsentText.applyLinkSpan(TermsStrings.dataTransferConsentLink()) { listener?.onTermsLinkClicked() }

        // The link search runs on the text after the terms link span has been applied. Only the
        // first link found gets the email callback, and when nothing is found no span is added.
        val links = TextLinkParser.findLinks(dataTransferConsentText.text)
        if(!links.isEmpty()) {
            dataTransferConsentText.applyLinkSpan(links[0]) { listener?.onEmailLinkClicked(links[0]) }
        }

        val generalConsentText = findCachedView(ViewIds.switch_general_consent_text) as TextView
        generalConsentText.setText(TermsStrings.generalConsentText())
        generalConsentText.applyLinkSpan(TermsStrings.generalConsentLink()) { listener?.onPrivacyPolicyLinkClicked() }
    }

    private fun ensureActionBar() {
        // Tries the activity again in case the action bar was missing at construction. Every later
        // call uses ?., so with no action bar the title and navigation changes are skipped.
        if (actionBar == null) {
            actionBar = (context as AppCompatActivity).supportActionBar
        }
        actionBar?.let { actionBar ->
            actionBar.show()
            actionBar.setDisplayShowTitleEnabled(true)
        }
    }

    override fun showNewTermsPage() {
        ensureActionBar()
        actionBar?.setTitle(TermsStrings.title())
        // Up navigation is turned on here and turned off again by setOwnerPromotionPage.
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.setHomeButtonEnabled(true)

        val ownerPromotionLayout = findCachedView(ViewIds.changed_terms_view_owner_promotion_layout) as LinearLayout
        ownerPromotionLayout.setVisibility(View.GONE)
        val changedTermsLayout = findCachedView(ViewIds.changed_terms_view_new_terms_layout) as RelativeLayout
        changedTermsLayout.setVisibility(View.VISIBLE)
    }

    override fun showError(resultCode: String) {


        // When no mapping exists for the code under "license", no dialog appears and the error is
        // not shown.
        val displayableError = ErrorMappingConfiguration.mappedError("license", resultCode)
        if (displayableError != null) {
            val builder = AlertDialog.Builder(context)
            builder.setTitle(displayableError.getTitle())
            builder.setMessage(displayableError.getMessage())
            builder.setPositiveButton(R.string.interaction_ok, DismissClickListener)
            // The dialog cannot be cancelled, so the OK button is the only way to close it.
            builder.setCancelable(false)
            builder.show()
        }
    }

    override fun hide() {
        visibility = View.GONE
    }

    override fun setAcceptedDataTransfer(isAccepting: Boolean) {
        val acceptAndContinueButton = findCachedView(ViewIds.changed_terms_view_accept_button) as Button
        // The accept button is enabled exactly when the terms switch is set to checked, so both
        // always reflect the same value.
        acceptAndContinueButton.setEnabled(isAccepting)

        val acceptSwitch = findCachedView(ViewIds.switch_accept_terms_and_conditions) as SwitchCompat
        acceptSwitch.isChecked = isAccepting
    }

    override fun setNewsLetterSubscriptionChecked(isChecked: Boolean) {
        val newsletterSwitch = findCachedView(ViewIds.switch_subscribe_to_newsletter) as SwitchCompat
        newsletterSwitch.isChecked = isChecked
    }

    /**
     * Shows the promotion page and hides the new-terms layout, the reverse of showNewTermsPage.
     */
    override fun setOwnerPromotionPage(managementAPI: ManagementAPI) {
        ensureActionBar()
        actionBar?.setTitle(TermsStrings.overviewTitle())
        actionBar?.setDisplayHomeAsUpEnabled(false)
        actionBar?.setHomeButtonEnabled(false)

        // Puts the three identifiers on separate lines below the info text, with a blank line
        // between the text and the identifiers.
        val info =
                listOf(
                        managementAPI.customerID(),
                        managementAPI.customerUUID(),
                        managementAPI.uniqueDeviceID()
                ).joinToString("\n")

        val text = TermsStrings.overviewInfoText() + "\n\n" + info

        val promotionInfoText = findCachedView(ViewIds.changed_terms_view_promotion_info_text) as TextView
        // The text must be set before setupTexts runs below, because setupTexts only adds spans to
        // the text it finds.
        promotionInfoText.setText(text)


        val ownerPromotionLayout = findCachedView(ViewIds.changed_terms_view_owner_promotion_layout) as LinearLayout
        ownerPromotionLayout.setVisibility(View.VISIBLE)

        val changedTermsLayout = findCachedView(ViewIds.changed_terms_view_new_terms_layout) as RelativeLayout
        changedTermsLayout.setVisibility(View.GONE)

        resizeLogo()
        // setupTexts also runs from show(), so the spans and link handlers may be applied more
        // than once to the same views.
        setupTexts()
    }

    override fun setSubscribeToNewsLetterVisibility(isVisible: Boolean) {
        // Visibility is set on the whole newsletter row, not just on the switch.
        setVisible(findCachedView(ViewIds.switch_subscribe_to_newsletter_layout) as LinearLayout, isVisible)
    }

    override fun show() {

        // The texts and handlers are bound before the view is made visible, so it never shows
        // unfilled views.
        setupTexts()
        bindSwitchListeners()
        setupButtons()
        visibility = View.VISIBLE
    }

    /**
     * Returns a nullable view, but every caller casts it to a non-null type with as, so an id
     * missing from the layout throws at the call site.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        var result = viewCache!!.get(id)
        if (result == null) {
            result = findViewById(id)
            viewCache!!.put(id, result)
        }

        return result
    }

}
