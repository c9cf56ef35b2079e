/*
 * Shows one bank transaction as a scrolling list of labelled rows, with contract-suggestion panels
 * and two dialogs, and reports every user action to the listener. Assigning transaction drives
 * everything: the setter fills the amount, unread mark and contract panel, then hands the
 * transaction to the inner adapter, which rebuilds its row models in populateItems and rebinds the
 * list. The fields listener, fromCategorizationPreview, fromLinkingDocutainAttachment and
 * showSuggestContract are read during that assignment, so they must be set before it. The adapter
 * and its holders share the outer view's state and send notes, clicks and focus changes back
 * through it.
 */
package de.veldadex.ui.view

import android.content.Context
import android.content.DialogInterface
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.kernel.banking.Localization
import de.veldadex.kernel.banking.TransactionFieldValueType
import de.veldadex.ui.model.ExportFormat
import de.veldadex.ui.model.TransactionFieldViewModel
import de.veldadex.ui.widget.CircleImageView
import de.veldadex.ui.widget.edittag.EditTag
import de.veldadex.ui.widget.radiobuttondialog.RadioButtonItem
import de.veldadex.ui.widget.radiobuttondialog.RadioButtonListAlertDialog
import de.veldadex.util.LocalizedStrings.CategoryManagementStrings
import de.veldadex.util.LocalizedStrings.ContractSuggestionStrings
import de.veldadex.util.LocalizedStrings.DocutainStrings
import de.veldadex.util.LocalizedStrings.TransactionDetailsStrings
import app.data.model.Transaction2
import app.banking.mapping.toBigDecimal
import app.di.core.FeatureFlags
import app.format.token.LocalizationKey2 as LocalizationKey
import app.model.SubscriptionType
import app.banking.mapping.RawValueMappings
import app.util.*
import app.util.formattedAsDecimal as formatAsDecimal
import app.util.formattedAsPercent as formatAsPercent

/**
 * Implements TextWatcher itself so it can be attached to the footer's note field; only
 * afterTextChanged does any work.
 */
