/*
 * Declares the view for editing one custom rule condition: it holds the conditions already added,
 * the operations on offer and the condition being edited, and it reports typed values, the chosen
 * operation and account taps through the listener.
 */
package de.veldadex.ui.view

import de.veldadex.kernel.banking.AvailableRuleOperation
import de.veldadex.kernel.banking.CustomRuleCondition
import java.util.ArrayList

interface CustomRuleConditionView : VisibleView {

	interface CustomRuleConditionListener {

		fun onValueEntered(value: String)

		fun onValueChanged(value: String)

		fun getEditedCondition(): CustomRuleCondition?

		fun onOperationSelected(operation: AvailableRuleOperation)

		fun onAccountsClicked()
    }

	var alreadyAddedConditions: ArrayList<CustomRuleCondition>

	var availableCustomRuleConditions: ArrayList<AvailableRuleOperation>

	var editingCustomRuleCondition: CustomRuleCondition?

	var editExistingCondition: Boolean

	var listener: CustomRuleConditionListener?
}
