/*
 * Shows a payment review screen: the amount, two lists of label/value rows, a choice of security
 * method and secure device, and authorize, delete and add-as-template buttons. A caller assigns
 * listener and then calls showPaymentData. That call fills the two RecyclerView adapters, builds
 * the security method radio buttons and sets up the buttons for the start mode. Choosing a
 * security method asks the listener for devices, which come back through setSecureDevices. Each
 * radio button's id is the hashCode of its parameter's internal key, and the two maps turn a
 * checked id back into its parameter.
 */
package de.veldadex.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.formatAmount
import app.util.setVisible
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.kernel.banking.PaymentSelectableParameter
import de.veldadex.ui.model.ExpectedTransactionType
import de.veldadex.ui.model.PaymentViewModel
import de.veldadex.ui.widget.swipe.SwipeAdapter
import de.veldadex.util.LocalizedStrings

class PaymentReviewPaymentView : LinearLayout, PaymentReviewView, RadioGroup.OnCheckedChangeListener {

    /**
     * Must be assigned before showPaymentData or setSecureDevices runs, because both read it right
     * away; reading an unassigned lateinit property throws UninitializedPropertyAccessException.
     */
    override lateinit var listener: PaymentReviewView.PaymentDataListener

    /**
     * One LayoutParams instance is shared by every radio button added to either group.
     */
    private val radioLayoutParams = RadioGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    /**
     * Both maps are keyed by radio button id, which is the hashCode of the parameter's internal
     * key. Each is cleared before its group is rebuilt, so stale ids resolve to null.
     */
    private val securityDeviceParameters: MutableMap<Int, PaymentSelectableParameter> = mutableMapOf()
    private val securityMethodParameters: MutableMap<Int, PaymentSelectableParameter> = mutableMapOf()

    private val firstGroupAdapter: PaymentElementAdapter
    private val secondGroupAdapter: PaymentElementAdapter

    /**
     * The setter runs only on assignment, so the initial Credit value does not change the title
     * text. Each later assignment picks the title from the resources or from the direct-debit
     * strings.
     */
    override var paymentDirection = PaymentViewModel.PaymentDirection.Credit
        set(value) {
            field = value
            findViewById<TextView>(ViewIds.review_payment_info_title).text = when (value) {
                PaymentViewModel.PaymentDirection.Credit -> resources.getString(R.string.payment_review_payment_view_title)
                PaymentViewModel.PaymentDirection.DirectDebit -> LocalizedStrings.DirectDebitStrings.instance.reviewViewTitle()
            }
        }

    /**
     * Only the two-argument constructor exists. The layout is inflated into this view first, so
     * the findViewById calls below and the adapters' inflater depend on that step.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.payment_review_payment_view, this, true)

        firstGroupAdapter = PaymentElementAdapter(inflater)
        secondGroupAdapter = PaymentElementAdapter(inflater)

        findViewById<RecyclerView>(ViewIds.review_elements).setHasFixedSize(false)
        findViewById<RecyclerView>(ViewIds.review_elements).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(ViewIds.review_elements).adapter = firstGroupAdapter
        findViewById<RecyclerView>(ViewIds.review_elements_two).setHasFixedSize(false)
        findViewById<RecyclerView>(ViewIds.review_elements_two).setLayoutManager(LinearLayoutManager(context))
        findViewById<RecyclerView>(ViewIds.review_elements_two).adapter = secondGroupAdapter

        findViewById<Button>(ViewIds.payment_review_template_button).text = LocalizedStrings.PaymentTemplatesStrings.instance.addAsTemplateButton()
    }

    /**
     * Maps a RadioGroup id to 1 for the security methods group or 2 for the devices group.
     * onCheckedChanged ignores any other group, which gets 0.
     */
    private fun getSecurityGroupType(id: Int): Int =
            when (id) {
                findViewById<RadioGroup>(ViewIds.payment_review_security_methods_radio_group).id -> 1
                findViewById<RadioGroup>(ViewIds.payment_review_security_devices_radio_group).id -> 2
                else -> 0
            }

