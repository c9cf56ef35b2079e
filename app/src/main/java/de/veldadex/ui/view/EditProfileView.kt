/*
 * A profile panel that inflates its own layout, connects every input, button and checkbox to a
 * UserProfileListener, and switches between a details form and an empty state for users without an
 * email. The init block fills the empty state once and registers the handlers, all of which read
 * the lateinit listener, so setListener has to run before the user can interact. setUser then
 * either fills the form from a UserViewModel or rebuilds the empty state. Every child lookup goes
 * through findCachedView, which remembers each view after its first findViewById call.
 */
package de.veldadex.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.BulletSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.format.token.UiFormatter
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.ui.model.UserViewModel
import de.veldadex.ui.view.UserProfileView.UserProfileListener
import de.veldadex.util.LocalizedStrings.GenericStrings
import de.veldadex.util.LocalizedStrings.VeldaDexIdStrings as ProfileStrings
import java.util.Locale

class EditProfileView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), UserProfileView {
    /**
     * Read by every click, text and checkbox handler set up in init; it is only assigned through
     * setListener.
     */
    private lateinit var listener: UserProfileListener

    init {
        LayoutInflater.from(context).inflate(R.layout.edit_profile_view, this, true)

        // Runs at construction so the empty-state texts exist before any setUser call; setUser
        // runs it again whenever the email is empty.
        bindEmptyState()

        (findCachedView(ViewIds.email_input) as EditText).setHint(ProfileStrings.statusEmailTitle())
        (findCachedView(ViewIds.firstname_input) as EditText).setHint(ProfileStrings.statusFirstNameTitle())
        (findCachedView(ViewIds.lastname_input) as EditText).setHint(ProfileStrings.statusLastNameTitle())

        (findCachedView(ViewIds.user_image_button) as Button).setOnClickListener { listener.onPhotoClicked() }
        (findCachedView(ViewIds.logout_button) as Button).setOnClickListener { listener.onLogoutClicked() }
        (findCachedView(ViewIds.delete_button) as Button).setOnClickListener { listener.onDeleteClicked() }

        (findCachedView(ViewIds.firstname_input) as EditText).addTextChangedListener(ActionTextWatcher { listener.onFirstNameChanged(it) })
        (findCachedView(ViewIds.lastname_input) as EditText).addTextChangedListener(ActionTextWatcher { listener.onLastNameChanged(it) })

        (findCachedView(ViewIds.subscribe_to_newsletter) as CheckBox).setOnCheckedChangeListener { _, checked -> listener.onNewsletterToggled(checked) }

        (findCachedView(ViewIds.settings_user_detail_empty_state_button_continue) as Button).setOnClickListener { listener.onConnectVeldadexIdClicked() }

        (findCachedView(ViewIds.email_input) as EditText).setOnClickListener { listener.onEmailClicked() }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun bindEmptyState() {
        (findCachedView(ViewIds.settings_user_detail_empty_state_title) as TextView).text = GenericStrings.veldaDexId().uppercase(Locale.getDefault())
        (findCachedView(ViewIds.settings_user_detail_empty_state_title_header) as TextView).text = ProfileStrings.noIdCardTitle()

        (findCachedView(ViewIds.settings_user_detail_empty_state_illustration) as ImageView).setImageResource(
                R.drawable.illustrations_identity_veldadex
        )

        // Each line of the body text becomes its own bulleted item
        val items = ProfileStrings.noIdCardBody().split("\n")
        // For a body of "A\nB" the loop appends "A\n" and "B\n", each covered by its own bullet,
        // so the result always ends with a newline.
        val builder = SpannableStringBuilder()
        items.forEach {
            // A new span is created per item because setting the same span object again would only
            // move it rather than add a second bullet; the gap width is 6 passed through
            // UiFormatter.scaleByDensity and truncated to Int.
            val bullet = BulletSpan((UiFormatter.scaleByDensity(6F)).toInt())
            builder.append(it + "\n", bullet, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        (findCachedView(ViewIds.settings_user_detail_empty_state_description) as TextView).text = builder
        (findCachedView(ViewIds.settings_user_detail_empty_state_button_continue) as Button).text = ProfileStrings.noIdCardButtonTitle()
    }

    /**
     * Passes the full field text to the action after each edit; any exception from the action is
     * caught and discarded, including edits made by setText in setUser.
     */
    private class ActionTextWatcher(private val action: (String) -> Unit) : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            try {
                action(s.toString())
            } catch (e: Exception) {
            }
        }

        /**
         * Only the final text matters here, so the other two callbacks do nothing.
         */
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    }

    /**
     * VISIBLE puts the panel back into layout; hide uses GONE so it takes no space at all.
     */
    override fun show() {
        visibility = View.VISIBLE
    }

    /**
     * Because the field is lateinit, this throws until setListener has been called.
     */
    fun getListener(): UserProfileListener {
        return listener
    }

    override fun hide() {
        visibility = View.GONE
    }

    override fun setListener(listener: UserProfileListener) {
        this.listener = listener
    }

    /**
     * Changing the checked state here also fires the checked-change handler from init, so the
     * listener receives onNewsletterToggled.
     */
    fun setNewsLetterSubscriptionChecked(checked: Boolean) {
        (findCachedView(ViewIds.subscribe_to_newsletter) as CheckBox).isChecked = checked
    }

    override fun setUser(user: UserViewModel) {
        // An empty email string selects the empty state, for example email "" goes to the else
        // branch even if names are set.
        if (user.email.isNotEmpty()) {
            findCachedView(ViewIds.profile_empty_state_layout).visibility = View.GONE
            // Showing the form hides the empty-state layout, so only one of the two is visible at
            // a time.
            val profileDetails = findCachedView(ViewIds.profile_details_container) as LinearLayout
            profileDetails.visibility = View.VISIBLE
            (findCachedView(ViewIds.user_image_button) as Button).text = ProfileStrings.statusChangePictureButtonTitle()

            (findCachedView(ViewIds.email_input) as EditText).setText(user.email)
            (findCachedView(ViewIds.firstname_input) as EditText).setText(user.firstName)
            (findCachedView(ViewIds.lastname_input) as EditText).setText(user.lastName)
            (findCachedView(ViewIds.logout_button) as Button).text = ProfileStrings.statusLogoutButtonTitle()
            (findCachedView(ViewIds.delete_button) as Button).text = ProfileStrings.statusDeleteButtonTitle()
            (findCachedView(ViewIds.veldadex_status_delete_info_text) as TextView).text = ProfileStrings.statusDeleteInfoText()
            (findCachedView(ViewIds.subscribe_to_newsletter) as CheckBox).isChecked = user.subscribedToNewsLetter

            // StringUtils.isEmpty is true for both null and "", and both cases show the default
            // avatar drawable as the button background.
            if (org.apache.commons.lang3.StringUtils.isEmpty(user.iconUri)) {
                (findCachedView(ViewIds.user_image_button) as Button).background = context.getDrawable(R.drawable.illustrations_avatar)
            } else {
                // A non-empty icon URI is handed to UiFormatter to draw into the same button.
                UiFormatter.loadImageIntoView(
                        (findCachedView(ViewIds.user_image_button) as Button), user.iconUri
                )
            }
        } else {
            // The bullet text is rebuilt from the current strings each time the empty state is
            // shown.
            bindEmptyState()
            findCachedView(ViewIds.profile_empty_state_layout).visibility = View.VISIBLE
            (findCachedView(ViewIds.profile_details_container) as LinearLayout).visibility = View.GONE
        }
    }

    override fun setVeteranBadge(isVeteran: Boolean) {
        (findCachedView(ViewIds.edit_profile_veteran_badge) as ImageView).visibility = when (isVeteran) {
            true -> View.VISIBLE
            false -> View.GONE
        }
    }

    /**
     * Created on the first lookup and kept for the life of the view.
     */
    private var viewCache: HashMap<Int, View>? = null
    fun findCachedView(id: Int): View {
        if (viewCache == null) {
            viewCache = HashMap<Int, View>()
        }
        // getOrPut calls findViewById only on the first request for an id and returns the stored
        // view after that.
        return this.viewCache!!.getOrPut(id) { findViewById(id) }
    }
}
