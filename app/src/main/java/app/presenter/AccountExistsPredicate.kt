/*
 * Returns true when any held account's identifier equals the given string; an empty list always
 * gives false.
 */
package app.presenter

import app.data.model.Account2

internal class AccountExistsPredicate(private val accounts: List<Account2>) : (String) -> Boolean {

    override fun invoke(p1: String): Boolean {
        return containsAccount(p1)
    }

    private fun containsAccount(account: String): Boolean {
        return accounts.any { it.identifier == account }
    }
}
