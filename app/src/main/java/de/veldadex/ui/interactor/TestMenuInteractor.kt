/*
 * Backs a test menu with four labelled action lists (crashes, test data generators, resets and
 * component screens), each entry being a no-argument function bound to this instance. Actions that
 * change stored data hand a (TransactionScope) -> Unit job to RealmWriter.runOnWriterThread and
 * then report through the alert or toast queue given to the constructor. The category reset
 * instead follows a progress flow, mirrors its messages in the blocking loading indicator on the
 * main thread and writes its flag only when the flow completes. The component actions start
 * TestComponentsActivity through the stored context.
 */
package de.veldadex.ui.interactor

import android.content.Context
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsTracker
import app.client.ClientDaoProvider as ClientDAOProvider
import app.di.core.FeatureFlags
import app.data.model.Account2 as Account
import app.data.model.SettingKey
import app.data.model.Setting2 as StringPairRecord
import app.data.model.settingForKey
import app.data.model.setSetting
import app.account.offline.RealmWriter
import app.injection.factories.ProgressIndicator
import app.di.presenters.AlertQueue
import app.di.presenters.ToastQueue
import app.util.accountRepository
import app.util.financialPlanRepository
import app.util.doNothing
import app.util.settingRepository
import app.util.detached
import com.norvonor.veldadex.android.ui.TestComponentsActivity
import de.veldadex.kernel.BankingKernelProvider
import de.veldadex.ui.interactor.export.JsonExporter
import de.veldadex.util.Optional
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import java.io.File
import java.util.UUID

/**
 * The queues, the context and the loading indicator are captured here and reused by every action
 * in the lists below, because those entries are references to this instance's methods.
 */