    /**
     * isReview is true for the create-new and select-account start modes. Both show the authorize
     * button and hide the delete button and the not-supported text. Every other mode asks the
     * listener's paymentParameter whether editing and deleting are allowed. A null parameter
     * counts as neither.
     */
    private fun setReviewScreenButtons(paymentViewModel: PaymentViewModel) {
        val isReview = paymentViewModel.startModeType == PaymentViewModel.StartModeType.START_CREATE_NEW_PAYMENT_MODE || paymentViewModel.startModeType == PaymentViewModel.StartModeType.SELECT_ACCOUNT_AND_HEAD_TO_REVIEW_MODE

        val title = when (paymentDirection) {
            PaymentViewModel.PaymentDirection.Credit -> if (isReview) {
                resources.getString(R.string.payment_review_payment_authorize_button_title)
            } else {
                resources.getString(R.string.payment_review_payment_authorize_changes_button_title)
            }
            PaymentViewModel.PaymentDirection.DirectDebit -> LocalizedStrings.DirectDebitStrings.instance.authorizeDirectDebitButtonTitle()
        }
        findViewById<Button>(ViewIds.payment_review_authorize_payment_button).text = title

        if (isReview) {
            findViewById<Button>(ViewIds.payment_review_authorize_payment_button).setOnClickListener { listener.onNextClicked() }
            findViewById<Button>(ViewIds.payment_review_delete_payment_button).visibility = View.GONE
            findViewById<TextView>(ViewIds.payment_review_not_supported_text).visibility = View.GONE
        } else {
            // A hidden button has no click listener set here, so a GONE authorize or delete button
            // does nothing.
            val parameter = listener.paymentParameter
            if (parameter?.isEditable() == true) {
                findViewById<Button>(ViewIds.payment_review_authorize_payment_button).setOnClickListener { listener.onNextClicked() }
            } else {
                findViewById<Button>(ViewIds.payment_review_authorize_payment_button).visibility = View.GONE
            }
            if (parameter?.isDeletable() == true) {
                findViewById<Button>(ViewIds.payment_review_delete_payment_button).setOnClickListener { listener.onDeleteClicked() }
            } else {
                findViewById<Button>(ViewIds.payment_review_delete_payment_button).visibility = View.GONE
            }

            val notSupportedText = findViewById<TextView>(ViewIds.payment_review_not_supported_text)
            // The four branches cover the four editable/deletable combinations. For example, an
            // editable but not deletable standing order shows the standing-order
            // delete-not-supported text. Types other than standing order, scheduled and direct
            // debit get an empty text, but the view stays visible.
            val text = if (parameter?.isEditable() == true && parameter.isDeletable()) {
                notSupportedText.visibility = View.GONE
                ""
            } else if (parameter?.isEditable() == true) {
                when (paymentViewModel.expectedTransactionType) {
                    ExpectedTransactionType.STANDING_ORDER -> resources.getString(R.string.EditPayments_StandingOrders_DeleteNotSupported_Text)
                    ExpectedTransactionType.SCHEDULED -> resources.getString(R.string.EditPayments_ScheduledPayments_DeleteNotSupported_Text)
                    ExpectedTransactionType.DIRECT_DEBIT -> LocalizedStrings.DirectDebitStrings.instance.deleteNotSupportedInfoText()
                    else -> ""
                }
            } else if (parameter?.isDeletable() == true) {
                when (paymentViewModel.expectedTransactionType) {
                    ExpectedTransactionType.STANDING_ORDER -> resources.getString(R.string.EditPayments_StandingOrders_EditNotSupported_Text)
                    ExpectedTransactionType.SCHEDULED -> resources.getString(R.string.EditPayments_ScheduledPayments_EditNotSupported_Text)
                    ExpectedTransactionType.DIRECT_DEBIT -> LocalizedStrings.DirectDebitStrings.instance.editNotSupportedInfoText()
                    else -> ""
                }
            } else {
                when (paymentViewModel.expectedTransactionType) {
                    ExpectedTransactionType.STANDING_ORDER -> resources.getString(R.string.EditPayments_StandingOrders_EditAndDeleteNotSupported_Text)
                    ExpectedTransactionType.SCHEDULED -> resources.getString(R.string.EditPayments_ScheduledPayments_EditAndDeleteNotSupported_Text)
                    ExpectedTransactionType.DIRECT_DEBIT -> LocalizedStrings.DirectDebitStrings.instance.editAndDeleteNotSupportedInfoText()
                    else -> ""
                }
            }

            notSupportedText.text = text

        }
    }