class TransactionDetailsView(
        context: Context,
        attrs: AttributeSet
) : FrameLayout(context, attrs), TransactionDetailView, TextWatcher {

    /**
     * Must be assigned before the first transaction, because populateItems calls
     * isDocutainAvailable and isDocutainShown on it, and every click handler forwards to it.
     */
    override lateinit var listener: TransactionDetailView.TransactionDetailListener
    /**
     * When true, populateItems leaves out the category row and tag rows get no click handler.
     */
    override var fromCategorizationPreview: Boolean = false
    /**
     * Switches the attachment-link flow: only an already linked document row is added, and that
     * row hides its open-in link.
     */
    override var fromLinkingDocutainAttachment: Boolean = false
    /**
     * Held here instead of in the View base class, so it fires only when the note field in the
     * footer gains or loses focus.
     */
    private var focusChangeListener: View.OnFocusChangeListener? = null
    /**
     * The alert shown by dismiss(); kept so a later call can close it before opening a new one.
     */
    private var dialog: AlertDialog? = null
    /**
     * Written by setExpanded and read only when a transaction with an unhandled contract is
     * assigned, so changing it afterwards has no visible effect until the next assignment.
     */
    private var showSuggestContract: Boolean = false
    /**
     * Assigned once in init, after the layout is inflated, because it needs the inflater and the
     * RecyclerView.
     */
    private val adapter: TransactionFieldAdapter

    /**
     * Built while the object is constructed; its list of formats is filled later in init.
     */
    private val exportDialog = RadioButtonListAlertDialog.Builder<RadioButtonItem>(getContext()).apply {
        // The chosen RadioButtonItem is unwrapped and only its format is passed to the listener.
        setOnSelectedListener { listener.onExportFormatSelected(it.item) }
        setTitleResId(R.string.Export_Dialog_Title)
    }.build()


    /**
     * A null assignment only stores null; the views and adapter keep showing the previous
     * transaction.
     */
    override var transaction: Transaction2? = null
        set(value) {
            // Views are updated before field is written, so while this block runs the property
            // still returns the previous transaction.
            value?.let { transaction ->
                findViewById<TextView>(ViewIds.amount).apply {
                    setAmountAndColor(transaction.toBigDecimal(), transaction.currency)
                }
                // The unread mark uses INVISIBLE rather than GONE, so the layout keeps its space
                // when the mark is hidden.
                findViewById<CircleImageView>(ViewIds.unread_mark).visibility = if (transaction.isReadOnly2) VISIBLE else INVISIBLE

                // Triggers the adapter's own setter, which rebuilds all rows and calls
                // notifyDataSetChanged.
                adapter.transaction = transaction

                // Exactly one branch runs for each of the three known status codes. Any other
                // status code leaves both contract panels as the previous transaction left them.
                transaction.contractFinancialPlan()?.let { contractFinancialPlan ->
                    if (contractFinancialPlan.statusCode == SubscriptionType.UNHANDLED_CONTRACT.typeRaw) {
                        findViewById<RelativeLayout>(ViewIds.transaction_details_contract_info_layout).visibility = GONE
                        findViewById<TextView>(ViewIds.transaction_details_found_contract_text).text = ContractSuggestionStrings.title()
                        findViewById<TextView>(ViewIds.transaction_details_suggest_contract_text).text = ContractSuggestionStrings.message()
                        findViewById<LinearLayout>(ViewIds.transaction_details_contract_button_no).setOnClickListener(ContractNoClickListener(transaction, this))
                        findViewById<LinearLayout>(ViewIds.transaction_details_contract_button_yes).setOnClickListener(ContractYesClickListener(transaction, this))
                        // The yes/no listeners above are attached even when the panel stays
                        // hidden.
                        if (showSuggestContract) {
                            findViewById<LinearLayout>(ViewIds.transaction_details_suggest_contract_layout).visibility = VISIBLE
                        } else {
                            findViewById<LinearLayout>(ViewIds.transaction_details_suggest_contract_layout).visibility = GONE
                        }
                        // With unhandled contract we dont show contract info. The Suggest Contract is shown instead.
                    } else if (contractFinancialPlan.statusCode == SubscriptionType.REGULAR.typeRaw) {
                        // A regular contract swaps the suggestion panel for the info panel showing
                        // the plan's icon, name and recurrence.
                        findViewById<LinearLayout>(ViewIds.transaction_details_suggest_contract_layout).visibility = GONE
                        findViewById<TextView>(ViewIds.transaction_details_contract_info_title_text).text = context.getString(R.string.TransactionDetails_Contract_KeyTitle)
                        findViewById<ImageView>(ViewIds.transaction_details_contract_info_icon).setFinancialCategoryIcon(
                                contractFinancialPlan.financialCategory.icon
                        )
                        findViewById<TextView>(ViewIds.transaction_details_contract_info_name).text = contractFinancialPlan.name
                        // With no recurrence the text is set to null, so the row shows empty.
                        findViewById<TextView>(ViewIds.transaction_details_contract_info_recurrence).text = contractFinancialPlan.financialRecurrence?.name
                        // The listener fetches the plan again only when the panel is clicked.
                        findViewById<RelativeLayout>(ViewIds.transaction_details_contract_info_layout).setOnClickListener(ContractInfoClickListener(transaction, this))
                        findViewById<RelativeLayout>(ViewIds.transaction_details_contract_info_layout).visibility = VISIBLE
                    } else if (contractFinancialPlan.statusCode == SubscriptionType.DISMISSED_CONTRACT.typeRaw) {
                        // A dismissed contract hides both panels, just like a transaction without
                        // a plan.
                        findViewById<LinearLayout>(ViewIds.transaction_details_suggest_contract_layout).visibility = GONE
                        findViewById<RelativeLayout>(ViewIds.transaction_details_contract_info_layout).visibility = GONE
                    }
                } ?: run {
                    // Runs only when contractFinancialPlan() returns null.
                    findViewById<LinearLayout>(ViewIds.transaction_details_suggest_contract_layout).visibility = GONE
                    findViewById<RelativeLayout>(ViewIds.transaction_details_contract_info_layout).visibility = GONE
                }
            }
            // Stores the value whether or not it is null.
            field = value
        }

    /**
     * Order matters: inflation must come first, because the adapter needs the inflater and the
     * RecyclerView must exist before the adapter is attached to it.
     */
    init {
        LayoutInflater.from(context).run {
            // Attaches the inflated layout directly to this FrameLayout, so findViewById on this
            // view reaches its children.
            inflate(R.layout.transaction_details_view, this@TransactionDetailsView, true)
            adapter = TransactionFieldAdapter(this)
            // Stable ids let RecyclerView match rows across notifyDataSetChanged; getItemId
            // derives them from caption and value.
            adapter.setHasStableIds(true)
            findViewById<RecyclerView>(ViewIds.transaction_fields).run {
                layoutManager = LinearLayoutManager(context)
                // The list does not scroll by itself; nested scrolling is turned off for it.
                isNestedScrollingEnabled = false
                setHasFixedSize(false)
                adapter = this@TransactionDetailsView.adapter
            }
        }

        // JSON appears as a third format only when the billing flag is on; PDF and CSV are always
        // offered, in that order.
        if (FeatureFlags.BillingPreferences.isJsonExportEnabled()) {
            exportDialog.setElements(
                    listOf(
                            RadioButtonItem(ExportFormat.PDF),
                            RadioButtonItem(ExportFormat.CSV),
                            RadioButtonItem(ExportFormat.JSON)
                    )
            )
        } else {
            exportDialog.setElements(
                    listOf(
                            RadioButtonItem(ExportFormat.PDF),
                            RadioButtonItem(ExportFormat.CSV)
                    )
            )
        }

    }

    /**
     * Opens the export-format picker built above; a selection reaches the listener through
     * onExportFormatSelected.
     */
    override fun showDetails() {
        exportDialog.show()
    }

    /**
     * Sends the full note text after every edit; typing three characters produces three calls.
     */
    override fun afterTextChanged(s: Editable) {
        listener.onNoteChanged(s.toString())
    }

    /**
     * The keyboard is hidden before the view becomes visible.
     */
    override fun show() {
        hideKeyboard()
        visibility = View.VISIBLE
    }

    // A second call while the alert is up replaces it instead of stacking another. The dismiss
    // listener clears dialog only while it still holds that alert.
    override fun dismiss() {

        // Closing and clearing the previous alert first means at most one of these alerts exists
        // at a time.
        dialog?.dismiss()
        dialog = null
        if (dialog == null) {
            // The builder result is assigned straight to the field, so the dismiss listener below
            // can compare against it.
            dialog = AlertDialog.Builder(context).run {
                setTitle(DocutainStrings.linkRequestTransactionAlreadyLinkedAlertTitle())
                setMessage(DocutainStrings.linkRequestTransactionAlreadyLinkedAlertMessage())
                // The title string is reused as the positive button label. The lambda's dialog
                // parameter is the clicked DialogInterface, which is not the field of the same
                // name.
                setPositiveButton(DocutainStrings.linkRequestTransactionAlreadyLinkedAlertTitle()) { dialog, _ ->
                    listener.onLinkAttachmentConfirmed()
                    dialog.dismiss()
                }
                // The shared DismissClickListener only closes the alert and sends no callback.
                setNegativeButton(DocutainStrings.linkRequestAlertReturnButtonTitle(),
                        DismissClickListener
                )
                setOnDismissListener { if (dialog === it) dialog = null }
                // Back presses and outside touches do not close it, so only one of the two buttons
                // can.
                setCancelable(false)
                create()
            }
            dialog?.show()
        }
    }

    override fun hide() {
        visibility = View.GONE
    }

    /**
     * Sets only the flag used for the contract suggestion; it does not touch the adapter's own
     * expanded state.
     */
    override fun setExpanded(expanded: Boolean) {
        showSuggestContract = expanded
    }

    /**
     * Overrides the View accessor so callers get the listener stored in focusChangeListener.
     */
    override fun getOnFocusChangeListener() = focusChangeListener

    /**
     * Does not call super, so the View's own focus events never reach this listener.
     */
    override fun setOnFocusChangeListener(listener: View.OnFocusChangeListener) {
        focusChangeListener = listener
    }

    /**
     * Flag 0 asks the input method to hide without restricting it to implicit or forced shows; the
     * window token comes from this view, so it must be attached to a window.
     */
    fun hideKeyboard() {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).apply {
            hideSoftInputFromWindow(this@TransactionDetailsView.windowToken, 0)
        }
    }

    /**
     * Left empty; only afterTextChanged reports changes.
     */
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }

    /**
     * An inner class so it can read the outer listener, the mode flags and findViewById, and call
     * hideKeyboard. Each position's row model lives in items.
     */
    private inner class TransactionFieldAdapter internal constructor(private val inflater: LayoutInflater) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Starts as an empty Transaction2 so that binding before the first assignment has a
         * non-null value.
         */
        var transaction: Transaction2 = Transaction2()
            set(value) {
                field = value
                // Rows are rebuilt first, then the whole list is rebound.
                populateItems(value)
                notifyDataSetChanged()
            }

        /**
         * Replaced wholesale by populateItems, and appended to in place by the footer's show-more
         * button.
         */
        private var items: MutableList<TransactionFieldViewModel> = mutableListOf()

        /**
         * Starts as true, so the bank-parameter and debug rows are built on the first pass and the
         * show-more button stays hidden.
         */
        private var expanded: Boolean = true

        private fun getStringResource(stringRes: Int): String {
            return resources.getString(stringRes)
        }

        /**
         * Only FIELD rows get a derived id: the caption's hash plus the value's hash, with a null
         * value counting as 0. Other row types use the default id.
         */
        override fun getItemId(position: Int): Long {
            return when (getItemViewType(position)) {
                HEADER -> super.getItemId(position)
                // DOC_TRANSACTIONS is the offset from adapter position to index in items; at 0 the
                // two are equal.
                FIELD -> items[position - DOC_TRANSACTIONS].let {
                    (it.caption.hashCode() + (it.value?.hashCode() ?: 0)).toLong()
                }
                FOOTER -> super.getItemId(position)
                DOCUTAIN -> super.getItemId(position)
                ADD_DOCUMENT -> super.getItemId(position)
                else -> super.getItemId(position)
            }
        }

        /**
         * Position p below items.size is a model row; the last position, equal to items.size, is
         * the footer. For example, with 5 items, positions 0 to 4 are rows and 5 is the footer.
         */
        override fun getItemViewType(position: Int) = when {
            position < 0 -> HEADER
            position < DOC_TRANSACTIONS + items.size -> {
                when {
                    // A null isLinkedWithDocutain marks an ordinary field. true selects the
                    // linked-document row, false the add-document row.
                    items[position].isLinkedWithDocutain != null -> if (items[position].isLinkedWithDocutain == true) {
                        DOCUTAIN
                    } else {
                        ADD_DOCUMENT
                    }
                    else -> FIELD
                }
            }
            else -> FOOTER
        }

        /**
         * Every view type returned by getItemViewType has a layout here; any other value throws.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
            HEADER -> TransactionHeaderHolder(inflater.inflate(R.layout.transaction_details_header, parent, false))
            FIELD -> TransactionFieldHolder(inflater.inflate(R.layout.transaction_field, parent, false))
            FOOTER -> FooterHolder(inflater.inflate(R.layout.transaction_details_footer, parent, false))
            DOCUTAIN -> DocutainFieldHolder(inflater.inflate(R.layout.docutain_transaction_field, parent, false))
            ADD_DOCUMENT -> AddDocumentFieldHolder(inflater.inflate(R.layout.add_document_transaction_field, parent, false))
            else -> throw IllegalStateException()
        }

        /**
         * One extra row for the footer, but an empty list shows nothing at all, footer included; 4
         * items give a count of 5.
         */
        override fun getItemCount() = if (items.size > 0) items.size + DOC_TRANSACTIONS + 1 else 0

        /**
         * Dispatches on the holder's class rather than the view type; field rows index items with
         * the same offset as getItemId.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder) {
                is TransactionHeaderHolder -> holder.bindHeader(transaction)
                is TransactionFieldHolder -> holder.bind(items[position - DOC_TRANSACTIONS])
                is FooterHolder -> holder.bind(transaction)
                is DocutainFieldHolder -> holder.bindDocutain()
                is AddDocumentFieldHolder -> holder.bindAddDocument()
            }
        }

        /**
         * Rebuilds the row list in display order from the transaction plus the outer flags and
         * listener, so those must be set before the transaction is assigned.
         */
        private fun populateItems(transaction: Transaction2) {
            // Starts from a new list, so rows added by the show-more button are dropped on every
            // rebuild.
            items = mutableListOf()

            // Add always available fields.
            items.add(
                    TransactionFieldViewModel(
                            caption = getStringResource(R.string.transaction_type_receiver_caption),
                            value = transaction.receiverName ?: "",
                            iconResourceId = R.drawable.ic_user,
                            isFavoritable = if (transaction.code.isNotEmpty()) true else false,
                            isFavorite = transaction.isFavorite()
                    )
            )
            // For transactions that are not offline, tabs and line breaks are removed from the
            // transfer reason; offline ones show it unchanged.
            items.add(
                    TransactionFieldViewModel(
                            caption = getStringResource(R.string.transaction_type_reason_caption),
                            value = if (!transaction.isOffline())
                                transaction.transferReason.withoutTabAndLinebreaks()
                            else
                                transaction.transferReason,
                            iconResourceId = R.drawable.ic_details
                    )
            )
            // The category row holds no value text; the holder shows categoryName and categoryPath
            // instead. Without a category they fall back to the uncategorized title and the
            // category title.
            if (!fromCategorizationPreview) {
                items.add(
                        TransactionFieldViewModel(
                                caption = TransactionDetailsStrings.categoryTitle(),
                                iconResourceId = R.drawable.ic_category,
                                isCategory = true,
                                isFavoritable = true,
                                categoryName = transaction.category?.name
                                        ?: CategoryManagementStrings.uncategorizedTransactionListTitle(),
                                categoryPath = transaction.category?.let { it.treePathString() }
                                        ?: TransactionDetailsStrings.categoryTitle(),
                                isManuallyCategorized = transaction.checked,
                                isCategorized = if (transaction.category != null) true else false,
                                isSmartCategorized = transaction.isSmartCategorized()
                        ))
            }
            // Tags are shown only for unlocked transactions that have at least one. The value "0"
            // is a placeholder, because the holder hides the value text for tag rows.
            if (!transaction.locked && transaction.tags.isNotEmpty()) {
                items.add(
                        TransactionFieldViewModel(
                                caption = getStringResource(R.string.transaction_type_tags_caption),
                                value = "0",
                                isTags = true,
                                tags = transaction.tags
                        )
                )
            }

            // Adds at most one document row, and only when the listener reports the feature as
            // available.
            if (listener.isDocutainAvailable()) {
                // In the normal flow the row needs an unlocked transaction and isDocutainShown.
                // Its isLinkedWithDocutain value then decides between the linked row and the add
                // row.
                if (!fromLinkingDocutainAttachment) {
                    if (!transaction.locked && listener.isDocutainShown()) {
                        items.add(
                                TransactionFieldViewModel(
                                        caption = DocutainStrings.transactionFieldCaption(),
                                        isLinkedWithDocutain = transaction.isLinkedWithDocutain()
                                )
                        )
                    }
                } else {
                    // While linking an attachment, only an existing link is shown; there is no
                    // add-document row in this mode.
                    if (transaction.isLinkedWithDocutain()) {
                        items.add(
                                TransactionFieldViewModel(
                                        caption = DocutainStrings.transactionFieldCaption(),
                                        isLinkedWithDocutain = true
                                )
                        )
                    }
                }
            }

            // Account, date, IBAN and, when present, BIC and value date follow in that order,
            // after the optional rows above.
            items.add(
                    TransactionFieldViewModel(
                            caption = Localization.BKLocalizedString(LocalizationKey.TransactionDetails_KeyForValue_Account.toString()),
                            value = transaction.account?.name ?: ""
                    )
            )
            // On locked transactions the date and value date rows draw a section separator.
            items.add(
                    TransactionFieldViewModel(
                            caption = Localization.BKLocalizedString(LocalizationKey.TransactionDetails_KeyForValue_Date.toString()),
                            isSectionSeparator = transaction.locked,
                            value = transaction.date.normalMediumStyle
                    )
            )
            transaction.valuta.let {
                // The value date gets a row only if it is later than the Date built by toDate from
                // this millisecond constant.
                if (it > 31536000000L.toDate()) {
                    items.add(
                            TransactionFieldViewModel(
                                    caption = Localization.BKLocalizedString(LocalizationKey.TransactionDetails_KeyForValue_ValueDate.toString()),
                                    value = it.normalMediumStyle,
                                    isSectionSeparator = transaction.locked
                            )
                    )
                }
            }
            // This row has an empty caption and puts the localized cleared label in the value
            // column; archived transactions skip it.
            if (!transaction.isArchivedFlag) {
                items.add(
                        TransactionFieldViewModel(
                                caption = "",
                                value = Localization.BKLocalizedString(LocalizationKey.TransactionDetails_KeyForValue_Cleared.toString())
                        )
                )
            }

            // The IBAN row is always added, even when code is empty.
            items.add(
                    TransactionFieldViewModel(
                            caption = Localization.BKLocalizedString(LocalizationKey.TransactionDetails_KeyForValue_IBAN.toString()),
                            value = transaction.code.prettyIban()
                    )
            )

            // isBlank already rejects an empty string, so in effect this only requires a BIC with
            // at least one non-whitespace character.
            if (transaction.bic.isNotEmpty() && !transaction.bic.isBlank()) {
                items.add(
                        TransactionFieldViewModel(
                                caption = Localization.BKLocalizedString(LocalizationKey.TransactionDetails_KeyForValue_BIC.toString()),
                                value = transaction.bic
                        )
                )
            }


            // Of the transaction's own fields (excluding the three kinds named here), only those
            // whose kind matches a key in the provider's bank parameters become rows, in
            // bank-parameter order. With no account, provider or parameters, the chain stops and
            // nothing is added. Before each addition, rows with an empty or null value whose
            // caption equals the field's localizedName are dropped.
            transaction.fields.filter { it.kind != "OriginalTransferReason" && it.kind != "IBAN" && it.kind != "BIC" }.let { unknownFields ->
                transaction.account?.financialProvider?.let { financialProviderID ->
                    bankParameter(financialProviderID)?.transactionFields
                }?.partition { bankParameterField ->
                    unknownFields.find { bankParameterField.key == it.kind } != null
                }?.first?.forEach { bankParameterField ->
                    unknownFields.find { bankParameterField.key == it.kind }?.let { field ->
                        items = items.filter { it.value?.isNotEmpty() == true
                                        || (it.caption != field.localizedName)
                        }.toMutableList()
                        // A localized bank parameter with a non-empty label overrides the field's
                        // own localizedName as the caption.
                        val caption =
                                if (bankParameterField.localized && bankParameterField.label.isNotEmpty())
                                    bankParameterField.label
                                else
                                    field.localizedName
                        // The duplicate check compares against localizedName, not the caption
                        // actually used. So a row captioned with a bank label does not block a
                        // second row for the same field.
                        if (expanded) {
                            // The raw revision value picks the formatter. For example, an enabled
                            // BOOL field shows "✓", a disabled one "✗", and any unmapped type
                            // shows the raw label.
                            if (items.find { it.caption == field.localizedName } == null)
                                items.add(TransactionFieldViewModel(
                                        caption,
                                        when (RawValueMappings.fieldValueTypeFromRawValue(field.revision)) {
                                            TransactionFieldValueType.BOOL -> if (field.isEnabled) "✓" else "✗"
                                            TransactionFieldValueType.STRING -> field.label ?: ""
                                            TransactionFieldValueType.DATE -> field.date.normalMediumStyle
                                            TransactionFieldValueType.DECIMAL -> field.toBigDecimal().formatAsDecimal()
                                            TransactionFieldValueType.VALUE -> field.toBigDecimal().formatAmount(field.label, true)
                                            TransactionFieldValueType.PERCENTVALUE -> field.toBigDecimal().formatAsPercent()
                                            else -> field.label
                                        })
                                )
                        }
                    }
                }
            }

            // Six diagnostic rows with fixed English captions, added last and only when both the
            // expanded state and the debug flag are on.
            if (expanded && FeatureFlags.BillingPreferences.isDebugInfoEnabled()) {
                items.add(TransactionFieldViewModel(caption = "Tag Version", value = transaction.timestamp.toString()))
                items.add(TransactionFieldViewModel(caption = "Categorised Manually", value = if (transaction.checked) "True" else "False"))
                items.add(TransactionFieldViewModel(caption = "System Rules", value = transaction.categoryId))
                items.add(TransactionFieldViewModel(caption = "ID", value = transaction.identifier))
                items.add(TransactionFieldViewModel(caption = "Transaction ID", value = transaction.transactionIdValue))
                items.add(TransactionFieldViewModel(caption = "Search String", value = transaction.searchString))
            }
        }

        /**
         * Shows the amount the same way the outer amount view does.
         */
        internal inner class TransactionHeaderHolder(transactionHeaderView: View) : RecyclerView.ViewHolder(transactionHeaderView) {

            fun bindHeader(model: Transaction2) {
                itemView.findViewById<TextView>(ViewIds.amount).apply {
                    setAmountAndColor(model.toBigDecimal(), model.currency)
                }
            }
        }

        /**
         * The footer holds the note editor and the show-more button; its views are looked up again
         * on every bind.
         */
        internal inner class FooterHolder(transactionFooterView: View) : RecyclerView.ViewHolder(transactionFooterView) {

            /**
             * The same object as itemView; kept to hide the show-more button from inside the click
             * handler.
             */
            val view = transactionFooterView

            /**
             * Runs for the footer on every rebind, so each step below resets state left by an
             * earlier bind of the same holder.
             */
            fun bind(transaction: Transaction2) {
                itemView.findViewById<EditText>(ViewIds.note).apply {
                    // On a rebound holder, the watcher added by the previous bind is detached
                    // first, so loading the note does not report through onNoteChanged.
                    removeTextChangedListener(this@TransactionDetailsView)
                    // Loading the text happens while this view is not attached as a watcher, so no
                    // onNoteChanged fires for it.
                    text = transaction.note.toEditable()
                }
                itemView.findViewById<TextView>(ViewIds.show_more).apply {
                    // A new handler replaces the old one on each bind and captures the transaction
                    // passed to this bind.
                    setOnClickListener {
                        // Once expanded is true, later binds no longer show the button, and later
                        // rebuilds include the bank-parameter and debug rows.
                        expanded = true
                        // Appends every raw field with its localized name and raw label, without
                        // the filtering or formatting used in populateItems. The rows last only
                        // until the next transaction assignment.
                        for (field in transaction.fields) {
                            items.add(
                                    TransactionFieldViewModel(
                                            caption = field.localizedName,
                                            value = field.label
                                    )
                            )
                        }
                        // Hidden directly, because the bind triggered by notifyDataSetChanged only
                        // ever makes the button visible.
                        view.findViewById<TextView>(ViewIds.show_more).visibility = GONE
                        notifyDataSetChanged()
                    }
                }
                // Locked transactions hide the note editor; notes stay editable otherwise.
                if (transaction.locked) {
                    itemView.findViewById<EditText>(ViewIds.note).visibility = GONE
                } else {
                    itemView.findViewById<EditText>(ViewIds.note).visibility = VISIBLE
                }

                // There is no matching branch that hides the button, so once shown it stays until
                // clicked.
                if (!expanded)
                    itemView.findViewById<TextView>(ViewIds.show_more).visibility = VISIBLE

                // Clears focus left over from an earlier bind before the focus listener is
                // replaced.
                itemView.findViewById<EditText>(ViewIds.note).clearFocus()
                // Removing before adding keeps exactly one registration of this view as a watcher,
                // however often the footer is rebound.
                itemView.findViewById<EditText>(ViewIds.note).removeTextChangedListener(this@TransactionDetailsView)
                itemView.findViewById<EditText>(ViewIds.note).addTextChangedListener(this@TransactionDetailsView)
                // Replaced on each bind; the v parameter is ignored.
                itemView.findViewById<EditText>(ViewIds.note).setOnFocusChangeListener { v, hasFocus ->
                    if (!hasFocus)
                        hideKeyboard()
                    // The outer view, not the EditText, is passed as the source, so the outer
                    // listener always sees this view gaining or losing focus.
                    focusChangeListener?.onFocusChange(this@TransactionDetailsView, hasFocus)
                }
            }
        }


        /**
         * The row for a transaction already linked to a document: fixed localized labels, an open
         * link and a long-press menu to remove the link.
         */
        internal inner class DocutainFieldHolder(transactionFieldDocutain: View) : RecyclerView.ViewHolder(transactionFieldDocutain) {

            fun bindDocutain() {
                itemView.findViewById<TextView>(ViewIds.docutain_open_in).apply {
                    text = DocutainStrings.transactionFieldOpenInDocutain()
                }
                itemView.findViewById<TextView>(ViewIds.docutain_saved_in).apply {
                    text = DocutainStrings.transactionFieldSavedIn()
                }
                itemView.findViewById<TextView>(ViewIds.docutain_attached_to).apply {
                    text = DocutainStrings.transactionFieldAttachedFile()
                }
                itemView.findViewById<TextView>(ViewIds.caption).apply {
                    text = DocutainStrings.transactionFieldCaption()
                }
                // In the attachment-linking flow the open-in link and the line above it are
                // hidden, so only the saved-in and attached-file texts remain.
                if (fromLinkingDocutainAttachment) {
                    itemView.findViewById<RelativeLayout>(ViewIds.docutain_open_in_above_line).setVisible(visible = false)
                    itemView.findViewById<TextView>(ViewIds.docutain_open_in).setVisible(visible = false)
                } else {
                    itemView.findViewById<RelativeLayout>(ViewIds.docutain_open_in_above_line).setVisible(visible = true)
                    itemView.findViewById<TextView>(ViewIds.docutain_open_in).setVisible(visible = true)
                }

                itemView.findViewById<TextView>(ViewIds.docutain_open_in).setOnClickListener {
                    listener.onOpenDocument()
                }

                // A long press shows a one-item menu that asks the listener to remove the link;
                // returning true consumes the press so no click follows.
                itemView.findViewById<LinearLayout>(ViewIds.docutain_transaction_field_layout_holder).setOnLongClickListener {
                    val popup = PopupMenu(context, findViewById(ViewIds.docutain_transaction_field_layout_holder), Gravity.BOTTOM or Gravity.END).apply {
                        inflate(R.menu.menu_remove_document_link)
                        menu.findItem(R.id.menu_remove_document_link_item).apply {
                            title = DocutainStrings.removeLinkFromTransactionAlertTitle()
                        }
                        setOnMenuItemClickListener {
                            when (it.itemId) {
                                R.id.menu_remove_document_link_item -> {
                                    listener.onRemoveDocumentLinkClicked()
                                    true
                                }
                                else -> false
                            }
                        }
                    }
                    popup.show()
                    true
                }
            }
        }


        /**
         * The row offered when the transaction has no linked document; its button forwards to
         * onAddDocumentClicked.
         */
        internal inner class AddDocumentFieldHolder(transactionFieldAddDocument: View) : RecyclerView.ViewHolder(transactionFieldAddDocument) {

            fun bindAddDocument() {
                itemView.findViewById<TextView>(ViewIds.add_document_button).apply {
                    text = DocutainStrings.linkFromTransactionActionTitle()
                }
                itemView.findViewById<TextView>(ViewIds.add_document_description).apply {
                    text = DocutainStrings.linkFromTransactionActionDescription()
                }
                // Set on each bind, so a recycled holder never keeps an older handler.
                itemView.findViewById<TextView>(ViewIds.add_document_button).setOnClickListener {
                    listener.onAddDocumentClicked()
                }
            }
        }

        /**
         * Binds ordinary, category and tag rows from one shared layout. Because holders are
         * recycled, every bind resets the visibility and handlers of all sub-views instead of only
         * the ones this model uses.
         */
        internal inner class TransactionFieldHolder(transactionFieldView: View) : RecyclerView.ViewHolder(transactionFieldView) {
            val view = transactionFieldView

            fun bind(model: TransactionFieldViewModel) {
                // Shadowed as a var so the caption swap below can replace it with a copy, leaving
                // the model stored in items unchanged.
                var model = model

                // Matches ignoring case. A positive amount relabels the row as sender; for
                // example, 12.50 shows the sender caption.
                if (model.caption.equals(getStringResource(R.string.transaction_type_receiver_caption), true)) {
                    if (transaction.toBigDecimal().compareToLong(0L) > 0) {
                        model = model.copy(caption = getStringResource(R.string.transaction_type_sender_caption))
                    } else {
                        model = model.copy(caption = getStringResource(R.string.transaction_type_receiver_caption))
                    }
                }

                // A row without an icon resource collapses the icon instead of keeping a blank
                // space.
                itemView.findViewById<ImageView>(ViewIds.icon).apply {
                    visibility = if (model.iconResourceId != null) VISIBLE else GONE
                    model.iconResourceId?.let {
                        setImageResource(it)
                    }
                }
                itemView.findViewById<TextView>(ViewIds.caption).apply {
                    // The caption is shown in upper case; a null caption gives null text.
                    text = model.caption?.uppercase()
                }
                itemView.findViewById<TextView>(ViewIds.value).apply {
                    text = model.value
                }
                // Expected values are drawn in the carrot colour, all others in coal.
                itemView.findViewById<TextView>(ViewIds.value).apply {
                    setTextColor(
                            if (model.isExpected)
                                resources.getColor(R.color.carrot)
                            else
                                resources.getColor(R.color.coal)
                    )
                }
                // Value text can be selected except on tag rows.
                itemView.findViewById<TextView>(ViewIds.value).apply {
                    setTextIsSelectable(model.isNotTags)
                }
                itemView.findViewById<TextView>(ViewIds.category_name).apply {
                    text = model.categoryName
                }
                itemView.findViewById<TextView>(ViewIds.category_path).apply {
                    text = model.categoryPath
                }
                itemView.findViewById<TextView>(ViewIds.edit_category).apply {
                    text = TransactionDetailsStrings.editCategoryButtonTitle()
                }
                // Edit category is offered only when a category is set; the text and click handler
                // are set regardless.
                itemView.findViewById<LinearLayout>(ViewIds.edit_category_holder).apply {
                    setVisible(model.isCategorized)
                }
                itemView.findViewById<TextView>(ViewIds.edit_category).setOnClickListener {
                    listener.onEditCategoryClicked()
                }

                // The create-rule block needs a manual categorization and a rule suggestion from
                // the transaction currently held by the adapter.
                itemView.findViewById<LinearLayout>(ViewIds.create_rule_holder).apply {
                    setVisible(model.isManuallyCategorized && transaction.ruleSuggestion() != null)
                }
                itemView.findViewById<TextView>(ViewIds.create_rule).apply {
                    text = TransactionDetailsStrings.createRuleButtonTitle()
                }
                itemView.findViewById<TextView>(ViewIds.create_rule_info_text).apply {
                    text = TransactionDetailsStrings.createRuleButtonDescription()
                }
                itemView.findViewById<LinearLayout>(ViewIds.create_rule_holder).setOnClickListener {
                    listener.onCreateRuleClicked()
                }
                // The separator follows the model's flag; populateItems sets it only on the date
                // rows of locked transactions.
                itemView.findViewById<RelativeLayout>(ViewIds.section_separator).apply {
                    visibility = if (model.isSectionSeparator) VISIBLE else GONE
                }
                // The three branches each show exactly one of the tag container, value text and
                // category holder. The star can be visible only in the last branch, and only when
                // the row can be favorited.
                if (model.isTags) {
                    // The tag widget is reset before the read-only list of names is loaded, so
                    // tags from an earlier bind are not kept.
                    itemView.findViewById<EditTag>(ViewIds.tags_edit_text).reset()
                    itemView.findViewById<EditTag>(ViewIds.tags_edit_text).setEditable(false)
                    itemView.findViewById<EditTag>(ViewIds.tags_edit_text).setTagList(model.tags.map { it.name })
                    itemView.findViewById<LinearLayout>(ViewIds.tag_container).apply { visibility = VISIBLE }
                    itemView.findViewById<TextView>(ViewIds.value).apply { visibility = GONE }
                    itemView.findViewById<LinearLayout>(ViewIds.category_holder).apply { visibility = GONE }
                    itemView.findViewById<ImageView>(ViewIds.favorite_star_button).apply { visibility = GONE }
                } else if (model.isCategory) {
                    itemView.findViewById<LinearLayout>(ViewIds.tag_container).apply { visibility = GONE }
                    itemView.findViewById<TextView>(ViewIds.value).apply { visibility = GONE }
                    itemView.findViewById<LinearLayout>(ViewIds.category_holder).apply { visibility = VISIBLE }
                    itemView.findViewById<ImageView>(ViewIds.favorite_star_button).apply { visibility = GONE }
                } else {
                    itemView.findViewById<LinearLayout>(ViewIds.tag_container).apply { visibility = GONE }
                    itemView.findViewById<TextView>(ViewIds.value).apply { visibility = VISIBLE }
                    itemView.findViewById<LinearLayout>(ViewIds.category_holder).apply { visibility = GONE }
                    itemView.findViewById<ImageView>(ViewIds.favorite_star_button).apply {
                        visibility = if (!model.isFavoritable) GONE else VISIBLE
                    }
                }
                // The star always gets its handler and drawable, even when hidden, so its image
                // follows isFavorite on every bind.
                itemView.findViewById<ImageView>(ViewIds.favorite_star_button).apply {
                    setOnClickListener {
                        listener.onFavoriteClicked()
                    }
                    setImageDrawable(
                            getContext().getDrawable(
                                    if (model.isFavorite)
                                        R.drawable.ic_ui_favorite
                                    else
                                        R.drawable.ic_ui_no_favorite
                            )
                    )
                }
                // The background is reset on every bind.
                view.setBackgroundResource(R.drawable.transparent_list_item_bg)
                // Category rows always forward clicks to onCategoryClicked. Only a categorized row
                // also gets a long press that offers to remove the category.
                if (model.isCategory) {
                    if (model.isCategorized) {
                        itemView.findViewById<RelativeLayout>(ViewIds.transaction_field_holder).setOnLongClickListener {
                            val popup = PopupMenu(context, view, Gravity.BOTTOM or Gravity.END).apply {
                                inflate(R.menu.menu_transaction_details_category)
                                setOnMenuItemClickListener {
                                    when (it.itemId) {
                                        R.id.menu_delete_category -> {
                                            listener.onRemoveCategoryClicked()
                                            true
                                        }
                                        else -> false
                                    }
                                }
                            }
                            popup.show()
                            true
                        }
                    } else {
                        // The long press is cleared explicitly so an uncategorized row cannot keep
                        // the menu from an earlier bind.
                        itemView.findViewById<RelativeLayout>(ViewIds.transaction_field_holder).setOnLongClickListener(null)
                    }
                    itemView.findViewById<RelativeLayout>(ViewIds.transaction_field_holder).setOnClickListener {
                        listener.onCategoryClicked()
                    }
                } else if (model.isTags) {
                    // Tag rows open the tag editor on click except in categorization preview.
                    if (!fromCategorizationPreview) {
                        itemView.findViewById<RelativeLayout>(ViewIds.transaction_field_holder).setOnClickListener {
                            listener.onTagClicked()
                        }
                    }
                    itemView.findViewById<RelativeLayout>(ViewIds.transaction_field_holder).setOnLongClickListener(null)
                } else {
                    // Plain rows clear both handlers, undoing any set when the holder last showed
                    // a category or tag row.
                    itemView.findViewById<RelativeLayout>(ViewIds.transaction_field_holder).setOnLongClickListener(null)
                    itemView.findViewById<RelativeLayout>(ViewIds.transaction_field_holder).setOnClickListener(null)
                }
            }

        }

    }

    /**
     * DOC_TRANSACTIONS is a position offset, while the other five are distinct view-type codes, 0
     * to 4, used by getItemViewType and onCreateViewHolder.
     */
    companion object {
        private const val DOC_TRANSACTIONS = 0
        private const val HEADER = 0
        private const val FIELD = 1
        private const val FOOTER = 2
        private const val DOCUTAIN = 3
        private const val ADD_DOCUMENT = 4

        /**
         * Shared across all alerts, since it only closes the dialog it is called for.
         */
        private object DismissClickListener : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                dialog.dismiss()
            }
        }

        /**
         * Captures the transaction as it was when bound, so a later click reports that transaction
         * even after the view shows another.
         */
        private class ContractNoClickListener(private val transaction: Transaction2, private val view: TransactionDetailsView) : View.OnClickListener {
            override fun onClick(v: View?) {
                view.listener.onContractDismissed(transaction)
            }
        }

        private class ContractYesClickListener(private val transaction: Transaction2, private val view: TransactionDetailsView) : View.OnClickListener {
            override fun onClick(v: View?) {
                view.listener.onContractConfirmed(transaction)
            }
        }

        private class ContractInfoClickListener(private val transaction: Transaction2, private val view: TransactionDetailsView) : View.OnClickListener {
            override fun onClick(v: View?) {
                // The plan is fetched again at click time. The listener is attached only in the
                // regular-contract branch, where a plan existed when it was bound.
                view.listener.onContractInfoClicked(transaction.contractFinancialPlan()!!)
            }
        }
    }
}
