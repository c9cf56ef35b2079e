/*
 * Builds a HomeDataViewModel from six live Realm account and group queries, each held back until
 * loaded and merged with combineLatest. The group list has a fixed order: a generated connected
 * group when any visible account is active, then the stored groups in sort order, then a generated
 * disconnected group when findInactiveAccounts returns anything. Currencies are gathered from
 * active accounts only. The last three queries only set the capability flags.
 */
package de.veldadex.ui.interactor

import app.backup.RealmWriter
import app.data.model.Account2
import app.data.model.UserGroupRecord
import app.format.token.AccountGroupNameProvider
import app.util.accountRepository
import app.util.active
import app.util.groupRepository
import app.util.sortedGroupsBySortOrder
import app.util.toRealmList
import de.veldadex.ui.model.GroupType
import de.veldadex.ui.model.HomeDataViewModel
import io.reactivex.Flowable
import io.reactivex.functions.Function6
import io.reactivex.functions.Predicate
import io.realm.RealmResults

/**
 * defaultGroupNamesProvider supplies the names of the two generated groups, keyed by GroupType.
 */
class GroupOverviewInteractor(private val defaultGroupNamesProvider: AccountGroupNameProvider) : BaseInteractor() {

    /**
     * This filter and the five after it pass only RealmResults that report isLoaded, so the
     * combiner never sees a query that is still loading.
     */
    private object LoadedGroupsFilter : Predicate<RealmResults<UserGroupRecord>> {
        override fun test(it: RealmResults<UserGroupRecord>): Boolean {
            return it.isLoaded
        }
    }

    private object LoadedAccountsFilter : Predicate<RealmResults<Account2>> {
        override fun test(it: RealmResults<Account2>): Boolean {
            return it.isLoaded
        }
    }

    private object LoadedSitAccountsFilter : Predicate<RealmResults<Account2>> {
        override fun test(it: RealmResults<Account2>): Boolean {
            return it.isLoaded
        }
    }

    private object LoadedConnectedAccountsFilter : Predicate<RealmResults<Account2>> {
        override fun test(it: RealmResults<Account2>): Boolean {
            return it.isLoaded
        }
    }

    private object LoadedDisconnectedAccountsFilter : Predicate<RealmResults<Account2>> {
        override fun test(it: RealmResults<Account2>): Boolean {
            return it.isLoaded
        }
    }

    private object LoadedUngroupedAccountsFilter : Predicate<RealmResults<Account2>> {
        override fun test(it: RealmResults<Account2>): Boolean {
            return it.isLoaded
        }
    }

    /**
     * The returned Flowable rebuilds the whole view model whenever any of the six queries emits a
     * loaded result.
     */
    fun observeAccountOverview(
        uiRealm: RealmWriter
    ): Flowable<HomeDataViewModel> {


            // Stored groups are sorted before they become a stream, so groupsData arrives already
            // in sort order.
            val groupFlowable: Flowable<RealmResults<UserGroupRecord>> = uiRealm.groupRepository().findAll(true).sortedGroupsBySortOrder().asFlowable().filter(LoadedGroupsFilter)
            val accountsFlowable: Flowable<RealmResults<Account2>> = uiRealm.accountRepository().findVisibleAccounts(true).asFlowable().filter(LoadedAccountsFilter)
            val sitAccountsflowable: Flowable<RealmResults<Account2>> =  uiRealm.accountRepository().findInactiveAccounts(true).asFlowable().filter(LoadedSitAccountsFilter)
            val cAccountsFlowable: Flowable<RealmResults<Account2>> =  uiRealm.accountRepository().findPaymentAccounts(true).asFlowable().filter(LoadedConnectedAccountsFilter)
            val dcaFlowable: Flowable<RealmResults<Account2>> =  uiRealm.accountRepository().findIbanAccounts(true).asFlowable().filter(LoadedDisconnectedAccountsFilter)
            // The payment, IBAN and direct-debit queries are checked only for emptiness below.
            val uaFlowable: Flowable<RealmResults<Account2>> =  uiRealm.accountRepository().findDirectDebitAccounts(true).asFlowable().filter(LoadedUngroupedAccountsFilter)

            // The combiner runs only after all six streams have emitted at least once.
            return Flowable.combineLatest(
                    groupFlowable,
                    accountsFlowable,
                    sitAccountsflowable,
                    cAccountsFlowable,
                    dcaFlowable,
                    uaFlowable,
                    Function6 {
                        groupsData: RealmResults<UserGroupRecord>,
                        accountsData: RealmResults<Account2>,
                        sitAccountsData: RealmResults<Account2>,
                        connectedAccRecords: RealmResults<Account2>,
                        dcAccRecords: RealmResults<Account2>,
                        ungAccRecords: RealmResults<Account2>
                        ->

                        val groups = ArrayList<UserGroupRecord>()
                        // mutableSetOf keeps insertion order and drops duplicates. For example,
                        // EUR, USD, EUR yields [EUR, USD].
                        val usedCurrencies: MutableSet<String> = mutableSetOf()

                        // generated connected group for the active accounts
                        if (accountsData.active().isNotEmpty()) {
                            val generatedAllAccountsGroupName = defaultGroupNamesProvider.getDefaultGroupName(GroupType.GROUP_TYPE_CONNECTED)
                            groups.add(
                                UserGroupRecord(
                                    aliasName = generatedAllAccountsGroupName,
                                    accounts = accountsData.active().toRealmList(),
                                    groupType = GroupType.GROUP_TYPE_CONNECTED
                                ))

                            usedCurrencies.addAll(accountsData.active().map { it.currency })
                        }

                        // Stored groups follow the generated connected group, keeping their sorted
                        // order.
                        groups.addAll(groupsData)

                        // Only active accounts of each stored group add currencies.
                        for (group in groupsData) usedCurrencies.addAll(group.accounts.active().map { it.currency })

                        // Unlike the connected group, this generated group takes every record
                        // unfiltered. Its currencies are not added to usedCurrencies.
                        if (sitAccountsData.isNotEmpty()) {
                            val generatedAllAccountsGroupName = defaultGroupNamesProvider.getDefaultGroupName(GroupType.GROUP_TYPE_DISCONNECTED)
                            groups.add(
                                    UserGroupRecord(
                                            aliasName = generatedAllAccountsGroupName,
                                            accounts = sitAccountsData.toRealmList(),
                                            groupType = GroupType.GROUP_TYPE_DISCONNECTED)
                            )
                        }

                        // Each capability flag is true when its query returned at least one
                        // account. The collected currencies are passed as bankIds, in first-seen
                        // order.
                        return@Function6 HomeDataViewModel(
                                groups = groups,
                                paymentCapable = connectedAccRecords.isNotEmpty(),
                                receivePaymentCapable = dcAccRecords.isNotEmpty(),
                                directDebitCapable = ungAccRecords.isNotEmpty(),
                                bankIds = usedCurrencies.toList()
                        )
                    })

    }

}
