/*
 * Shows a list of accounts for a payment, with the current selection highlighted and taps reported
 * to a listener. The view inflates its own layout and feeds an inner RecyclerView adapter.
 * Assigning accounts or selectedAccount redraws every row, and an empty account list opens a
 * one-at-a-time error dialog. Tapping a row does not change the selection itself; the listener
 * must assign selectedAccount for the highlight to move. View lookups go through findCachedView,
 * which remembers each id's result.
 */
package de.veldadex.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.data.model.Account2
import app.format.token.UiFormatter
import app.util.account
import app.util.latestBalance
import app.util.setVisible
import app.banking.mapping.toBigDecimal
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.ui.model.PaymentViewModel
import de.veldadex.ui.widget.CircleImageView
import de.veldadex.ui.widget.swipe.SwipeAdapter
import de.veldadex.util.LocalizedStrings

class PaymentSelectAccountView @JvmOverloads constructor(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs), AccountsView2 {

    override var accounts: List<Account2>
        get() = accountAdapter.accounts
        set(value) {
            // The error dialog is raised before the empty list reaches the adapter, and the dialog
            // field stops a second copy while one is open.
            if (value.isEmpty()) {
                showNoPaymentAccountError()
            }
            accountAdapter.accounts = value
        }

    override var selectedAccount: Account2?
        get() = accountAdapter.selectedAccount
        set(value) {
            // Goes through the adapter so that all rows are rebound and the highlight moves to the
            // new account.
            accountAdapter.setSelectedAccount2(value)
        }

    /**
     * Receives row taps and the dialog's OK press; while it is null both are dropped silently.
     */
    override var listener: AccountsView2.AccountsListener? = null

    /**
     * Kotlin does not run this setter for the initial Credit value, so the layout's own texts stay
     * until the first assignment.
     */
    override var paymentDirection: PaymentViewModel.PaymentDirection = PaymentViewModel.PaymentDirection.Credit
        set(value) {
            field = value

            // The title is picked per direction: a string resource for Credit and the direct debit
            // strings for DirectDebit.
            val selectAccountTitle = findCachedView(ViewIds.select_account_info_title) as TextView
            when (value) {
                PaymentViewModel.PaymentDirection.Credit -> selectAccountTitle.text = resources.getString(R.string.payment_select_account_title)
                PaymentViewModel.PaymentDirection.DirectDebit -> selectAccountTitle.text = LocalizedStrings.DirectDebitStrings.instance.selectAccountTitle()
            }

            val selectAccountDescription = findCachedView(ViewIds.select_account_info_description) as TextView
            // The description text is always set, but it is shown only for Credit and hidden for
            // every other direction.
            selectAccountDescription.text = resources.getString(R.string.payment_select_account_description)
            if (value == PaymentViewModel.PaymentDirection.Credit) {
                setVisible(findCachedView(ViewIds.select_account_info_description) as TextView, true)
            } else {
                setVisible(findCachedView(ViewIds.select_account_info_description) as TextView, false)
            }

        }

    /**
     * Created lazily by findCachedView and never cleared, so cached views live as long as this
     * view.
     */
    private var viewCache: HashMap<Int, View>? = null

    private val accountAdapter: AccountAdapter

