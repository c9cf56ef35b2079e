/*
 * Renders the settings screen for one bank login and forwards every user action to a
 * LoginView2.LoginListener. setLogin drives all of the content. It switches texts and visibility
 * depending on whether the bank is offline, rebuilds the credential rows, toggles the
 * security-question row, and feeds the non-deleted accounts, sorted by alias name, into the inner
 * AccountsAdapter whenever that list changes. setListener must be called before any tap or dialog
 * answer, because every click handler reads the lateinit listener.
 */
package de.veldadex.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.data.model.Account2
import app.data.model.BankLogin
import app.util.nonDeleted
import app.util.sortedByAliasName
import app.util.onListChange
import app.util.isOfflineBank
import app.util.loginIdFields
import app.util.secondaryLoginIdFields
import app.util.passwordField
import app.util.makeItUnderline
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.ui.model.CredentialField

internal class SettingsLoginView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), LoginView2 {

    private val accountsAdapter: AccountsAdapter
    /**
     * Reading this before setListener has run throws UninitializedPropertyAccessException, so any
     * click that arrives before setListener crashes.
     */
    private lateinit var listener: LoginView2.LoginListener

    init {
        val inflater = LayoutInflater.from(context)
        accountsAdapter = AccountsAdapter(inflater)
        // Stable ids come from getItemId, which hashes each account identifier, so RecyclerView
        // can match rows across the full refreshes triggered by the accounts setter.
        accountsAdapter.setHasStableIds(true)
        val layoutManager = LinearLayoutManager(context).apply { isSmoothScrollbarEnabled = true }
        // The layout is attached to this FrameLayout first, so the findViewById lookups that
        // follow can resolve the list and the two option texts.
        inflater.inflate(R.layout.settings_login_view, this, true)
        findViewById<RecyclerView>(ViewIds.accounts_list).apply {
            this.layoutManager = layoutManager
            this.adapter = accountsAdapter
        }

        findViewById<TextView>(ViewIds.update_configuration).run {
            makeItUnderline()
            setOnClickListener {
                listener.onUpdateConfigurationClicked()
            }
        }

        findViewById<TextView>(ViewIds.delete_credentials_option).setOnClickListener {
            listener.onDeleteCredentialsClicked()
        }
    }

    override fun setListener(listener: LoginView2.LoginListener?) {
        // A null listener throws NullPointerException here instead of being stored.
        this.listener = listener!!
    }

    override fun show() {
        this.visibility = View.VISIBLE
    }


    override fun hide() {
        this.visibility = View.GONE
    }

    override fun setLogin(login: BankLogin?) {
        // A null login throws NullPointerException; after this line Kotlin treats login as
        // non-null for the rest of the method.
        login!!
        findViewById<TextView>(ViewIds.update_configuration).apply {
            this.visibility = if (login.isOfflineBank) View.GONE else View.VISIBLE
        }
        findViewById<TextView>(ViewIds.settings_login_view_accounts_list_title).text =
                if (login.isOfflineBank) resources.getString(R.string.Filter_Accounts_Title)
                else resources.getString(R.string.connected_accounts)

        // Offline banks relabel this option as deleting all cash accounts, but the same
        // onDeleteCredentialsClicked callback fires either way.
        findViewById<TextView>(ViewIds.delete_credentials_option).text = if (login.isOfflineBank) resources.getString(R.string.OfflineAccount_Delete_All_Cash_Accounts) else resources.getString(R.string.delete_credentials)

        // Refresh the accounts list whenever the login's accounts change
        login.accounts.nonDeleted().sortedByAliasName().onListChange { accountsAdapter.accounts = it }
        // Both helpers rebuild their rows from the login passed in, so calling setLogin again with
        // a changed login refreshes them.
        setCredentials(login)
        updateSecurityQuestionRow(login)
    }

    override fun showDeleteLoginDialog() {
        val alertDialog = AlertDialog.Builder(context).run {
            setTitle(R.string.delete_login_dialog_title)
            setMessage(R.string.delete_login_dialog_message)
            // Each button reports its answer as a boolean to the same callback.
            setPositiveButton(R.string.yes) { _, _ -> listener.onDeleteLoginAnswered(true) }
            setNegativeButton(R.string.no) { _, _ -> listener.onDeleteLoginAnswered(false) }
            create()
        }
        alertDialog.show()
    }

