/*
 * Declares the view that lists custom rules for a category and an access origin; its listener adds
 * and edits rules and also inherits the RuleConditionEditor callbacks.
 */
package de.veldadex.ui.view

import app.data.model.Category3
import de.veldadex.kernel.banking.CustomRule
import de.veldadex.ui.model.AccessOrigin
import de.veldadex.ui.widget.RuleConditionEditor
import java.util.ArrayList

interface CustomRulesView2 : VisibleView {

	interface CustomRulesListener: RuleConditionEditor {

		fun onAddRule()

		fun onEditRule()

	}

	var customRules: ArrayList<CustomRule>

	var customRulesActivityAccessEnum: AccessOrigin?

	fun refreshRules()

	var categoryForCustomRules: Category3?

	var listener: CustomRulesListener?

}
