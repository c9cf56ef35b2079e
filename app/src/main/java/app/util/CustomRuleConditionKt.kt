/*
 * Helpers for CustomRuleCondition: copying it with selective overrides, testing and describing how
 * many accounts it names, and resolving its account ids into whole groups plus leftover single
 * accounts. The account count is the larger of the sizes of the database id list and the kernel
 * object id list. provideGroupsOrAccounts reads groups and accounts through the RealmWriter's
 * repositories.
 */
package app.util

import app.backup.RealmWriter
import app.data.model.Account2
import app.data.model.UserGroupRecord
import de.veldadex.kernel.banking.CustomRuleCondition
import de.veldadex.util.LocalizedStrings
import io.realm.RealmResults

fun CustomRuleCondition.copy(value: String? = null,
                             accountDatabaseIDs: ArrayList<String>? = null,
                             accountKernelObjectIDs: ArrayList<String>? = null): CustomRuleCondition {
    // A null argument keeps the current value, so copy cannot set a field to null. The operation
    // is always kept.
    return CustomRuleCondition(
            this@copy.operation,
            value ?: this@copy.value,
            accountDatabaseIDs ?: this@copy.accountDatabaseIDs,
            accountKernelObjectIDs ?: this@copy.accountKernelObjectIDs
    )
}

fun CustomRuleCondition.hasAccounts(): Boolean {
    return max(this.accountDatabaseIDs.size, this.accountKernelObjectIDs.size) > 0
}

fun CustomRuleCondition.accountInfoText(): String {
    val amount = max(this.accountDatabaseIDs.size, this.accountKernelObjectIDs.size)
    // For example, 0 gives the no-accounts text, 1 the single-account text, and 3 the N-accounts
    // text with 3.
    return when (amount) {
        0 -> {
            LocalizedStrings.CategoryManagementStrings.customRuleConditionNoAccountsSelected()
        }
        1 -> {
            LocalizedStrings.CategoryManagementStrings.customRuleConditionOneAccountSelected()
        }
        else -> LocalizedStrings.CategoryManagementStrings.customRuleConditionNAccountsSelected(amount)
    }
}

fun CustomRuleCondition.provideGroupsOrAccounts(db: RealmWriter): Pair<RealmResults<UserGroupRecord>, RealmResults<Account2>> {
    val groupIds = mutableListOf<String>()
    var remainingAccountIds = this@provideGroupsOrAccounts.accountDatabaseIDs.toMutableList()
    // a group is used when all of its accounts are selected; those accounts are then no longer listed singly
    db.groupRepository().queryNonEmptyGroups().forEach {
        // Only a group's active, non-deleted, non-hidden accounts that have isTransactions count
        // toward the match.
        val clearedAccounts = it.cleanedAccounts.filter { it.isTransactions }.map { it.identifier }
        val (unmatchedGroupAccounts, unmatchedRuleAccounts) = clearedAccounts.disjunct(remainingAccountIds)
        // The group is taken when disjunct's first list is empty. Its second list then becomes the
        // ids still to place, so earlier groups consume accounts before later ones are checked.
        if (unmatchedGroupAccounts.isEmpty()) {
            groupIds += it.identifier
            remainingAccountIds = unmatchedRuleAccounts.toMutableList()
        }
    }

    // Both lookups run by id, and they return live RealmResults for the chosen groups and the
    // leftover accounts.
    val groups = db.groupRepository().findByIds(groupIds)
    val accounts = db.accountRepository().findByIds(remainingAccountIds)

    return Pair(groups, accounts)
}
