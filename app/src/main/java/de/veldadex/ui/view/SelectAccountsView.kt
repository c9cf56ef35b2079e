/*
 * Shows detected accounts as cards the user can check, rename and review, along with two blocking
 * progress dialogs for account fetching and contract scanning. The view inflates its layout into
 * itself when it is built and connects a RecyclerView to the inner adapter. It reports user
 * actions through the listener, which must be assigned before any button, checkbox or dialog is
 * clicked. Account data arrives through setAccounts and goes to the adapter, which stores the
 * list, relabels the selection button from the hidden flags and rebinds every row. Each row holder
 * records typed names in the adapter's editedNames map, keyed by adapter position.
 */
package de.veldadex.ui.view

import android.content.Context
import android.content.DialogInterface
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds

import app.format.token.UiFormatter
import app.util.TextUtils2

import de.veldadex.ui.model.PreviewAccountViewModel
import de.veldadex.ui.widget.CircleImageView
import de.veldadex.ui.widget.swipe.SwipeAdapter
import de.veldadex.util.LocalizedStrings

/**
 * The context must be an AppCompatActivity, since init and show() both cast it to read the support
 * action bar.
 */
class SelectAccountsView(context: Context, attrs: AttributeSet) :
  FrameLayout(context, attrs),
  AccountSelectionView
{
  private val inflater = LayoutInflater.from(context)
  // Read once during init, and fetched again in show() if it was null at that point.
  private var actionBar: ActionBar?
  override lateinit var selectableAccountsAdapter: SelectableAccountsAdapter
  // Created on first lookup; it is declared before init, so its null initializer has already run
  // when init calls findCachedView.
  private var viewCache: HashMap<Int, View?>? = null
  // Each dialog field holds the current dialog of its kind, or null once that dialog has been
  // dismissed.
  private var fetchingAccountsDialog: AlertDialog? = null
  private var fetchingContractsDialog: AlertDialog? = null

  init {
    actionBar = (context as AppCompatActivity).supportActionBar

    inflater.inflate(R.layout.select_accounts_view, this, true)

    selectableAccountsAdapter = SelectableAccountsAdapter(inflater)
    // Stable ids come from getItemId, which derives each id from the model's hash code.
    selectableAccountsAdapter.setHasStableIds(true)

    // Fetched through the cache, so later lookups of the same id skip findViewById.
    val recyclerView = findCachedView(ViewIds.select_accounts_view_list) as RecyclerView
    recyclerView.setHasFixedSize(false)
    recyclerView.layoutManager = LinearLayoutManager(context)
    recyclerView.adapter = selectableAccountsAdapter

    (findCachedView(ViewIds.select_accounts_view_selection_button) as Button)
      .setOnClickListener(object: View.OnClickListener {
        override fun onClick(v: View?) {
          // The first argument is true when at least one account is hidden; for example, three
          // accounts with one hidden give true, and an empty list gives false.
          listener.onAccountToggled(selectableAccountsAdapter.accounts.any{
            it.isHidden
          }, null)
        }
      })
  }

  // Lateinit, so a click or dialog button that reaches it before assignment throws
  // UninitializedPropertyAccessException.
  override lateinit var listener: AccountSelectionView.AccountSelectionListener

  // AccountSelectionView

  override fun showScanningContractsDialog() {
    // A dialog that is still showing is closed before the new one replaces it; one already
    // dismissed has cleared the field through its own dismiss listener.
    fetchingContractsDialog?.let {
      if (it.isShowing) {
        it.dismiss()
        fetchingContractsDialog = null
      }
    }

    val infoView = LayoutInflater.from(context).inflate(R.layout.blocking_loading_indicator, this, false)
    val infoTextView = infoView.findViewById(ViewIds.text_view) as TextView
    infoTextView.text = resources.getString(R.string.scanning_for_contracts)
    val builder = AlertDialog.Builder(context)
    builder.setView(infoView)
    // The button notifies the listener first and then dismisses the dialog, which clears the field
    // through the dismiss listener below.
    builder.setPositiveButton(LocalizedStrings.AddAccountStrings.fetchRunInBackgroundButtonTitle(), object:DialogInterface.OnClickListener {
      override fun onClick(dialog: DialogInterface?, which: Int) {
        listener.onRunInBackgroundClicked()
        dialog?.dismiss()
      }
    })
    builder.setOnDismissListener(object:DialogInterface.OnDismissListener {
      // Clears the field when this dialog goes away, including through the background button,
      // unless a newer dialog already holds it, so a later call does not dismiss a stale dialog.
      override fun onDismiss(dialog: DialogInterface?) {
        if (fetchingContractsDialog === dialog) fetchingContractsDialog = null
      }
    })
    // Not cancelable, so back presses and outside taps leave it open; only the button or
    // dismissFetchingDialogs closes it.
    builder.setCancelable(false)
    fetchingContractsDialog = builder.create()
    val window = fetchingContractsDialog!!.window!!
    // The no-title feature is requested before show(), because window features must be requested
    // before the dialog installs its content.
    window.requestFeature(Window.FEATURE_NO_TITLE)
    fetchingContractsDialog!!.show()
  }

  override fun setAccounts(accountViewModels: List<PreviewAccountViewModel>) {
    selectableAccountsAdapter.updateAccounts(accountViewModels)
  }

  // Also sets up the activity's action bar: it is made visible, the up arrow is enabled, the home
  // icon is disabled and the detected-accounts title is set.
  override fun show() {
    this.visibility = View.VISIBLE
    if (actionBar == null) {
      actionBar = (context as AppCompatActivity).supportActionBar
    }
    actionBar!!.show()
    actionBar!!.setDisplayShowHomeEnabled(false)
    actionBar!!.setDisplayHomeAsUpEnabled(true)
    actionBar!!.setTitle(LocalizedStrings.AddAccountStrings.detectedAccountsViewTitle())
  }

  override fun hide() {
    // Only this view is hidden; the action bar keeps whatever state show() left it in.
    this.visibility = View.GONE
  }

  override fun dismissFetchingDialogs() {
    // Both dialogs are dismissed whether or not they are showing, and both fields end up null.
    fetchingAccountsDialog?.let {
      it.dismiss()
      fetchingAccountsDialog = null
    }
    fetchingContractsDialog?.let {
      it.dismiss()
      fetchingContractsDialog = null
    }
  }

  // Follows the same steps as showScanningContractsDialog but uses the fetch progress text and the
  // fetchingAccountsDialog field, whose dismiss listener likewise clears it only while it still
  // holds that dialog.
  override fun showFetchingAccountsDialog() {
    fetchingAccountsDialog?.let {
      if (it.isShowing) {
        it.dismiss()
        fetchingAccountsDialog = null
      }
    }

    val infoView = LayoutInflater.from(context).inflate(R.layout.blocking_loading_indicator, this, false)
    val infoTextView = infoView.findViewById(ViewIds.text_view) as TextView
    infoTextView.text = LocalizedStrings.AddAccountStrings.fetchProgressDescription()
    val builder = AlertDialog.Builder(context)
    builder.setView(infoView)
    builder.setPositiveButton(LocalizedStrings.AddAccountStrings.fetchRunInBackgroundButtonTitle(), object:DialogInterface.OnClickListener {
      override fun onClick(dialog: DialogInterface?, which: Int) {
        listener.onRunInBackgroundClicked()
        dialog?.dismiss()
      }
    })
    builder.setOnDismissListener(object:DialogInterface.OnDismissListener {
      override fun onDismiss(dialog: DialogInterface?) {
        if (fetchingAccountsDialog === dialog) fetchingAccountsDialog = null
      }
    })
    builder.setCancelable(false)
    fetchingAccountsDialog = builder.create()
    val window = fetchingAccountsDialog!!.window!!
    window.requestFeature(Window.FEATURE_NO_TITLE)
    fetchingAccountsDialog!!.show()
  }

  // True sets the select-all label and false sets the unselect-all label. updateAccounts passes
  // whether any account is hidden, so a list of one visible and one hidden account shows
  // select-all, and an all-visible list shows unselect-all.
  fun updateSelectionButton(isSelectionEmpty: Boolean) {
    if (isSelectionEmpty) {
      (findCachedView(ViewIds.select_accounts_view_selection_button) as Button)
        .setText(LocalizedStrings.AddAccountStrings.detectedAccountsSelectAll())
    }
    else {
      (findCachedView(ViewIds.select_accounts_view_selection_button) as Button)
        .setText(LocalizedStrings.AddAccountStrings.detectedAccountsUnselectAll())

    }
  }

  // View cache

  fun findCachedView(id: Int): View? {
    // A null result is stored but not treated as a hit, so an id not found yet is looked up again
    // on the next call.
    if (viewCache == null) viewCache = HashMap()
    var result = viewCache!![id]
    if (result == null) {
      result = findViewById(id)
      viewCache!![id] = result
    }
    return result
  }

  // Inner Classes

  inner class SelectableAccountsAdapter(private val inflater: LayoutInflater) : SwipeAdapter() {
    private var accounts_ : List<PreviewAccountViewModel> = listOf()
    /**
     * Maps adapter positions to the current name text; binding seeds each entry with the model's
     * name, and the row's text watcher overwrites it on edits.
     */
    val editedNames = HashMap<Int, String>()

    val accounts: List<PreviewAccountViewModel>
      get() = accounts_

    fun updateAccounts(accounts: List<PreviewAccountViewModel>) {
      accounts_ = accounts
      // The argument is true when at least one account in the new list is hidden; an empty list
      // gives false.
      updateSelectionButton(accounts.any{
        it.isHidden
      })
      // Rebinds every row, which also reseeds editedNames from the new models for each position
      // that gets bound.
      notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
      return accounts_.size
    }

    override fun getItemId(position: Int): Long {
      // The model's hash code widened to Long; for example, a hash of -5 gives id -5L, so equal
      // models share an id.
      return accounts_[position].hashCode().toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
      // Each card gets a fresh AccountViewHolder; rows never differ by view type.
      val convertView = inflater.inflate(R.layout.select_account_card_item_view, parent, false)!!
      return AccountViewHolder(convertView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
      val accountItem = accounts_[position]
      // Every holder comes from onCreateViewHolder, so this cast always succeeds.
      val viewHolder = holder as AccountViewHolder
      viewHolder.bind(accountItem)
    }

    // Inner Class

    inner class AccountViewHolder(val view: View) : RecyclerView.ViewHolder(view)
    {
      /**
       * There is one watcher per holder, so it can be removed and re-added around text changes
       * made in code.
       */
      private val nameWatcher = object : TextWatcher {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
          // Edits are stored under adapterPosition, overwriting the seeded name for that key.
          editedNames[adapterPosition] = s.toString()
        }
      }

      /**
       * Each helper reads isHidden, so a hidden account shows a grey circle with a fixed icon,
       * greyed card colors and an unchecked box together.
       */
      fun bind(accountToBind: PreviewAccountViewModel) {
        bindBankLogo(accountToBind)
        applyCardStyle(accountToBind)
        bindCheckbox(accountToBind)
        bindNameAndIban(accountToBind)
        bindCapabilities(accountToBind.capabilities)
        itemView.invalidate()
      }

      // Private

      private fun bindBankLogo(accountToBind: PreviewAccountViewModel) {
        UiFormatter.setAccountCircleColor(itemView.findViewById(ViewIds.select_account_card_item_bank_logo) as CircleImageView, accountToBind.bankCardColor.toLong())
        UiFormatter.setBankLogo(itemView.findViewById(ViewIds.select_account_card_item_bank_logo) as CircleImageView, accountToBind.logo)
        (itemView.findViewById(ViewIds.select_account_card_item_bank_logo) as CircleImageView).setText(UiFormatter.getBankNameOrDefault(accountToBind.logo, accountToBind.bankName))
        // Hidden accounts get the aluminium fill and a fixed icon name in place of the bank's
        // color and logo. These calls come after the earlier color and logo calls, so they set
        // what the circle finally shows.
        val fillColor = when (accountToBind.isHidden) {
          true -> resources.getColor(R.color.aluminium).toLong()
          false -> accountToBind.bankCardColor.toLong()
        }
        UiFormatter.setAccountCircleColor(itemView.findViewById(ViewIds.select_account_card_item_bank_logo) as CircleImageView, fillColor)
        val bankLogo = when (accountToBind.isHidden) {
          true -> "ic_hide_password_cloudy"
          false -> accountToBind.logo
        }
        UiFormatter.setBankLogo(itemView.findViewById(ViewIds.select_account_card_item_bank_logo) as CircleImageView, bankLogo)
      }

      private fun applyCardStyle(accountToBind: PreviewAccountViewModel) {
        // Hidden cards use the frosty background with ash and cloudy text; visible cards use
        // inverted_coal with coal and ash text.
        when (accountToBind.isHidden) {
          true -> {
            (itemView.findViewById(ViewIds.select_account_card_item_card_view) as CardView).setCardBackgroundColor(resources.getColor(R.color.frosty))
            (itemView.findViewById(ViewIds.select_account_card_item_name) as EditText).setTextColor(resources.getColor(R.color.ash))
            (itemView.findViewById(ViewIds.select_account_card_item_iban) as TextView).setTextColor(resources.getColor(R.color.ash))
            (itemView.findViewById(ViewIds.select_account_card_item_capabilities) as TextView).setTextColor(resources.getColor(R.color.cloudy))
          }
          else -> {
            (itemView.findViewById(ViewIds.select_account_card_item_card_view) as CardView).setCardBackgroundColor(resources.getColor(R.color.inverted_coal))
            (itemView.findViewById(ViewIds.select_account_card_item_name) as EditText).setTextColor(resources.getColor(R.color.coal))
            (itemView.findViewById(ViewIds.select_account_card_item_iban) as TextView).setTextColor(resources.getColor(R.color.coal))
            (itemView.findViewById(ViewIds.select_account_card_item_capabilities) as TextView).setTextColor(resources.getColor(R.color.ash))
          }
        }
        (itemView.findViewById(ViewIds.select_account_card_item_card_view) as CardView).setRadius(UiFormatter.scaleByDensity(8.0f))
        (itemView.findViewById(ViewIds.select_account_card_item_card_view) as CardView).setElevation(UiFormatter.scaleByDensity(4.0f))
      }

      /**
       * The change listener is cleared before isChecked is set, so applying the model's state does
       * not report a toggle. The box is checked exactly when the account is not hidden.
       */
      private fun bindCheckbox(accountToBind: PreviewAccountViewModel) {
        (itemView.findViewById(ViewIds.select_account_card_item_checkbox) as CheckBox).setOnCheckedChangeListener(null)
        (itemView.findViewById(ViewIds.select_account_card_item_checkbox) as CheckBox).isChecked = !accountToBind.isHidden
        (itemView.findViewById(ViewIds.select_account_card_item_checkbox) as CheckBox)
          .setOnCheckedChangeListener(object: CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
              // The second argument carries adapterPosition and the first is always null, the reverse of the
              // selection button's call.
              listener.onAccountToggled(null, adapterPosition)
            }
          })

        (itemView.findViewById(ViewIds.select_account_card_item_card_view) as CardView)
          .setOnClickListener(object: View.OnClickListener {
            // Tapping anywhere on the card clicks the checkbox, which flips its state and so fires
            // the toggle listener with this row's position.
            override fun onClick(v: View?) {
              (itemView.findViewById(ViewIds.select_account_card_item_checkbox) as CheckBox).performClick()
            }
          })
      }

      /**
       * The watcher is removed before setText and added back afterwards. This keeps the model's
       * name from passing through the watcher and stops a recycled holder from attaching the same
       * watcher twice. The cursor is then placed at the end of the text, and the input is
       * single-line text without suggestions.
       */
      private fun bindNameAndIban(accountToBind: PreviewAccountViewModel) {
        // Seeds the map under the current adapterPosition with the model's name before the watcher
        // is attached.
        editedNames[adapterPosition] = accountToBind.name.toString()
        (itemView.findViewById(ViewIds.select_account_card_item_name) as EditText).removeTextChangedListener(nameWatcher)
        (itemView.findViewById(ViewIds.select_account_card_item_name) as EditText).setText(accountToBind.name)
        (itemView.findViewById(ViewIds.select_account_card_item_name) as EditText).setSelection((itemView.findViewById(ViewIds.select_account_card_item_name) as EditText).text.length)
        (itemView.findViewById(ViewIds.select_account_card_item_name) as EditText).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        (itemView.findViewById(ViewIds.select_account_card_item_name) as EditText).addTextChangedListener(nameWatcher)

        val prettyIban: CharSequence? = accountToBind.identification?.let { TextUtils2.prettyIban(it) }
        val ibanTextView = itemView.findViewById(ViewIds.select_account_card_item_iban) as TextView
        // A null identification and an empty formatted value both show "-"; for example, an
        // account with no identification shows "-".
        when (prettyIban.isNullOrEmpty()) {
          true -> ibanTextView.text = "-"
          else -> {
            ibanTextView.text = accountToBind.identification?.let { TextUtils2.prettyIban(it) }
          }
        }
      }

      private fun bindCapabilities(capabilities: List<String>) {
        val translatedCapabilities = mutableListOf<String>()
        // Unknown capability keys translate to an empty string and are skipped, so they add no
        // entry.
        for (capability in capabilities) {
          val translation = translateCapability(capability)
          if (translation.isNotEmpty()) {
            translatedCapabilities.add("$translation, ")
          }
        }

        // Joins the translated capabilities, dropping the separator of the last one
        var result = ""
        // For example, ["Balance", "Unknown", "Payment"] gives the Balance and Payment titles
        // joined by ", "; an empty list, or one with only unknown keys, shows "-".
        when (translatedCapabilities.isNotEmpty()) {
          true -> {
            val index = translatedCapabilities.lastIndex
            translatedCapabilities[index] = translatedCapabilities[index].replace(Regex(", "), "")
            translatedCapabilities.forEach {
              result += it
            }
          }
          false -> result = "-"
        }
        (itemView.findViewById(ViewIds.select_account_card_item_capabilities) as TextView).text = result
      }

      private fun translateCapability(capability: String): String {
        var result = ""
        // Matching is exact and case-sensitive on four keys; any other value, such as "balance",
        // leaves the result empty.
        when (capability) {
          "Balance" -> result = LocalizedStrings.AddAccountStrings.detectedAccountsCapabilityBalanceTitle()
          "Transaction" -> result = LocalizedStrings.AddAccountStrings.detectedAccountsCapabilityTransactionTitle()
          "Payment" -> result = LocalizedStrings.AddAccountStrings.detectedAccountsCapabilityPaymentTitle()
          "Share" -> result = LocalizedStrings.AddAccountStrings.detectedAccountsCapabilitySharesTitle()
        }
        return result
      }
    }
  }
}