    /**
     * Holds the list data and the selection; rows learn the selection by reading selectedAccount
     * during bind.
     */
    inner class AccountAdapter constructor(private val inflater: LayoutInflater) : SwipeAdapter() {

        var selectedAccount: Account2? = null
            /**
             * Only setSelectedAccount2 can change it, which guarantees a full refresh follows.
             */
            private set
        var accounts: List<Account2> = kotlin.collections.listOf()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun getItemCount(): Int {
            return accounts.size
        }

        override fun getItemViewType(position: Int): Int {
            // Every row has the same type, so getItemId always takes the hashCode path below.
            return 1
        }

        override fun onCreateViewHolder(parent: ViewGroup, position: Int): RecyclerView.ViewHolder {
            val view = inflater.inflate(R.layout.payment_selectable_account_item_view, parent, false)
            return AccountViewHolder(view)
        }

        override fun getItemId(position: Int): Long {
            if (getItemViewType(position) != 1) {
                return super.getItemId(position)
            }
            // Stable ids come from Account2.hashCode, so two accounts with equal hashes share an
            // id.
            return accounts[position].hashCode().toLong()
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewHolder = holder as AccountViewHolder
            val account = accounts[position]

            viewHolder.bind(account)
        }

        fun setSelectedAccount2(account: Account2?) {
            selectedAccount = account
            notifyDataSetChanged()
        }

        inner class AccountViewHolder(view: View) : RecyclerView.ViewHolder(view) {

            /**
             * Rebinds every field on each call, because recycled holders keep the values of their
             * previous account.
             */
            fun bind(sitAccount: Account2) {
                val accountLogo = itemView.findViewById<CircleImageView>(ViewIds.account_logo)
                accountLogo.account(sitAccount)

                val accountName = itemView.findViewById<TextView>(ViewIds.account_name)
                accountName.text = sitAccount.name

                val accountBalance = itemView.findViewById<TextView>(ViewIds.account_balance)
                UiFormatter.setFormattedAmountText(accountBalance, sitAccount.latestBalance?.toBigDecimal(), sitAccount.currency)

                val accountBalanceValue = itemView.findViewById<TextView>(ViewIds.account_balance)
                // Colours the same balance TextView from the same amount, after its text has been
                // set.
                UiFormatter.setAmountColor(accountBalanceValue, sitAccount.latestBalance?.toBigDecimal())

                val accountCode = itemView.findViewById<TextView>(ViewIds.account_iban)
                accountCode.text = sitAccount.code

                val accountIdentifier = sitAccount.identifier
                val selected = this@AccountAdapter.selectedAccount

                // Rows match the selection by identifier rather than by object identity; with no
                // selection the comparison is against null.
                if (accountIdentifier == selected?.identifier) {
                    itemView.findViewById<View>(ViewIds.payment_account_background_view).setBackgroundColor(resources.getColor(R.color.aluminium))
                } else {
                    itemView.findViewById<View>(ViewIds.payment_account_background_view).setBackgroundColor(resources.getColor(R.color.frosty))
                }

                val accountsFrameLayout = itemView.findViewById<RelativeLayout>(ViewIds.payment_account_frame_layout)
                accountsFrameLayout.setOnClickListener {
                    // Only reports the tap; the listener decides whether to set selectedAccount.
                    listener?.onAccountSelected(sitAccount)
                }
            }
        }
    }

    init {
        val inflater = LayoutInflater.from(context)
        // attachToRoot is true, so the inflated children belong to this view and findCachedView
        // can reach them.
        inflater.inflate(R.layout.payment_select_account_view, this, true)

        accountAdapter = AccountAdapter(inflater)
        // RecyclerView requires stable ids to be set before the adapter is attached below,
        // otherwise it throws IllegalStateException.
        accountAdapter.setHasStableIds(true)
        (findCachedView(ViewIds.list_of_accounts) as RecyclerView).setHasFixedSize(false)

        val layoutManager = LinearLayoutManager(context)
        (findCachedView(ViewIds.list_of_accounts) as RecyclerView).layoutManager = layoutManager

        (findCachedView(ViewIds.list_of_accounts) as RecyclerView).adapter = accountAdapter
    }

    override fun show2() {
        visibility = View.VISIBLE
    }

    override fun hide() {
        // GONE also removes the view from layout, unlike INVISIBLE.
        visibility = View.GONE
    }

    private var dialog: AlertDialog? = null

    fun showNoPaymentAccountError() {
        // A non-null dialog means one is already showing, so repeated empty lists do not stack
        // dialogs.
        if (dialog != null) {
            return
        }
        val alert = AlertDialog.Builder(context)
        alert.setTitle(R.string.OpenBezahlcode_NoPaymentSupportingAccount_ErrorAlert_Title)
        alert.setMessage(resources.getString(R.string.OpenBezahlcode_NoPaymentSupportingAccount_ErrorAlert_Text))
        alert.setPositiveButton(R.string.interaction_ok) { di, _ ->
            di.dismiss()
            // The dialog is dismissed first, then the listener is asked to start adding an
            // account.
            listener?.onAddAccountClicked()
        }
        alert.setOnDismissListener {
            // Clearing the field on every dismissal, including back press, lets a later empty list
            // show the dialog again.
            dialog = null
        }
        dialog = alert.create()

        dialog!!.show()
    }

    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View>()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById<View>(id)
            // A null result is stored as well, but reads as missing on the next call, so lookups
            // for absent ids repeat findViewById each time.
            viewCache!![id] = view
        }
        return view
    }

    companion object
}
