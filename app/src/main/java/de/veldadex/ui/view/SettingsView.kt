/*
 * Builds the settings screen from a data-bound layout and reports every tap and switch change to a
 * single SettingsListener. The init block inflates the layout, fills titles from the localized
 * string holders, attaches the click handlers and binds the switches. The presenter side then
 * pushes state in through the SettingsView2 methods: switch states, the bank login list, lock
 * intervals, the version and which rows are visible. Every callback goes through the nullable
 * listener, so interactions before setListener are dropped. Most dialogs are kept in one shared
 * field so that showing a new one can first close the previous one.
 */
package de.veldadex.ui.view

import android.content.Context
import android.content.DialogInterface
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.biometric.BiometricManager
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di.core.FeatureFlags
import app.data.model.BankLogin
import app.util.login
import app.util.nonDeleted
import app.util.biometricHardwareAvailable
import app.util.makeItUnderline
import app.util.setVisible
import app.property.delegate.ViewVisibilityProperty
import app.format.token.bind
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.databinding.SettingsUserDetailsBinding
import de.veldadex.ui.model.TimestampFlag
import de.veldadex.ui.view.SettingsView2.SettingsListener
import de.veldadex.ui.widget.CircleImageView
import de.veldadex.util.LocalizedStrings.AboutStrings
import de.veldadex.util.LocalizedStrings.CategoryManagementStrings
import de.veldadex.util.LocalizedStrings.CrashLogStrings
import de.veldadex.util.LocalizedStrings.GeneralStrings
import de.veldadex.util.LocalizedStrings.LostCardStrings
import de.veldadex.util.LocalizedStrings.ReportStrings
import de.veldadex.util.LocalizedStrings.SupportSettingsStrings
import de.veldadex.util.TimeFormatter

class SettingsView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), SettingsView2 {

    /**
     * Formats lock durations both for the picker labels in showLockIntervals and for the summary
     * text in showLockInterval, so both show the same wording.
     */
    private val formatter: TimeFormatter = TimeFormatter(resources)

    /**
     * Holds the last dialog stored by a show method; dismissDialog reads it, and it is not cleared
     * after dismissal.
     */
    private var dialog: AlertDialog? = null

    /**
     * Null until setListener runs; every handler calls it with ?., so taps before that do nothing.
     */
    private var listener: SettingsListener? = null

    override fun setListener(listener: SettingsListener) {
        this.listener = listener
    }

    /**
     * Assigning this hands the value to the delegate, which is given a lookup for the
     * reset-crashlog holder view rather than a stored view reference.
     */
    private var crashlogSettingVisible: Boolean by ViewVisibilityProperty { findViewById(R.id.reset_crashlog_setting_holder) }

    override fun setSendCrashlogSettingVisible(visible: Boolean) {
        crashlogSettingVisible = visible
    }

    private val binding: SettingsUserDetailsBinding

    private val bankCredentialsAdapter: BankCredentialsAdapter

    /**
     * Lists the bank logins as rows of a single item layout; its data is replaced wholesale by
     * setBankCredentials.
     */
    private inner class BankCredentialsAdapter(private val layoutInflater: LayoutInflater) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Replaced as a whole by setBankCredentials; the adapter reads it by position in
         * getItemCount, getItemId and onBindViewHolder.
         */
        var logins: List<BankLogin> = emptyList()

        override fun getItemCount(): Int = logins.size

        override fun onBindViewHolder(bankCredentialViewHolder: RecyclerView.ViewHolder, position: Int) {
            // onCreateViewHolder only creates BankCredentialViewHolder, so this check always
            // matches.
            if (bankCredentialViewHolder is BankCredentialViewHolder) {
                bankCredentialViewHolder.bind(logins[position])
            }
        }

        /**
         * There is a single row type, so every holder can be reused for any position.
         */
        override fun getItemViewType(position: Int): Int = 0

        /**
         * Stable ids are turned on in init, so the id is derived from obstID through hashCode; two
         * logins whose obstID hash codes are equal get the same id.
         */
        override fun getItemId(position: Int): Long = logins[position].obstID.hashCode().toLong()

        override fun onCreateViewHolder(parentViewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return BankCredentialViewHolder(
                layoutInflater.inflate(R.layout.settings_bank_credential_item_view,
                    parentViewGroup,
                    false))
        }

