/*
 * Walks system rule trees: flattens a rule and its sub-rules depth-first, each rule before its
 * children, and looks up the ids in a rule's path through the banking API to find its parent or a
 * readable path.
 */
package app.util

import de.veldadex.kernel.BankingKernelProvider
import de.veldadex.kernel.banking.SystemRule

fun SystemRule.flattened(): List<SystemRule> {
    val list = mutableListOf<SystemRule>()
    list.add(this)
    list.addAll(subRules.flattened())
    return list
}

fun SystemRule.parentRule(): SystemRule? {
    // The last path entry is taken as the direct parent id, so an empty path means no parent.
    val parentId = this.path.lastOrNull()
    return if (parentId != null) BankingKernelProvider.bankingAPI.getSystemRule(parentId) else null
}

fun SystemRule.treePath(): String {
    val path = this.path.joinToString(separator = " / ", postfix = " / ") { id ->
        BankingKernelProvider.bankingAPI.getSystemRule(id)?.name ?: ""
    }

    return if (this.path.isNotEmpty()) path else "/"
}

fun List<SystemRule>.flattened(): List<SystemRule> {
    val list = mutableListOf<SystemRule>()
    this.forEach { list.addAll(it.flattened()) }
    return list
}
