/*
 * Wraps a nullable kernel CustomRule as a RuleSource whose type always reports
 * RuleKind.CUSTOM_RULE.
 */
package app.data.model

import app.model.RuleSource
import de.veldadex.kernel.banking.CustomRule

@Suppress("CanConvertToDataClass", "Unused")
open class CustomRuleWrapper(
    val customRule: CustomRule? = null
) : RuleSource {
    override val type: RuleSource.RuleKind
        get() = RuleSource.RuleKind.CUSTOM_RULE

}