class TestMenuInteractor(
    val infoAlertQueue: AlertQueue,
    private val infoToastQueue: ToastQueue,
    private val context: Context,
    val blockingScreenLoadingIndicatorManager: ProgressIndicator) : BaseInteractor() {

    /**
     * This list contains test actions which provoke various types of crashes.
     */
    val crashActions: List<Pair<String, () -> Any?>> = listOf(
        "Normal Crash" to TestCrashAction,
        "Native Exception" to NativeExceptionAction,
        "Native Assert Failure" to NativeAssertionFailureAction,
        "Native Crash" to NativeCrashAction,
        "App crash after native call" to ApplicationExceptionAction
    )

    /**
     * This list contains actions to generate testdata
     */
    val generatorActions: List<Pair<String, () -> Any?>> = listOf(
        "Create wrong Settings and set MigrationVersion to 34" to ::createWrongSettings,
        "Generate share current balances" to ::generateShareCurrentBalances,
        "Generate 10k Transactions" to ::generate10kTransactions,
        "Create Category JSON" to ::generateCategoryJSON
    )

    /**
     * This list contains actions to reset various values in the app.
     */
    val resetActions: List<Pair<String, () -> Any?>> = listOf(
        "Reset Category V3" to { resetCategoryV3Migration() },
        "Remove New Integrations Read State" to { addWalletProductGroup() }
    )

    /**
     * This list contains actions to navigate to a screen with a specific component.
     */
    val componentTestActions: List<Pair<String, () -> Any?>> = listOf(
        "PaywallTitleText component test screen" to ::showPaywallTitleTextComponentTestActivity,
        "ProductGroup component test screen" to ::showProductGroupComponentTestActivity
    )

    /**
     * [true] if we are in test mode, [false] otherwise
     */
    val isTestModeEnabled: Boolean
        get() = FeatureFlags.BillingPreferences.isTestMode()

    /**
     * Writes inconsistent setting records and sets the migration version to 34.
     */
    private fun createWrongSettings() {
        // The whole setup runs as one writer job; the toast after this call is shown by the caller
        // whatever the job did.
        RealmWriter.runOnWriterThread { realm ->
            val financialPlan = financialPlanRepository(realm.database).findAll().firstOrNull()
            // The account list is queried twice; elementAtOrNull(1) yields null when there are
            // fewer than two accounts.
            val account1: Account? = accountRepository(realm.database).findAll().firstOrNull()
            val account2: Account? = accountRepository(realm.database).findAll().elementAtOrNull(1)
            // Precondition: at least one financial plan and two accounts. Otherwise only the alert
            // is shown and nothing is written.
            if (financialPlan == null || account1 == null || account2 == null) {
                infoAlertQueue.showAlert(AlertQueue.InfoAlert(infoAlertData = AlertQueue.InfoAlertData(infoAlertTitle = "Missing Testdata", infoAlertMessage =
                "To create this testdata you have to have at least one financial plan and two accounts."
                )))
                // This leaves only the lambda, so the success toast below still appears.
                return@runOnWriterThread
            }
            // findOrDefault may return an unmanaged default, so it is inserted first and the later
            // update then targets a stored record; the same pattern repeats for the next settings.
            var displaySetting: StringPairRecord = settingRepository(realm.database).findOrDefault(SettingKey.DisplaySettingsForTransactionCell)
            if (displaySetting.isManaged().not()) {
                displaySetting = realm.insert(displaySetting)
            }
            displaySetting.stringValue = ""
            realm.update(displaySetting)

            var newNewsSetting: StringPairRecord = settingRepository(realm.database).findOrDefault(SettingKey.GlobalBankNewsDismissedIDs)
            if (newNewsSetting.isManaged().not()) {
                newNewsSetting = realm.insert(newNewsSetting)
            }
            // The setting is given the client's licensing device id as its string value.
            newNewsSetting.stringValue = ClientDAOProvider.clientDAO.licensingDeviceId
            realm.update(newNewsSetting)

            var deletedByUserTransactionSetting: StringPairRecord = settingRepository(realm.database).findOrDefault(SettingKey.OfflineTransactionInitialAmountPositive)
            if (deletedByUserTransactionSetting.isManaged().not()) {
                deletedByUserTransactionSetting = realm.insert(deletedByUserTransactionSetting)
            }
            // The detached copy, with doubleValue 0.0, is what gets passed to insert, while the
            // managed original receives the device id string.
            val deletedByUserTransactionSettingCopy = deletedByUserTransactionSetting.detached()
            deletedByUserTransactionSettingCopy.doubleValue = 0.0
            deletedByUserTransactionSetting.stringValue = ClientDAOProvider.clientDAO.licensingDeviceId
            realm.insert(deletedByUserTransactionSettingCopy)

            // The same insert-if-unmanaged step as above, written with let, followed by taking a
            // detached copy that gets a random UUID string before it is inserted.
            val isDetailedAccountDisplayModeEnabled = settingRepository(realm.database).findOrDefault(SettingKey.IsDetailedAccountDisplayModeEnabled).let { property ->
                if (!property.isManaged()) realm.insert(property) else property
            }.detached()
            isDetailedAccountDisplayModeEnabled.stringValue = UUID.randomUUID().toString()
            realm.insert(isDetailedAccountDisplayModeEnabled)

            account1?.setSetting(SettingKey.AccountExcludedFromGlobalRefresh, false)
            account2?.setSetting(SettingKey.AccountExcludedFromGlobalRefresh, false)
            financialPlan?.setSetting(SettingKey.FinancialPlanReminderEnabledBool, false)
            // The reminder setting is read back right after being set; a detached copy of it is
            // inserted and added to the plan's settings list.
            val reminderSetting = financialPlan?.settingForKey(SettingKey.FinancialPlanReminderEnabledBool)!!
            financialPlan!!.settings.add(realm.insert(reminderSetting.detached()))

            // This looks up the same key as the block that starts with
            // deletedByUserTransactionSetting.
            var isOfflineAccountSetting: StringPairRecord = settingRepository(realm.database).findOrDefault(SettingKey.OfflineTransactionInitialAmountPositive)
            if (isOfflineAccountSetting.isManaged().not()) {
                isOfflineAccountSetting = realm.insert(isOfflineAccountSetting)
            }
            val isOfflineAccountSettingCopy = isOfflineAccountSetting.detached()
            isOfflineAccountSetting.stringValue = ClientDAOProvider.clientDAO.licensingDeviceId
            realm.insert(isOfflineAccountSettingCopy)
            // The migration version is written last, after all the other settings.
            settingRepository(realm.database).setValue(SettingKey.GlobalMigrationVersion, 34)
        }
        infoToastQueue.showToast(ToastQueue.InfoToast())
    }

    /**
     * Action to generate current balances for the first shares account
     */
    private fun generateShareCurrentBalances() {
        // The generator object itself is the writer job; no toast or alert follows this action.
        RealmWriter.runOnWriterThread(ShareCurrentBalancesGenerator)
    }

    private fun addWalletProductGroup() {
        // The job removes the stored key-value record for the wallet product group, which matches
        // the menu label about read state.
        RealmWriter.runOnWriterThread(ProductGroupSetup)
    }

    /**
     * The three candidate lists are passed to TransactionGenerator, which draws one entry at
     * random from them for each generated field; the toast is shown once the job has been handed
     * to runOnWriterThread.
     */
    private fun generate10kTransactions() {
        val possibleFirstNames = listOf("Sabine", "Susanne", "Petra", "Monika", "Claudia", "Birgit", "Andrea", "Stefanie",
            "Karin", "Katrin", "Michael", "Thomas", "Andreas", "Peter", "Stefan", "Christian", "Hans", "Klaus", "Jan",
            "Wolfgang")
        val possibleLastNames = listOf("Müller", "Schmidt", "Schneider", "Fischer", "Weber", "Meyer", "Wagner", "Becker",
            "Schulz", "Hoffmann", "Schäfer", "Koch", "Bauer", "Richter", "Klein", "Wolf", "Schröder", "Neumann", "Schwarz",
            "Zimmermann")
        val possibleIbans = listOf("DE26701300000000000001", "DE96701300000000000002", "DE69701300000000000003",
            "DE42701300000000000004", "DE15701300000000000005", "DE85701300000000000006", "DE58701300000000000007",
            "DE31701300000000000008", "DE04701300000000000009", "DE74701300000000000010")
        RealmWriter.runOnWriterThread(
            TransactionGenerator(possibleFirstNames,
                possibleLastNames, possibleIbans)
        )
        infoToastQueue.showToast(ToastQueue.InfoToast())
    }

    private fun showPaywallTitleTextComponentTestActivity() {
        // Both component actions start TestComponentsActivity and differ only in the ComponentType
        // they pass.
        context.startActivity(TestComponentsActivity.createIntent(context, TestComponentsActivity.Companion.ComponentType.TEST_PAYWALL_TITLE_TEXT_COMPONENT))
    }

    private fun showProductGroupComponentTestActivity() {
        context.startActivity(TestComponentsActivity.createIntent(context, TestComponentsActivity.Companion.ComponentType.TEST_PRODUCT_GROUP_COMPONENT))
    }


    /**
     * Public, and also listed among the generator actions; a null export becomes an empty
     * Optional. When called from the menu, the returned file is discarded.
     */
    fun generateCategoryJSON(): Optional<File> {
        val createCategoryJSON = JsonExporter(BankingKernelProvider.bankingAPI, context).exportCategoryJson()
        return if (createCategoryJSON == null) Optional.empty() else Optional.of(createCategoryJSON)
    }

    /**
     * Reruns category migration.
     */
    fun resetCategoryV3Migration(
        analyticsTracker: AnalyticsTracker? = null
    ) {
        // The indicator stays until the flow completes or fails. Clearing the legacy flag and the
        // analytics event happen only on completion.
        blockingScreenLoadingIndicatorManager.showText("Preparing reset.")
        // With overwriteExisting = false, the updates are observed on the main thread so the
        // indicator can change there. On completion the flow clears the legacy-categories flag
        // through a writer job, and it tracks the analytics event only if a tracker was passed.
        // The menu's lambda passes none.
        CategoryMigrator.createProgressFlow(overwriteExisting = false)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onNext = {
                    if (it.message.isNotBlank()) {
                        // progress is scaled by 100 and truncated by toInt; for example 0.427
                        // gives " (42%)", and a null progress adds no suffix.
                        val progressText = it.progress?.let { progress ->
                            " (${(progress * 100).toInt()}%)"
                        } ?: ""
                        blockingScreenLoadingIndicatorManager.changeText("${it.message}$progressText")
                    } else {
                        // A blank message clears the indicator text instead of showing it.
                        blockingScreenLoadingIndicatorManager.changeText("")
                    }
                },
                onError = {
                    blockingScreenLoadingIndicatorManager.dismiss()
                },
                onComplete = {
                    RealmWriter.runOnWriterThread(ClearLegacyCategoriesAction)
                    blockingScreenLoadingIndicatorManager.dismiss()
                    analyticsTracker?.trackEvent(AnalyticsEvent.CategoryRerunMigration.toString())
                }
            )
            .doNothing()
    }
}
