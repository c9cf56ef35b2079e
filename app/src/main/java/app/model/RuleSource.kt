/*
 * Contract for anything that reports which of three rule kinds it is.
 */
package app.model

interface RuleSource {
    enum class RuleKind {
        CATEGORY, SYSTEM_RULE, CUSTOM_RULE
    }

    val type: RuleKind
}
