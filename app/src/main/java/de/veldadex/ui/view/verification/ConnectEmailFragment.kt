/*
 * Shows a form for an email address with a repeat field, a newsletter checkbox and two buttons,
 * one to create a new account and one to use an existing one. Button taps hand the current email
 * text to an EmailFormListener, which is also told through onAttached once the view is ready.
 * Callers drive the screen through showFields and setButtonsEnabled, which switches between the
 * create and use-existing layouts. Views are found by id through a cache that lives as long as the
 * view and is cleared in onDestroyView.
 */
package de.veldadex.ui.view.verification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.kernel.banking.LinkTextElement
import de.veldadex.util.LocalizedStrings

class ConnectEmailFragment : androidx.fragment.app.Fragment(), EmailFormView {

    private var listener: EmailFormView.EmailFormListener? = null
    fun getListener(): EmailFormView.EmailFormListener? {
        return listener
    }

    fun setListener(listener: EmailFormView.EmailFormListener?) {
        this.listener = listener
    }

    /**
     * Filled lazily by findCachedView and emptied in onDestroyView; its entries are only valid for
     * the current view hierarchy.
     */
    var viewCache: HashMap<Int, View?>? = null

    private fun buildLegalLinks() {
        val startText = LocalizedStrings.VeldaDexIdStrings.createOrLoginTermsCheckboxTextStart()
        val termsText = LocalizedStrings.VeldaDexIdStrings.createOrLoginTermsCheckboxTextTermsOfUseLink()
        val middleText = LocalizedStrings.VeldaDexIdStrings.createOrLoginTermsCheckboxTextMiddle()
        val privacyText = LocalizedStrings.VeldaDexIdStrings.createOrLoginTermsCheckboxTextPrivacyLink()
        val endText = LocalizedStrings.VeldaDexIdStrings.createOrLoginTermsCheckboxTextEnd()

        val termsCheckboxTextContents = arrayListOf(
            LinkTextElement(
                startText,
                null
            ),
            LinkTextElement(
                termsText,
                "TERM_OF_USE_LINK"
            ),
            LinkTextElement(
                middleText,
                null
            ),
            LinkTextElement(
                privacyText,
                "PRIVACY_LINK"
            ),
            LinkTextElement(
                endText,
                null
            )
        )
    }

    /**
     * Reads the field's current text; only valid while the view exists, since a null lookup fails
     * the cast.
     */
    override val email: String get() {
        return (findCachedView(ViewIds.email_input) as EditText).getText().toString()
    }

    override val emailVerification: String get() {
        return (findCachedView(ViewIds.email_verification_input) as EditText).getText().toString()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passing false leaves attaching the inflated layout to the container to the fragment
        // machinery.
        return layoutInflater.inflate(R.layout.fragment_connect_veldadex_id_email_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (findCachedView(ViewIds.infoTextHolders_support_info_text) as TextView).setText(LocalizedStrings.VeldaDexIdStrings.createOrLoginSupportInfoText())
        (findCachedView(ViewIds.sync_info_text) as TextView).setText(LocalizedStrings.VeldaDexIdStrings.createOrLoginSyncInfoText())
        (findCachedView(ViewIds.subscription_multidevice_info_text) as TextView).setText(LocalizedStrings.VeldaDexIdStrings.oneSubscriptionForAllPlatforms())
        (findCachedView(ViewIds.email_input) as EditText).setHint(LocalizedStrings.VeldaDexIdStrings.createOrLoginEmailPlaceholderText())
        (findCachedView(ViewIds.email_verification_input) as EditText).setHint(LocalizedStrings.VeldaDexIdStrings.createOrLoginRepeatEmailPlaceholderText())
        (findCachedView(ViewIds.create_new_button) as Button).setText(LocalizedStrings.VeldaDexIdStrings.createOrLoginCreateNewIdButtonTitle())
        (findCachedView(ViewIds.use_existing_button) as Button).setText(LocalizedStrings.VeldaDexIdStrings.createOrLoginUseExistingIdButtonTitle())

        (findCachedView(ViewIds.create_new_button) as Button).setOnClickListener(View.OnClickListener {
            // Both buttons send only the first email field; the repeat field is read through
            // emailVerification.
            getListener()?.onCreateNewClicked((findCachedView(ViewIds.email_input) as EditText).text.toString())
        })
        (findCachedView(ViewIds.use_existing_button) as Button).setOnClickListener(View.OnClickListener {
            getListener()?.onUseExistingClicked((findCachedView(ViewIds.email_input) as EditText).text.toString())
        })
        buildLegalLinks()
        // Runs last, so the listener meets a view whose texts and click handlers are already set.
        getListener()?.onAttached(this)
    }

    override fun showFields(email: String, emailVerification: String, subscribeToNewsletter: Boolean) {
        (findCachedView(ViewIds.email_input) as EditText).setText(email)
        (findCachedView(ViewIds.email_verification_input) as EditText).setText(emailVerification)
        (findCachedView(ViewIds.subscribe_to_newsletter) as CheckBox).setChecked(subscribeToNewsletter)
    }

    /**
     * With create true the repeat field shows and gets focus while the info texts and the
     * use-existing button hide; false reverses these visibilities. Views are fetched without the
     * cache, and before the view exists every step is skipped by the null-safe calls.
     */
    override fun setButtonsEnabled(create: Boolean, existing: Boolean) {
        val infoTexts = view?.findViewById<LinearLayout>(R.id.infoTextHolders_texts)
        if (create) {
            infoTexts?.visibility = View.GONE
        } else {
            infoTexts?.visibility = View.VISIBLE
        }

        val verificationField = view?.findViewById<EditText>(R.id.email_verification_input)
        verificationField?.visibility = if (create) View.VISIBLE else View.GONE
        val useExistingButton = view?.findViewById<Button>(R.id.use_existing_button)
        useExistingButton?.visibility = if (create) View.GONE else View.VISIBLE

        if (create) {
            verificationField?.requestFocus()
        }
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    // Looks up a view of the fragment's layout by id and caches the result
    fun findCachedView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        // getOrPut is inline, so the return below leaves findCachedView with null and stores
        // nothing; a stored null counts as missing and is looked up again.
        return viewCache!!.getOrPut(viewId, {
            val theView = view ?: return null
            theView.findViewById<View>(viewId)
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the cached views keeps a later view, created when the fragment comes back, from
        // being matched to views of the destroyed one.
        clearViewCache()
    }

    companion object {

        /**
         * The listener is set only here or through setListener; while it is unset, the
         * getListener()?. calls do nothing.
         */
        fun create(listener: EmailFormView.EmailFormListener): ConnectEmailFragment {
            val fragment = ConnectEmailFragment()
            fragment.setListener(listener)

            return fragment
        }
    }
}
