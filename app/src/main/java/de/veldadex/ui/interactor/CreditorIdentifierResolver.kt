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
    fun findCreditorIdentifier(accountId: String): String? = queryWithRealm { database ->
        accountRepository(database).findById(accountId)?.let { account ->
            account.settingForKey(SettingKey.AccountDirectDebitCreditorIdentifier).stringValue.takeIf { it.isNotEmpty() } ?:
            account.bankLogin?.accounts?.map { it.settingForKey(SettingKey.AccountDirectDebitCreditorIdentifier) }?.filter {
                it.stringValue.isNotEmpty()
            }?.maxBy { it.latitude }?.stringValue
        }
    }
}
