/*
 * Keeps the IDs of dismissed global news as one comma-separated setting. observeGlobalNews turns
 * that setting, read from the UI Realm, into the news the banking kernel returns for those IDs.
 * dismissNews adds an ID to the same setting on the writer thread, so a saved dismissal can reach
 * observers through the setting's change stream.
 */
package de.veldadex.ui.interactor

import app.backup.RealmAccessor
import app.account.offline.RealmWriter
import app.data.model.SettingKey
import app.data.model.Setting2
import app.util.saveValue
import app.util.settingRepository
import de.veldadex.kernel.BankingKernelProvider
import de.veldadex.kernel.banking.GlobalNews
import de.veldadex.kernel.banking.GlobalNewsDataProvider
import de.veldadex.util.Optional
import io.reactivex.Flowable

class GlobalNewsInteractor(
    private val globalNewsDataProvider: GlobalNewsDataProvider
) : BaseInteractor() {

    fun observeGlobalNews(uiRealm: RealmAccessor): Flowable<Optional<GlobalNews>> {
        return uiRealm.settingRepository()
            .findOrDefault(SettingKey.GlobalBankNewsDismissedIDs)
            .asFlowable<Setting2>()
            .filter { it.isValid && it.isLoaded }
            .map { sitSetting: Setting2 ->
                sitSetting.stringValue
                    .split(",")
                    .filter { it.isNotEmpty() }
            }
            .map {
                // A null result becomes an empty Optional, since RxJava 2 streams cannot carry
                // null items.
                val globalNews = BankingKernelProvider.bankingAPI.globalNews(ArrayList(it), globalNewsDataProvider)
                if (globalNews != null) Optional.of(globalNews) else Optional.empty<GlobalNews>()
            }
    }

    fun dismissNews(globalNews: GlobalNews) {
        // The read, merge and save happen in one writer-thread block; getOrCreate makes sure the
        // setting exists before its value is saved.
        RealmWriter.runOnWriterThread { session ->
            val dismissedIdsSetting = session.database
                .settingRepository()
                .getOrCreate(SettingKey.GlobalBankNewsDismissedIDs)

            // Building a set means a news item dismissed twice is stored once: "a,b" plus b is
            // saved as "a,b", keeping insertion order.
            val dismissedIds = dismissedIdsSetting.stringValue
                .split(",")
                .filter { it.isNotEmpty() }
                .toMutableSet()
            dismissedIds.add(globalNews.id)

            dismissedIdsSetting.saveValue(dismissedIds.joinToString(","))
        }
    }
}