        /**
         * Holders are recycled across positions, so bind must set or clear every field and the
         * click handler each time.
         */
        inner class BankCredentialViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            fun bind(login: BankLogin) {
                // Only valid logins are clickable and show their logo, name and account count.
                if (login.isValid) {
                    itemView.setOnClickListener { listener?.onCredentialSelected(login) }

                    itemView.findViewById<View>(R.id.bank_logo).visibility = View.VISIBLE
                    (itemView.findViewById<View>(R.id.bank_logo) as CircleImageView).login(login)
                    (itemView.findViewById<View>(R.id.login_name) as TextView).text = login.aliasName
                    // Deleted accounts are not counted. With 3 remaining accounts, size is passed
                    // both to choose the plural form and as the format argument, giving the text
                    // for 3 accounts.
                    val size = login.accounts.nonDeleted().size
                    (itemView.findViewById<View>(R.id.accounts) as TextView).text = context.resources
                        .getQuantityString(R.plurals.bank_accounts,
                            size,
                            size)
                } else {
                    // Clears state left over from a valid login that this recycled holder showed
                    // earlier, so an invalid row cannot open the old login.
                    itemView.setOnClickListener(null)
                    // INVISIBLE rather than GONE keeps the logo's space, so the text columns stay
                    // aligned with the valid rows.
                    itemView.findViewById<View>(R.id.bank_logo).visibility = View.INVISIBLE
                    (itemView.findViewById<View>(R.id.login_name) as TextView).text = ""
                    (itemView.findViewById<View>(R.id.accounts) as TextView).text = ""
                }
            }
        }
    }

    /**
     * A shared stateless handler that only closes the dialog; it is used as the Cancel button of
     * the account-not-connected dialog.
     */
    private object OutboxIdCancelListener : DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface, arg1: Int) = dialog.dismiss()
    }

    /**
     * Closes the wrong-password dialog when its OK button is pressed.
     */
    private object PasswordOkListener : DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface, arg1: Int) = dialog.dismiss()
    }

    init {
        // attachToRoot is true, so the inflated layout becomes this FrameLayout's child; binding
        // must be assigned before anything below uses it.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context),
            R.layout.settings_view,
            this,
            true)

        binding.footerText.text =
            Html.fromHtml(resources.getString(R.string.settings_action_delete_local_data))

        binding.sectionSubtext.text = ReportStrings.tagsCardTitle()
        binding.deleteText.text = CategoryManagementStrings.title()
        // The same callback is also attached to deleteLayout further down, so tapping the text or
        // its row both lead to category management.
        binding.deleteText.setOnClickListener {
            listener?.onCategoryManagementClicked()
        }
        binding.septenaryText.text = LostCardStrings.title()

        val layoutInflater = LayoutInflater.from(context)
        bankCredentialsAdapter = BankCredentialsAdapter(layoutInflater)
        // Must be called before the adapter is set on the RecyclerView at the next step;
        // RecyclerView rejects this call once the adapter has observers.
        bankCredentialsAdapter.setHasStableIds(true)

        val layoutManager = LinearLayoutManager(context)
        layoutManager.setAutoMeasureEnabled(true)

        binding.listView.layoutManager = layoutManager
        binding.listView.adapter = bankCredentialsAdapter

        binding.pickerRow.root.setOnClickListener {
            listener?.onAddBankCredentialsClicked()
        }

        binding.firstNameText.makeItUnderline()
        // This row opens the automatic-lock setting; its current value is written into emailText
        // by showLockInterval.
        binding.emailLayout.setOnClickListener { listener?.onAutomaticLockClicked() }
        // photoRow triggers sending the protocol, and setProtocolsEnabled hides it while protocols
        // are off.
        binding.photoRow.setOnClickListener {
            listener?.onSendProtocolClicked()
        }
        binding.saveLayout.setOnClickListener {
            listener?.onChangeMasterPasswordClicked()
        }
        binding.contentFrame.setOnClickListener {
            listener?.onDeleteDataClicked()
        }
        binding.octonaryLayout.setOnClickListener {
            listener?.onManageGroupsClicked()
        }
        binding.deleteLayout.setOnClickListener {
            listener?.onCategoryManagementClicked()
        }
        binding.footerRow.setOnClickListener {
            listener?.onTagManagementClicked()
        }
        binding.phoneLayout.setOnClickListener {
            listener?.onBackupsClicked()
        }
        binding.senaryLayout.setOnClickListener {
            listener?.onKnownIssuesClicked()
        }
        binding.addressLayout.setOnClickListener { listener?.onBlogClicked() }
        binding.secondaryLayout.setOnClickListener { listener?.onFaqClicked() }
        binding.cancelRow.setOnClickListener { listener?.onSecurityClicked() }
        binding.cancelLayout.setOnClickListener { listener?.onSupportTicketClicked() }
        binding.extraLayout.setOnClickListener { listener?.onBuildInformationClicked() }
        binding.footerButtonRow.setOnClickListener { listener?.onTermsClicked() }
        binding.accountLayout.setOnClickListener { listener?.onAcknowledgementsClicked() }
        binding.userDetailsLayout.setOnClickListener { listener?.onPrivacyClicked() }
        binding.quinaryLayout.setOnClickListener { listener?.onImprintClicked() }
        binding.deleteButton.setOnClickListener { listener?.onRateAppClicked() }
        binding.titleLayout.setOnClickListener {
            listener?.onDevExceptionsClicked()
        }
        binding.subtitleLayout.setOnClickListener { listener?.onDevDataGeneratorsClicked() }
        binding.detailLayout.setOnClickListener { listener?.onDevDataManipulatorsClicked() }
        binding.tertiaryLayout.setOnClickListener { listener?.onAtmLocatorClicked() }
        binding.septenaryLayout.setOnClickListener { listener?.onLostCardClicked() }
        binding.statusLayout.setOnClickListener { listener?.onDevUiTestsClicked() }
        binding.noteValue.text = GeneralStrings.settingsAppearanceTitle()
        binding.noteLayout.setOnClickListener { listener?.onDisplaySettingsClicked() }

        // Only the title text is set here; its colour and the holder's click handler are set by
        // setSendCrashlogSettingResettable.
        val resetSyncTextView: TextView = findViewById(R.id.reset_crashlog_setting_title)
        resetSyncTextView.text = SupportSettingsStrings.resetSendCrashLogSetting()

        // Each bind method wires one switch to its listener callback. Sync, unsecure-window and
        // fingerprint are bound only under their feature-flag or hardware check.
        bindSyncSwitch()
        bindAutoRefreshSwitch()
        bindCrashShareSwitch()
        bindProtocolsSwitch()
        bindFingerprintSwitch()
        bindUnsecureWindowSwitch()
        bindSecureKeyboardSwitch()

        val privacyTitleTextView: TextView = findViewById(R.id.privacy_info_title)
        privacyTitleTextView.text = AboutStrings.privacyPolicyTitle()
        val termsTitleTextView: TextView = findViewById(R.id.terms_info_title)
        termsTitleTextView.text = AboutStrings.termsOfUseTitle()
        val acknowledgementsTextView: TextView = findViewById(R.id.acknowledgements_info_title)
        acknowledgementsTextView.text = AboutStrings.acknowledgementsTitle()
        val imprintTitleTextView: TextView = findViewById(R.id.imprint_info_title)
        imprintTitleTextView.text = AboutStrings.imprintTitle()
    }

    private fun bindCrashShareSwitch() {
        binding.sectionText.text = CrashLogStrings.optinSwitchTitle()
        binding.sectionTitle.text = CrashLogStrings.optinSwitchDescription()

        binding.sectionSwitch.bind { _, isChecked ->
            listener?.onShareCrashesToggled(isChecked)
        }
    }

    private fun bindSyncSwitch() {
        // When the flag is off the sync switch gets no handler, so toggling it reports nothing.
        if (FeatureFlags.flagReader.isSyncSettingAvailable()) {
            binding.sectionToggle.bind { _, isChecked ->
                listener?.onSyncToggled(isChecked)
            }
        }
    }

    private fun bindUnsecureWindowSwitch() {
        if (FeatureFlags.flagReader.isUnsecureWindowSettingAvailable()) {
            // The row is made visible here only when the flag allows it; nothing in this class
            // shows it otherwise.
            binding.footerButtonLayout.visibility = View.VISIBLE
            binding.footerSwitch.bind { _, isChecked ->
                listener?.onUnsecureWindowToggled(isChecked)
            }
        }
    }

    private fun bindAutoRefreshSwitch() {
        binding.enableSwitch.bind { _, isChecked ->
            listener?.onAutoRefreshToggled(isChecked)
        }
    }

    private fun bindFingerprintSwitch() {
        // The fingerprint row is shown and wired only on devices with biometric hardware;
        // setFingerprintSwitchState still writes the switch either way.
        if (BiometricManager.from(context).biometricHardwareAvailable) {
            binding.quaternaryLayout.visibility = View.VISIBLE
            binding.quaternarySwitch.bind { _, isChecked ->
                listener?.onFingerprintToggled(isChecked)
            }
        }
    }

    private fun bindProtocolsSwitch() {
        binding.logoutSwitch.bind { _, isChecked ->
            listener?.onProtocolsToggled(isChecked)
        }
    }

    private fun bindSecureKeyboardSwitch() {
        binding.actionSwitch.bind { _, isChecked ->
            listener?.onSecureKeyboardToggled(isChecked)
        }
    }

    // The setting counts as resettable while its title is shown in the active colour.
    fun getSendCrashlogSettingResettable(): Boolean {
        // Reads back the state written by setSendCrashlogSettingResettable, which uses cobalt only
        // for true, so the colour comparison stands in for a stored flag.
        return findViewById<TextView>(R.id.reset_crashlog_setting_title).currentTextColor == context.getColor(
            R.color.cobalt)
    }

    override fun setSendCrashlogSettingResettable(value: Boolean) {
        val resetSyncTextView: TextView = findViewById(R.id.reset_crashlog_setting_title)
        // The colour doubles as the stored state read by getSendCrashlogSettingResettable, so both
        // methods must use the same cobalt resource.
        resetSyncTextView.setTextColor(if (value) context.getColor(R.color.cobalt) else context.getColor(R.color.cloudy))
        // Passing false also removes a click listener attached by an earlier true call.
        if (value) {
            val resetCrashlogSettingButton: RelativeLayout =
                findViewById(R.id.reset_crashlog_setting_holder)
            resetCrashlogSettingButton.setOnClickListener {
                listener?.onResetCrashlogClicked()
            }
        } else {
            findViewById<RelativeLayout>(R.id.reset_crashlog_setting_holder).setOnClickListener(null)
        }
    }

    fun setResetSyncButtonVisible(visible: Boolean) {
        binding.actionsLayout.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setSyncSwitchState(checked: Boolean) {
        // Writes the switch even when bindSyncSwitch skipped binding because the flag was off.
        binding.sectionToggle.isChecked = checked
    }

    override fun setAutoRefreshSwitchState(checked: Boolean) {
        binding.enableSwitch.isChecked = checked
    }

    override fun setFingerprintSwitchState(checked: Boolean) {
        binding.quaternarySwitch.isChecked = checked
    }

    override fun setAtmLocatorAvailability(available: Boolean) {
        binding.tertiaryLayout.setVisible(available)
    }

    override fun setUnsecureWindowSwitchState(checked: Boolean) {
        binding.footerSwitch.isChecked = checked
    }

    override fun setSecureKeyboardSwitchState(checked: Boolean) {
        binding.actionSwitch.isChecked = checked
    }

    override fun setShareCrashesSwitchState(checked: Boolean) {
        binding.sectionSwitch.isChecked = checked
    }

    override fun setBankCredentials(logins: List<BankLogin>) {
        // notifyDataSetChanged rebinds every row; with stable ids, rows whose ids stay the same
        // can keep their views.
        bankCredentialsAdapter.logins = logins
        bankCredentialsAdapter.notifyDataSetChanged()
    }

    override fun hide() {
        visibility = View.GONE
    }

    override fun showLockIntervals(intervals: List<TimestampFlag>) {
        // labels are index-aligned with intervals, so the index the dialog reports maps straight
        // back to the interval.
        val labels =
            intervals.map { interval -> formatter.formatLockDuration(interval.timestamp) }.toTypedArray()

        // The first interval whose flag is set is preselected. For flags false, true, false this
        // gives 1. If none is set it gives -1, and the list opens with no item checked.
        var checked = intervals.indexOfFirst { interval -> interval.flag }

        // Closes any dialog stored earlier, so two pickers are never stacked from this path.
        dismissDialog()
        val builder = AlertDialog.Builder(context)
        builder.setSingleChoiceItems(labels, checked) { dialog, which ->
            listener?.onLockIntervalSelected(intervals[which])
            // A selection both reports the interval and closes the picker, so no confirm button is
            // needed.
            dialog.dismiss()
        }

        dialog = builder.show()
    }

    override fun showLockInterval(interval: TimestampFlag) {
        binding.emailText.text = formatter.formatLockDuration(interval.timestamp)
    }


    override fun setDeveloper(visible: Boolean) {
        val linearLayout = findViewById<LinearLayout>(R.id.developer_group)
        linearLayout.setVisible(visible)
    }

    override fun setVersion(version: String) {
        // Passes the version string into the binding's variable, where the layout's own
        // expressions use it.
        binding.setUserName(version)
    }

    override fun show2() {
        visibility = View.VISIBLE
    }

    override fun showWrongPasswordDialog() {
        val builder = AlertDialog.Builder(context)
        builder.setMessage(R.string.password_not_correct)
        // Unlike the other dialog methods, this one does not call dismissDialog before showing; it
        // only replaces the stored reference.
        builder.setPositiveButton(R.string.interaction_ok, PasswordOkListener)
        dialog = builder.show()
    }

    // Scrolls the settings so that the support group comes to the top.
    override fun scrollToSupport() {
        val access = findViewById<View>(R.id.support_group)
        binding.scrollContainer.scrollBy(0, 1)
        binding.scrollContainer.smoothScrollTo(0, access.top)
    }

    override fun showDeleteDataDialog() {
        dismissDialog()
        val builder = AlertDialog.Builder(context)
        builder.setTitle(R.string.delete_local_data_dialog_title)
        builder.setMessage(R.string.delete_local_data_dialog_message)
        // Only Yes reports confirmation; No has no handler and just closes the dialog.
        builder.setPositiveButton(R.string.yes) { _, _ -> listener?.onDeleteDataConfirmed() }
        builder.setNegativeButton(R.string.no, null)
        dialog = builder.show()
    }

    override fun setProtocolsEnabled(enabled: Boolean) {
        binding.logoutSwitch.isChecked = enabled
        // The send-protocol row is only shown while protocols are on, and the switch is synced at
        // the same time.
        binding.photoRow.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    override fun showVeldadexIdNotConnectedDialog() {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(R.string.veldadex_id_not_connected)
        builder.setPositiveButton(R.string.button_create_veldadex_id) { dialog, _ ->
            dialog.dismiss()
            // The dialog is closed before the callback runs, so the listener may open a new screen
            // or dialog.
            listener?.onCreateVeldadexIdClicked()
        }
        builder.setNegativeButton(R.string.button_have_veldadex_id) { dialog, _ ->
            dialog.dismiss()
            listener?.onConnectVeldadexIdClicked()
        }
        builder.setNeutralButton(R.string.button_cancel, OutboxIdCancelListener)
        // The result is not stored in dialog, so dismissDialog cannot close this one later.
        builder.show()
    }

    override fun showErrorMessage(errorMessage: String) {
        dismissDialog()

        val builder = AlertDialog.Builder(context)
        builder.setMessage(errorMessage)
        // The single OK button is set as the negative button; it only closes the dialog.
        builder.setNegativeButton(R.string.interaction_ok, OkDismissListener)
        dialog = builder.show()
    }

    private object OkDismissListener : DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface, arg1: Int) = dialog.dismiss()
    }

    private object CancelDismissListener : DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface, arg1: Int) = dialog.dismiss()
    }

    override fun showNoFingerprintDialog() {
        dismissDialog()

        val builder = AlertDialog.Builder(context)
        builder.setTitle(R.string.warning)
        builder.setMessage(R.string.no_enrolled_fingerprint_message)
        builder.setNegativeButton(R.string.button_cancel, CancelDismissListener)
        // The positive button asks the listener to open the system biometric settings, then closes
        // the warning.
        builder.setPositiveButton(R.string.interaction_security_settings) { dialog, _ ->
            listener?.onBiometricSettingsClicked()
            dialog.dismiss()
        }
        dialog = builder.show()
    }


    private fun dismissDialog() {
        // Only a dialog that is still showing is dismissed; the reference stays in the field
        // afterwards.
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
        }
    }


}