    private fun setCredentials(login: BankLogin) {
        // Rows appear in this order: primary login id fields, then secondary ones, then the
        // password field if the login has one.
        val fields = mutableListOf<CredentialField>().apply {
            addAll(login.loginIdFields)
            addAll(login.secondaryLoginIdFields)
            login.passwordField?.let { add(it) }
        }
        val inflater = LayoutInflater.from(context)
        val credentialsContainer = findViewById<ViewGroup>(R.id.credentials_container)
        // Clearing first stops repeated setLogin calls from stacking duplicate rows.
        credentialsContainer.removeAllViews()
        if (fields.isEmpty()) {
            // With no fields at all, the whole credentials section is hidden, not just left empty.
            findViewById<LinearLayout>(ViewIds.credentials_holder_layout).visibility = View.GONE
        } else {
            fields.map { userId ->
                val container = inflater.inflate(R.layout.credential_field_view, credentialsContainer, false)
                container.setOnClickListener {
                    listener.onCredentialFieldClicked(userId)
                }
                container.findViewById<TextView>(R.id.title).text = userId.field.hint
                container.findViewById<TextView>(R.id.value).run {
                    // Password-kind fields show an empty value and the master-password icon; every
                    // other field shows its value and the user-id icon.
                    if (userId.hasPasswordKind()) {
                        text = ""
                    } else {
                        text = userId.value
                    }
                }
                container.findViewById<AppCompatImageView>(R.id.icon).run {
                    if (userId.hasPasswordKind()) {
                        setImageResource(R.drawable.ic_master_password)
                    } else {
                        setImageResource(R.drawable.ic_user_id)
                    }
                }
                container
            }.forEach { credentialsContainer.addView(it) }

            findViewById<LinearLayout>(ViewIds.credentials_holder_layout).visibility = View.VISIBLE
        }
    }

    private fun updateSecurityQuestionRow(login: BankLogin) {
        // The row is visible only when the login has at least one security question; its click
        // handler is reattached on each call.
        if (login.securityQuestions.isNotEmpty()) {
            findViewById<RelativeLayout>(ViewIds.security_question_container).visibility = View.VISIBLE
            findViewById<RelativeLayout>(ViewIds.security_question_container).setOnClickListener {
                listener.onSecurityQuestionClicked()
            }
        } else {
            findViewById<RelativeLayout>(ViewIds.security_question_container).visibility = View.GONE
        }
    }

    private inner class AccountsAdapter(private val layoutInflater: LayoutInflater) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Each assignment triggers notifyDataSetChanged, so the whole list rebinds on every
         * account change.
         */
        var accounts: List<Account2> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        private fun getAccountAt(position: Int) = accounts[position]

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = layoutInflater.inflate(R.layout.settings_account_item_view, parent, false)
            return AccountViewHolder(view)
        }

        override fun getItemCount(): Int = accounts.size

        override fun getItemId(position: Int): Long {
            // The identifier's Int hash is widened to Long to serve as the stable item id.
            return getAccountAt(position).identifier.hashCode().toLong()
        }

        override fun onBindViewHolder(accountViewHolder: RecyclerView.ViewHolder, position: Int) {
            // onCreateViewHolder only ever creates AccountViewHolder, so this check always passes.
            if (accountViewHolder is AccountViewHolder) {
                accountViewHolder.bindAccount(getAccountAt(position))
                accountViewHolder.itemView.setOnClickListener {
                    // The tap reports the account at the position captured when this row was
                    // bound.
                    listener.onAccountSelected(accounts[position])
                }
            }
        }

        inner class AccountViewHolder(private val accountItemView: View) : RecyclerView.ViewHolder(accountItemView) {
            fun bindAccount(model: Account2) {
                // Only the account name is bound; no other Account2 data is shown in the row.
                accountItemView.findViewById<TextView>(ViewIds.account).text = model.name
            }
        }
    }
}
