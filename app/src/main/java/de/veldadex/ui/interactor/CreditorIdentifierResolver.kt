package de.veldadex.ui.interactor

import app.data.model.SettingKey
import app.data.model.settingForKey
import app.persistence.queryWithRealm
import app.util.accountRepository

/**
 * Finds the direct debit creditor identifier configured for an account. If none is set there,
 * the non-empty identifier of the bank login's account whose setting has the highest value is used.
 */
object CreditorIdentifierResolver {

    /**
     * Null when the account does not exist.
     */
    fun findCreditorIdentifier(accountId: String): String? = queryWithRealm {
        accountRepository(database).findById(accountId)?.let { account ->
            settingForKey(account, SettingKey.AccountDirectDebitCreditorIdentifier).stringValueOrNull.takeIf { it.isNotEmpty() } ?:
            account.bankLogin?.accounts?.map { settingForKey(it, SettingKey.AccountDirectDebitCreditorIdentifier) }?.filter {
                it.stringValueOrNull.isNotEmpty()
            }?.maxBy { it.latitudeField }?.stringValueOrNull
        }
    }
}
