/*
 * Shows a confirmation screen with localized info texts and a done button whose tap calls onBack
 * on a BackNavigationListener. onViewCreated first reports the fragment to the listener through
 * onAttached, then wires the button and fills the texts. Views are found by id through a cache
 * emptied in onDestroyView.
 */
package de.veldadex.ui.view.verification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.kernel.banking.LinkTextElement
import de.veldadex.util.LocalizedStrings

class ConnectSuccessFragment : androidx.fragment.app.Fragment(), BackNavigationView {

    /**
     * Being lateinit, getListener throws UninitializedPropertyAccessException when no listener was
     * set, so create or setListener must run before the view is created.
     */
    private lateinit var listener: BackNavigationView.BackNavigationListener
    fun getListener(): BackNavigationView.BackNavigationListener {
        return listener
    }

    fun setListener(listener: BackNavigationView.BackNavigationListener) {
        this.listener = listener
    }

    var viewCache: HashMap<Int, View?>? = null

    private fun buildHelpLinks() {
        val helpTextStart = LocalizedStrings.VeldaDexIdStrings.verifyHelpTextMessage()
        val helpTextClickable = LocalizedStrings.VeldaDexIdStrings.verifyHelpLinkMessage()


        val helpTextContents = arrayListOf(
            LinkTextElement(
                helpTextStart,
                null
            ),
            LinkTextElement(
                helpTextClickable,
                "HELP_LINK"
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return layoutInflater.inflate(R.layout.fragment_connect_veldadex_id_success_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs before the texts are filled, so the listener sees the view before its localized
        // strings are in place.
        getListener().onAttached(this)

        buildHelpLinks()

        (findCachedView(ViewIds.done_button) as Button).setOnClickListener(View.OnClickListener {
            // Done hands navigation back to the listener through onBack.
            getListener().onBack()
        })

        (findCachedView(ViewIds.first_text) as TextView).setText(LocalizedStrings.VeldaDexIdStrings.loggedInInfoTitle())
        (findCachedView(ViewIds.contact_support_title) as TextView).setText(LocalizedStrings.VeldaDexIdStrings.loggedInContactSupport())
        (findCachedView(ViewIds.sync_info_text) as TextView).setText(LocalizedStrings.VeldaDexIdStrings.createOrLoginSyncInfoText())
        (findCachedView(ViewIds.share_subscription_text) as TextView).setText(LocalizedStrings.VeldaDexIdStrings.loggedInShareSubscription())
        (findCachedView(ViewIds.done_button) as Button).setText(LocalizedStrings.VeldaDexIdStrings.loggedInDoneButtonTitle())
    }

    //region CACHING ON "findViewById(...)"
    fun clearViewCache() {
        viewCache?.clear()
    }

    // Looks up a view of the fragment's layout by id and caches the result
    fun findCachedView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        return viewCache!!.getOrPut(viewId, {
            // getOrPut is inline, so this returns null from findCachedView without caching while
            // the view is not created; a stored null is looked up again.
            val theView = view ?: return null
            theView.findViewById<View>(viewId)
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing drops views of the destroyed hierarchy so a recreated view is looked up afresh.
        clearViewCache()
    }

    companion object {

        /**
         * Sets the required listener right after construction, before the fragment is shown.
         */
        fun create(listener: BackNavigationView.BackNavigationListener): ConnectSuccessFragment {
            val fragment = ConnectSuccessFragment()
            fragment.setListener(listener)

            return fragment
        }
    }
}
