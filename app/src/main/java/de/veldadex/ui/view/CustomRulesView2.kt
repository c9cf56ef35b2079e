package de.veldadex.ui.view

import app.data.model.Category3
import de.veldadex.kernel.banking.CustomRule
import de.veldadex.ui.model.AccessOrigin
import de.veldadex.ui.widget.RuleConditionEditor
import java.util.ArrayList

interface CustomRulesView2 : VisibleView {

	/**
	 * Implementers must also satisfy RuleConditionEditor.
	 */
	interface CustomRulesListener: RuleConditionEditor {

		fun onAddRule()

		fun onEditRule()

	}

	/**
	 * The rule list may be null.
	 */
	fun setCustomRules(availableCustomRules: ArrayList<CustomRule>?)

	fun setCustomRulesActivityAccessEnum(accessOrigin: AccessOrigin?)

	fun refreshRules()

	/**
	 * The category may be null.
	 */
	fun setCategoryForCustomRules(categoryForCustomRules: Category3?)

	fun setListener(listener: CustomRulesListener?)

}
