/*
 * Converts Bank rule records into kernel custom rules, each holding its conditions mapped one by
 * one, with every condition resolving its accounts to identifiers and hashes.
 */
package app.banking.mapping

import app.data.model.Bank
import app.data.model.Condition
import app.util.cleanedAccounts
import app.util.isTransactions
import app.util.toArrayList
import de.veldadex.kernel.banking.CustomRule
import de.veldadex.kernel.banking.CustomRuleCondition

fun Bank.kernelCustomRule(): CustomRule =
        CustomRule(
                this.conditions.kernelCustomRuleConditions().toArrayList()
        )


fun List<Bank>.kernelRules(): List<CustomRule> =
        this.map { it.kernelCustomRule() }


/**
 * When an identifier appears more than once, the first copy wins, and group accounts come before
 * the condition's own.
 */
fun Condition.kernelCustomRuleCondition(): CustomRuleCondition {
    // accounts of the condition's groups plus its own accounts, unique by identifier, mapped to their hashes
    val accountIdentifiers = (this.groups.flatMap { group ->
        group.cleanedAccounts.filter { it.isTransactions }
    }.toMutableList() + this.accounts).distinctBy { it.identifier }
            .map { it.identifier to it.accountHash }
            .toMap()


    // Blank identifiers and blank hashes are dropped separately: accounts a with hash h1 and b
    // with a blank hash give identifiers [a, b] and hashes [h1].
    return CustomRuleCondition(
            this.rank.toCustomRuleConditionOperation(),
            this.value,
            accountIdentifiers.keys.filter(String::isNotBlank).toArrayList(),
            accountIdentifiers.values.filter(String::isNotBlank).toArrayList()
    )
}


fun List<Condition>.kernelCustomRuleConditions(): List<CustomRuleCondition> =
        this.map { it.kernelCustomRuleCondition() }
