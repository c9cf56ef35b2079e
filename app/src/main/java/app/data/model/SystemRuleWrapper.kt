/*
 * Wraps a nullable kernel SystemRule as a RuleSource whose type always reports
 * RuleKind.SYSTEM_RULE.
 */
package app.data.model

import app.model.RuleSource
import de.veldadex.kernel.banking.SystemRule

@Suppress("CanConvertToDataClass")
open class SystemRuleWrapper(
    val systemRule: SystemRule? = null
) : RuleSource {
    override val type: RuleSource.RuleKind
        get() = RuleSource.RuleKind.SYSTEM_RULE

}
