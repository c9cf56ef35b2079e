/*
 * Shows the lost-card screen: a phone number row, a description with a colored, tappable phone
 * number inside it, and a list of the user's accounts. The init block inflates the layout, builds
 * the description text and attaches the inner AccountAdapter to the RecyclerView. Assigning
 * accounts passes the results to the adapter, which rebinds every row. Each row shows the logo,
 * the name and a formatted IBAN, or the account number when there is no IBAN. The listener is read
 * only at click time, so it can be set or replaced after construction. show2 and hide do nothing.
 */
package de.veldadex.ui.view

import android.content.Context
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.data.model.Account2
import app.util.TextUtils2
import app.util.accountNumber
import app.util.account
import app.util.IBAN
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.ui.widget.CircleImageView
import de.veldadex.ui.widget.swipe.SwipeAdapter
import de.veldadex.util.LocalizedStrings.AccountSettingsStrings
import de.veldadex.util.LocalizedStrings.LostCardStrings
import io.realm.RealmResults

/**
 * Taps on the phone number row and on the linked part of the description both go to
 * onPhoneCallClicked.
 */
class LostCardView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), AccountsView {

    /**
     * A null assignment hands the adapter an empty list, so the adapter's list is never null.
     * Assigning the initial null does not run this setter.
     */
    override var accounts: RealmResults<Account2>? = null
        set(value) {
            field = value
            adapter.setAccountList(value ?: emptyList())
        }
    private var listener: AccountsView.AccountsListener? = null

    override fun setListener(listener: AccountsView.AccountsListener?) {
        this.listener = listener
    }

    /**
     * Property initializers and init blocks run in the order they appear, so the adapter exists
     * before the init block below uses it.
     */
    private val adapter = AccountAdapter(LayoutInflater.from(context))

    inner class AccountAdapter(private val inflater: LayoutInflater) : SwipeAdapter() {

        // Ids come from each account's hashCode. The stable ids switched on in init use them to
        // match rows across full refreshes.
        override fun getItemId(position: Int) = accountList[position].hashCode().toLong()

        private var accountList: List<Account2> = emptyList()

        // Replaces the whole list and rebinds every row without any diffing.
        fun setAccountList(value: List<Account2>) {
            accountList = value
            notifyDataSetChanged()
        }

        inner class AccountViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            fun bind(account: Account2) {
                val accountLogo = itemView.findViewById<CircleImageView>(ViewIds.account_logo)
                accountLogo.account(account)

                val accountNameText = itemView.findViewById<TextView>(ViewIds.account_name)
                accountNameText.text = account.name

                // Example: IBAN null gives iban null, so isNullOrEmpty is true and the row shows
                // accountNumber. A present IBAN is shown in the prettyIban format.
                val iban = account.IBAN?.let { TextUtils2.prettyIban(it) }
                val accountNumber = if (iban.isNullOrEmpty()) account.accountNumber else iban
                val accountIbanText = itemView.findViewById<TextView>(ViewIds.account_iban)
                accountIbanText.text = accountNumber

                // Only the account's identifier goes to the listener, not the account itself.
                itemView.setOnClickListener { listener?.onAccountSelected(account.identifier) }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val accountView = inflater.inflate(R.layout.lost_card_account_item_view, parent, false)
            return AccountViewHolder(accountView)
        }

        // The cast holds because onCreateViewHolder only ever creates AccountViewHolder.
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val account = accountList[position]
            (holder as AccountViewHolder).bind(account)
        }

        override fun getItemCount() = accountList.size
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.lost_card_view, this, true)

        val phoneNumberTextView = findViewById<TextView>(ViewIds.phone_number)
        // The row shows the same string that becomes the tappable part of the description below.
        phoneNumberTextView.text = LostCardStrings.phoneNumberDescriptionLink()

        findViewById<LinearLayout>(ViewIds.phone_number_layout).setOnClickListener {
            listener?.onPhoneCallClicked()
        }

        // getColor returns ARGB, and the mask drops the alpha byte so the font tag gets RGB only.
        // Example: 0xFF3A2B1C masks to 0x3A2B1C and gives "#3a2b1c".
        val linkColor = "#" + Integer.toHexString(ContextCompat.getColor(context, R.color.cobalt) and 0x00FFFFFF)
        val lensLink = "<font color=$linkColor>${LostCardStrings.phoneNumberDescriptionLink()}</font>"
        val lensText = LostCardStrings.phoneNumberDescriptionPrefix() + lensLink + LostCardStrings.phoneNumberDescriptionSuffix()
        // The single-argument fromHtml is deprecated, and the suppression only silences that
        // warning. The font tag is parsed into a color span.
        @Suppress("DEPRECATION")
        val spanned = Html.fromHtml(lensText)
        // Copying into a SpannableString allows a ClickableSpan to be added on top of the spans
        // parsed from the HTML.
        val spannableString = SpannableString(spanned)

        val additionalInformationTitle = findViewById<TextView>(ViewIds.additional_information_title)
        additionalInformationTitle.text = AccountSettingsStrings.additionalInformationTitle()

        // Without this span, tapping the colored number would only color it, not trigger anything.
        val clickSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                listener?.onPhoneCallClicked()
            }
        }

        // The phone number sits right after the prefix text, so only that range becomes clickable
        spannableString.setSpan(clickSpan, LostCardStrings.phoneNumberDescriptionPrefix().length,
                LostCardStrings.phoneNumberDescriptionPrefix().length + LostCardStrings.phoneNumberDescriptionLink().length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        val descriptionTextView = findViewById<TextView>(ViewIds.lost_card_description)
        descriptionTextView.text = spannableString
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        descriptionTextView.movementMethod = LinkMovementMethod.getInstance()

        // This must come before the adapter is attached below, because setHasStableIds throws once
        // the adapter has observers.
        adapter.setHasStableIds(true)

        val listOfAccounts = findViewById<RecyclerView>(ViewIds.list_of_accounts)
        // The list's size may change with its content.
        listOfAccounts.setHasFixedSize(false)
        listOfAccounts.layoutManager = LinearLayoutManager(context)
        listOfAccounts.adapter = adapter
    }

    /**
     * No-op, as is hide below.
     */
    override fun show2() {}

    override fun hide() {}

}
