/*
 * Builds kernel wallet models from stored bank logins and tells whether the kernel's
 * new-integrations group is still undismissed. loadWalletModels reads all logins sorted by
 * creation time as a Realm Flowable. It converts them with LoginListMapper and then
 * WalletModelMapper, so each emission of logins becomes a new wallet model. The new-integrations
 * methods ask the kernel for a wallet model built from an empty login list.
 */
package de.veldadex.ui.interactor

import app.backup.RealmWriter
import app.data.model.BankLogin
import app.banking.mapping.toKernelLogin
import app.util.keyValuePairRepository
import app.util.loginRepository
import de.veldadex.kernel.BankingKernelProvider
import de.veldadex.kernel.banking.Login
import de.veldadex.kernel.banking.WalletModel
import de.veldadex.kernel.banking.WalletProductGroup
import io.reactivex.Flowable
import io.reactivex.functions.Function
import io.realm.RealmResults
import io.realm.Sort

class WalletInteractor {
    object WalletModelMapper : Function<ArrayList<Login>, WalletModel> {
        override fun apply(t: ArrayList<Login>): WalletModel = BankingKernelProvider.bankingAPI.walletModel(t)
    }

    /**
     * Converts each stored BankLogin into its kernel Login, keeping the query's order.
     */
    object LoginListMapper : Function<RealmResults<BankLogin>, ArrayList<Login>> {
        override fun apply(logins: RealmResults<BankLogin>) = arrayListOf<Login>().apply {
            for (bankLogin in logins) {
                add(bankLogin.toKernelLogin())
            }
        }
    }

    /**
     * Reports true only when the kernel offers a group with a hash and no key-value entry matches
     * its identifier and hash. With a null realm there is no lookup, so the result is true
     * whenever such a group exists.
     */
    fun isIntegrationNew(realm: RealmWriter?): Flowable<Boolean> {
        val newIntegrations = BankingKernelProvider.bankingAPI.walletModel(ArrayList())?.newIntegrations()
        val groupHash = newIntegrations?.groupHash()
        return if (newIntegrations != null && groupHash != null) {
            val favoriteRepo = if (realm != null) keyValuePairRepository(realm) else null
            val dismissedEntry = favoriteRepo?.findByKeyAndValue(newIntegrations.identifier(), groupHash)
            Flowable.just(dismissedEntry == null)
        } else {
            Flowable.just(false)
        }
    }

    /**
     * Returns null when realm is null.
     */
    fun loadWalletModels(realm: RealmWriter?) = realm?.let {
        loginRepository(it)?.findAll()
            ?.sort("createdTimeStamp", Sort.ASCENDING)
            ?.asFlowable()
            ?.map(LoginListMapper)
            ?.map(WalletModelMapper)
    }

    fun getNewIntegrations(): WalletProductGroup? {
        return BankingKernelProvider.bankingAPI.walletModel(ArrayList())?.newIntegrations()
    }
}