    /**
     * Hides the whole security card only in edit-pending mode when the payment is neither editable
     * nor deletable. The enum names are compared as strings.
     */
    private fun setSecurityMethods(paymentViewModel: PaymentViewModel) {
        val parameter = listener.paymentParameter

        // Make security section invisible if the payment can be neither edited nor deleted
        if (paymentViewModel.startModeType.name.contentEquals(PaymentViewModel.StartModeType.START_EDIT_PENDING_PAYMENT_MODE.name) &&
                parameter?.isEditable() != true && parameter?.isDeletable() != true) {
            findViewById<LinearLayout>(ViewIds.payment_review_card_security).visibility = View.GONE
            return
        }

        // The map is cleared even when parameter is null. In that case no radio buttons are
        // rebuilt and nothing is selected.
        securityMethodParameters.clear()
        parameter?.let { paymentParameter ->
            val securityMethodsRadioGroup = findViewById<RadioGroup>(ViewIds.payment_review_security_methods_radio_group)
            // With exactly one method there is no choice to make. The group is hidden, and the
            // title shows the method's value. The listener is told about the selection and asked
            // for devices directly, because no radio button change will trigger it.
            if (parameter.availableSecurityMethods().size == 1) {
                val securityMethod = paymentParameter.availableSecurityMethods().first()
                securityMethodsRadioGroup.visibility = View.GONE
                findViewById<TextView>(ViewIds.payment_review_security_method_choose_title).text = securityMethod.getValue()
                listener.onSecurityMethodSelected(securityMethod)
                listener.requestSecureDevices(securityMethod)
            } else {
                // clearCheck runs while the previous listener is still registered, so
                // onCheckedChanged gets id -1. That id is not in the cleared map, so the method
                // case does nothing.
                securityMethodsRadioGroup.clearCheck()
                securityMethodsRadioGroup.removeAllViews()
                // The listener is registered before the buttons are added. Checking a button below
                // therefore also reaches onCheckedChanged, which reports the selection and calls
                // requestSecureDevices.
                securityMethodsRadioGroup.setOnCheckedChangeListener(this)

                paymentParameter.availableSecurityMethods().forEach { securityMethod ->
                    val radioButton = RadioButton(context)
                    val securityMethodKey = listener.selectedSecurityMethodKey
                    // Inserting at index 0 shows the buttons in reverse list order: methods A, B,
                    // C appear as C, B, A.
                    securityMethodsRadioGroup.addView(radioButton, 0, radioLayoutParams)
                    radioButton.text = securityMethod.getValue()
                    radioButton.setTextColor(resources.getColor(R.color.coal))
                    radioButton.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL))
                    radioButton.id = securityMethod.getInternalKey().hashCode()
                    securityMethodParameters[radioButton.id] = securityMethod
                    // An empty stored key means nothing was picked yet, so the parameter's
                    // preselected flag decides. Otherwise only the method whose internal key
                    // equals the stored key is checked, which keeps the user's choice across
                    // rebuilds.
                    if (securityMethodKey.isEmpty()) {
                        if (securityMethod.getPreSelected()) {
                            radioButton.isChecked = true
                            listener.onSecurityMethodSelected(securityMethod)
                        } else {
                            radioButton.isChecked = false
                        }
                    } else {
                        if (securityMethodKey.contentEquals(securityMethod.getInternalKey())) {
                            radioButton.isChecked = true
                            listener.onSecurityMethodSelected(securityMethod)
                        } else {
                            radioButton.isChecked = false
                        }
                    }
                }
                findViewById<TextView>(ViewIds.payment_review_security_method_choose_title).setText(R.string.payment_review_payment_security_method_choose_title)
                securityMethodsRadioGroup.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The amount row calls onCancelClicked only when isAmountEditable is true. When it is false,
     * no click listener is set on the amount here.
     */
    override fun showPaymentData(paymentViewModel: PaymentViewModel, paymentDataItemsFirstGroup: List<PaymentReviewView.PaymentDataViewItem>, paymentDataItemsSecondGroup: List<PaymentReviewView.PaymentDataViewItem>, isAmountEditable: Boolean, isTemplateEnabled: Boolean, currency: String) {
        if (isAmountEditable) {
            findViewById<TextView>(ViewIds.payment_review_amount).setOnClickListener { listener.onCancelClicked() }
        }

        // setItems only replaces the list reference, so the notifyDataSetChanged calls that follow
        // are needed for the RecyclerViews to redraw.
        firstGroupAdapter.setItems(paymentDataItemsFirstGroup)
        secondGroupAdapter.setItems(paymentDataItemsSecondGroup)

        firstGroupAdapter.notifyDataSetChanged()
        secondGroupAdapter.notifyDataSetChanged()

        findViewById<TextView>(ViewIds.payment_review_amount).text = paymentViewModel.transferAmount.formatAmount(currency)
        // The second details card is shown only when the second group has at least one row.
        findViewById<LinearLayout>(ViewIds.payment_review_card_details_two).setVisible(paymentDataItemsSecondGroup.isNotEmpty())

        // Security methods are built before the buttons. Both read listener.paymentParameter, and
        // building the methods can already call back into the listener.
        setSecurityMethods(paymentViewModel)
        setReviewScreenButtons(paymentViewModel)

        val templateButton = findViewById<Button>(ViewIds.payment_review_template_button)
        templateButton.setVisible(paymentViewModel.isSendCredit)
        templateButton.isEnabled = isTemplateEnabled
        // The label follows the enabled state. An enabled button offers to add the payment as a
        // template, and a disabled one uses the added-as-template text.
        templateButton.text = if (templateButton.isEnabled) {
            LocalizedStrings.PaymentTemplatesStrings.instance.addAsTemplateButton()
        } else {
            LocalizedStrings.PaymentTemplatesStrings.instance.addedAsTemplateButton()
        }
        findViewById<Button>(ViewIds.payment_review_template_button).setOnClickListener { listener.onAddTemplateClicked() }
    }

    override fun show() {
        visibility = View.VISIBLE
    }

    override fun hide() {
        visibility = View.GONE
    }

    @SuppressLint("UseSparseArrays")
    inner class PaymentElementAdapter(private val inflater: LayoutInflater) : SwipeAdapter() {
        private var items: List<PaymentReviewView.PaymentDataViewItem> = ArrayList()

        fun setItems(items: List<PaymentReviewView.PaymentDataViewItem>) {
            this.items = items
        }

        /**
         * The id comes from the hashCode of title and value joined. Two rows with the same title
         * and value get the same id.
         */
        override fun getItemId(position: Int): Long {
            val item = items[position]
            return (item.title + item.value).hashCode().toLong()
        }

        /**
         * There is a single view type, so every row uses the same element layout.
         */
        override fun getItemViewType(position: Int): Int {
            return 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return ElementViewHolder(inflater.inflate(R.layout.payment_review_payment_element_view, parent, false))
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as ElementViewHolder).bind(items[position])
        }

        override fun getItemCount(): Int {
            return items.size
        }

        /**
         * No row can be swiped, whatever the position.
         */
        override fun isSwipeable(position: Int): Boolean {
            return false
        }

        inner class ElementViewHolder(elementView: View) : RecyclerView.ViewHolder(elementView) {
            fun bind(simplePickerElement: PaymentReviewView.PaymentDataViewItem) {
                itemView.findViewById<TextView>(ViewIds.element_title).text = simplePickerElement.title
                itemView.findViewById<TextView>(ViewIds.element_value).text = simplePickerElement.value
                itemView.findViewById<TextView>(ViewIds.element_subvalue).text = simplePickerElement.subValue
                // The subvalue line is hidden when subValue is null, and the pen icon is hidden
                // when the row has no edit action.
                itemView.findViewById<TextView>(ViewIds.element_subvalue).setVisible(simplePickerElement.subValue != null)
                itemView.findViewById<ImageView>(ViewIds.element_pen).setVisible(simplePickerElement.onEditClicked != null)

                // Holders are reused. Clearing the click listener first stops a recycled row from
                // keeping the previous item's edit action when the new item has none.
                itemView.setOnClickListener(null)
                if (simplePickerElement.onEditClicked != null) {
                    itemView.setOnClickListener { simplePickerElement.onEditClicked?.invoke() }
                }
            }
        }
    }

