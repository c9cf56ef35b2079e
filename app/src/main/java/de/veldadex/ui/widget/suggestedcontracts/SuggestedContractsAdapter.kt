/*
 * Shows each BankAccountRecord as a card with a category icon, alias, signed amount, category path
 * and recurrence. When the record has a system rule, the card also shows that rule's payee, reason
 * and sum. Cards pass their record to a ContractActionsListener, set through updateContracts, on
 * detail, ignore and add taps. Both list setters only swap the list reference; neither notifies
 * the RecyclerView, so changes appear only after something else tells it.
 */
package de.veldadex.ui.widget.suggestedcontracts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.banking.mapping.asRawValue
import app.data.model.BankAccountRecord
import app.format.token.UiFormatter
import app.format.token.balanceAmount
import app.util.financialCategory
import app.util.payeeForUI
import app.util.setAmountAndColor
import app.util.setFinancialCategoryIcon
import app.util.setVisible
import app.util.transferReasonForUI
import com.norvonor.veldadex.android.R
import de.veldadex.kernel.BankingKernelProvider
import de.veldadex.ui.view.ContractActionsContainer
import java.math.BigDecimal

class SuggestedContractsAdapter(suggestedContracts: List<BankAccountRecord> = emptyList()) :
    RecyclerView.Adapter<SuggestedContractsAdapter.ViewHolder>() {

    /**
     * Read by onBindViewHolder and getItemCount; this class replaces it whole and never changes it
     * in place.
     */
    var contracts: List<BankAccountRecord> = emptyList()
        private set

    /**
     * Null until updateContracts runs; until then card taps do nothing.
     */
    private var viewEventsListener: ContractActionsContainer.ContractActionsListener? = null

    /**
     * Looks up every card child once, so binding doesn't search the view tree again.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val categoryIcon: ImageView = view.findViewById(R.id.suggested_contract_card_category_icon)
        val aliasName: TextView = view.findViewById(R.id.suggested_contract_card_alias_name)
        val amountValue: TextView = view.findViewById(R.id.suggested_contract_card_amount_value)
        val categoryValue: TextView = view.findViewById(R.id.suggested_contract_card_category_value)
        val recurrenceValue: TextView = view.findViewById(R.id.suggested_contract_card_recurrence_value)

        val transactionLayout: RelativeLayout = view.findViewById(R.id.suggested_contract_card_transaction_layout)
        val transactionName: TextView = view.findViewById(R.id.suggested_contract_card_transaction_name)
        val transactionReason: TextView = view.findViewById(R.id.suggested_contract_card_transaction_reason)
        val transactionSum: TextView = view.findViewById(R.id.suggested_contract_card_transaction_sum)

        val ignoreButton: Button = view.findViewById(R.id.suggested_contract_card_button_ignore)
        val addButton: Button = view.findViewById(R.id.suggested_contract_card_button_add)

        val detailsLayout: LinearLayout = view.findViewById(R.id.suggested_contract_card_details_layout)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.suggested_contract_card_item_view, parent, false)

        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val contract = contracts[position]
        // Built from the mantissa and exponent strings through toLongOrZero; the system rule's sum
        // below is built the same way.
        val amount =
            balanceAmount(UiFormatter.toLongOrZero(contract.mantissa), UiFormatter.toLongOrZero(contract.exponent))

        holder.categoryIcon.setFinancialCategoryIcon(contract.financialCategory.icon)

        holder.aliasName.text = contract.alias
        UiFormatter.setFormattedAmountText(holder.amountValue, amount, "EUR")

        holder.amountValue.setTextColor(
            holder.itemView.context.resources.getColor(
                if (amount < BigDecimal(0)) {
                    // Negative amounts use rust; zero and positive amounts fall to leafy.
                    R.color.rust
                } else {
                    R.color.leafy
                })
        )

        // With a parent category, the text combines the parent and own names through the string
        // resource; the parent lookup is force-unwrapped, so a missing parent throws here.
        holder.categoryValue.text = if (contract.financialCategory.parentCategoryIdentifier.isNotEmpty()) {
            holder.itemView.context.resources.getString(
                R.string.FinancialPlan_DetailView_CategoryText,
                BankingKernelProvider.bankingAPI.financialCategory(
                        contract.financialCategory.parentCategoryIdentifier
                )!!.name,
                contract.financialCategory.name
            )
        } else {
            contract.financialCategory.name
        }

        // The recurrence is matched by its rawValue against flags; if none matches, the text
        // is empty.
        holder.recurrenceValue.text = contract.financialCategory.recurrences.find {
            it.recurrence.asRawValue() == contract.flags
        }?.name ?: ""

        // Set on every bind because holders are reused: without it, a card whose record has no
        // system rule would keep the previous record's transaction section.
        holder.transactionLayout.setVisible(contract.systemRule != null)

        contract.systemRule?.let {
             holder.transactionName.text = it.payeeForUI(holder.itemView.context)
             holder.transactionReason.text = it.transferReasonForUI(holder.itemView.context)

            val systemRuleAmount = balanceAmount(
                UiFormatter.toLongOrZero(it.mantissa),
                UiFormatter.toLongOrZero(it.exponent)
            )

            holder.transactionSum.setAmountAndColor(systemRuleAmount, it.currency)

            holder.transactionLayout.visibility = View.VISIBLE
        }

        // Listeners are replaced on each bind, so a reused holder reports the record captured
        // here, not an earlier one.
        holder.detailsLayout.setOnClickListener {
            viewEventsListener?.onDetailsClicked(contract)
        }

        holder.ignoreButton.setOnClickListener {
            viewEventsListener?.onIgnoreClicked(contract)
        }

        holder.addButton.setOnClickListener {
            viewEventsListener?.onAddClicked(contract)
        }
    }

    override fun getItemCount(): Int {
        return contracts.size
    }

    /**
     * Runs after the initializer of contracts, so the constructor list replaces emptyList.
     */
    init {
        this.contracts = suggestedContracts
    }

    /**
     * Also sets the tap listener, which a later replaceContracts keeps.
     */
    fun updateContracts(suggestedContractsList: List<BankAccountRecord>, viewEventsListener: ContractActionsContainer.ContractActionsListener) {
      this.contracts = suggestedContractsList
      this.viewEventsListener = viewEventsListener
     }

    /**
     * Swaps only the list; the listener stays as it was.
     */
    fun replaceContracts(updatedSuggestedContractsList : ArrayList<BankAccountRecord>){
        this.contracts = updatedSuggestedContractsList
    }
}
