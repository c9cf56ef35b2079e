// Accessors the kotlinx.android.synthetic plugin would generate for layout financial_plan_details_view (plugin can't run from Maven).
package kotlinx.android.synthetic.main.financial_plan_details_view.view

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.norvonor.veldadex.android.R

/**
 * Every getter refers to R.id directly. Renaming or removing an id in the layout therefore breaks
 * compilation here rather than failing at runtime.
 */
val View.account: TextView get() = findViewById(R.id.account)
val View.already_switched_hint: LinearLayout get() = findViewById(R.id.already_switched_hint)
val View.already_switched_hint_message: TextView get() = findViewById(R.id.already_switched_hint_message)
val View.already_switched_hint_title: TextView get() = findViewById(R.id.already_switched_hint_title)
/**
 * Typed as TextView. A Button at this id still fits because Button extends TextView, so click and
 * text calls work without a cast.
 */
val View.btn_compare: TextView get() = findViewById(R.id.btn_compare)
/**
 * Each Button getter repeats the tree search on every read. A caller that attaches listeners and
 * then toggles state should keep the returned reference.
 */
val View.create_financial_plan_cancel_button: Button get() = findViewById(R.id.create_financial_plan_cancel_button)
/**
 * The created and sent dates each come as a label and a text. The sent date also has its own
 * LinearLayout, so it can be hidden apart from the created date.
 */
val View.create_financial_plan_cancel_contract_status_created_date_label: TextView get() = findViewById(R.id.create_financial_plan_cancel_contract_status_created_date_label)
val View.create_financial_plan_cancel_contract_status_created_date_text: TextView get() = findViewById(R.id.create_financial_plan_cancel_contract_status_created_date_text)
val View.create_financial_plan_cancel_contract_status_layout: LinearLayout get() = findViewById(R.id.create_financial_plan_cancel_contract_status_layout)
val View.create_financial_plan_cancel_contract_status_sent_date_label: TextView get() = findViewById(R.id.create_financial_plan_cancel_contract_status_sent_date_label)
val View.create_financial_plan_cancel_contract_status_sent_date_layout: LinearLayout get() = findViewById(R.id.create_financial_plan_cancel_contract_status_sent_date_layout)
val View.create_financial_plan_cancel_contract_status_sent_date_text: TextView get() = findViewById(R.id.create_financial_plan_cancel_contract_status_sent_date_text)
val View.create_financial_plan_show_cancellation_button: Button get() = findViewById(R.id.create_financial_plan_show_cancellation_button)
val View.financial_plan_details_add_attachment_button: Button get() = findViewById(R.id.financial_plan_details_add_attachment_button)
val View.financial_plan_details_add_attachment_description: TextView get() = findViewById(R.id.financial_plan_details_add_attachment_description)
val View.financial_plan_details_add_attachment_layout: LinearLayout get() = findViewById(R.id.financial_plan_details_add_attachment_layout)
val View.financial_plan_details_document_layout_holder: LinearLayout get() = findViewById(R.id.financial_plan_details_document_layout_holder)
val View.financial_plan_details_docutain_attached_to: TextView get() = findViewById(R.id.financial_plan_details_docutain_attached_to)
/**
 * The docutain group is one LinearLayout plus attached-to, saved-in and open-in texts. The line
 * above open-in is typed as plain View, so only base View methods such as visibility apply to it.
 */
val View.financial_plan_details_docutain_layout: LinearLayout get() = findViewById(R.id.financial_plan_details_docutain_layout)
val View.financial_plan_details_docutain_open_in: TextView get() = findViewById(R.id.financial_plan_details_docutain_open_in)
val View.financial_plan_details_docutain_open_in_line_above: View get() = findViewById(R.id.financial_plan_details_docutain_open_in_line_above)
val View.financial_plan_details_docutain_saved_in: TextView get() = findViewById(R.id.financial_plan_details_docutain_saved_in)
val View.finplan_amount: TextView get() = findViewById(R.id.finplan_amount)
val View.finplan_category_icon: ImageView get() = findViewById(R.id.finplan_category_icon)
val View.finplan_category_name: TextView get() = findViewById(R.id.finplan_category_name)
val View.finplan_date: TextView get() = findViewById(R.id.finplan_date)
val View.finplan_date_name: LinearLayout get() = findViewById(R.id.finplan_date_name)
val View.finplan_end_renew_title: TextView get() = findViewById(R.id.finplan_end_renew_title)
val View.finplan_identifed_type: TextView get() = findViewById(R.id.finplan_identifed_type)
val View.finplan_recurrence: TextView get() = findViewById(R.id.finplan_recurrence)
val View.last_transaction_amount: TextView get() = findViewById(R.id.last_transaction_amount)
val View.last_transaction_bank_logo: ImageView get() = findViewById(R.id.last_transaction_bank_logo)
val View.last_transaction_bottom_left: TextView get() = findViewById(R.id.last_transaction_bottom_left)
/**
 * The last_transaction getters find one transaction row in this layout. Called on a parent holding
 * several such rows, they return only the first match in depth-first order.
 */
val View.last_transaction_item_layout: LinearLayout get() = findViewById(R.id.last_transaction_item_layout)
val View.last_transaction_item_see_more_button: Button get() = findViewById(R.id.last_transaction_item_see_more_button)
val View.last_transaction_item_title: TextView get() = findViewById(R.id.last_transaction_item_title)
val View.last_transaction_logo_layout: LinearLayout get() = findViewById(R.id.last_transaction_logo_layout)
val View.last_transaction_payee: TextView get() = findViewById(R.id.last_transaction_payee)
val View.last_transaction_timestamp: TextView get() = findViewById(R.id.last_transaction_timestamp)
val View.switch_contract_pdf_button: Button get() = findViewById(R.id.switch_contract_pdf_button)
/**
 * Returns SwitchCompat from androidx.appcompat, not android.widget.Switch. Reading or setting the
 * checked state goes through that class.
 */
val View.switch_state_hint: SwitchCompat get() = findViewById(R.id.switch_state_hint)
/**
 * The name title is short and common. Inside a View subclass that declares its own title member,
 * the member wins over this extension, so call it on an explicit receiver.
 */
val View.title: TextView get() = findViewById(R.id.title)