    /**
     * id is the checked button's id, or -1 after clearCheck. For methods, a missing id means no
     * callback. For devices, a missing id is passed on as null to onSecureDeviceSelected.
     */
    override fun onCheckedChanged(group: RadioGroup, id: Int) {
        when (getSecurityGroupType(group.id)) {
            1 -> {
                securityMethodParameters[id]?.let { listener.onSecurityMethodSelected(it) }
                securityMethodParameters[id]?.let { listener.requestSecureDevices(it) }
            }
            2 -> listener.onSecureDeviceSelected(securityDeviceParameters[id])
        }
    }

    /**
     * Clearing the check first can send -1 to onCheckedChanged if the listener is already
     * registered, which reports a null device before the group is rebuilt.
     */
    override fun setSecureDevices(availableSecureDevicesForSecurityMethod: List<PaymentSelectableParameter>) {
        findViewById<RadioGroup>(ViewIds.payment_review_security_devices_radio_group).clearCheck()
        findViewById<RadioGroup>(ViewIds.payment_review_security_devices_radio_group).removeAllViews()
        securityDeviceParameters.clear()

        // With no devices for the chosen method, the device section is hidden and the listener is
        // told explicitly that there is no device.
        if (availableSecureDevicesForSecurityMethod.isEmpty()) {
            findViewById<LinearLayout>(ViewIds.payment_review_device_layout).visibility = View.GONE
            listener.onSecureDeviceSelected(null)
        } else {
            // A device is preselected by the same rule as a security method: the stored key if
            // present, otherwise the parameter's preselected flag.
            val deviceKey = listener.selectedSecureDeviceKey
            availableSecureDevicesForSecurityMethod.forEach { securityDevice ->
                val radioButton = RadioButton(context)
                val devicesRadiogroup = findViewById<RadioGroup>(ViewIds.payment_review_security_devices_radio_group)
                // As with methods, inserting at index 0 reverses the display order of the devices.
                devicesRadiogroup.addView(radioButton, 0, radioLayoutParams)
                radioButton.text = securityDevice.getValue()
                radioButton.setTextColor(resources.getColor(R.color.coal))
                radioButton.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL))
                radioButton.id = securityDevice.getInternalKey().hashCode()
                securityDeviceParameters[radioButton.id] = securityDevice
                if (deviceKey.isEmpty()) {
                    if (securityDevice.getPreSelected()) {
                        radioButton.isChecked = true
                        listener.onSecureDeviceSelected(securityDevice)
                    } else {
                        radioButton.isChecked = false
                    }
                } else {
                    if (deviceKey == securityDevice.getInternalKey()) {
                        radioButton.isChecked = true
                        listener.onSecureDeviceSelected(securityDevice)
                    } else {
                        radioButton.isChecked = false
                    }
                }
            }
            // The listener is registered only after the buttons are checked. The loop's
            // programmatic checks therefore reach the listener only through the explicit
            // onSecureDeviceSelected calls above.
            findViewById<RadioGroup>(ViewIds.payment_review_security_devices_radio_group).setOnCheckedChangeListener(this)
            findViewById<LinearLayout>(ViewIds.payment_review_device_layout).visibility = View.VISIBLE
        }
    }
}
