/*
 * Drives the category management screen. On each resume it opens two live queries: one for the
 * active root categories, sorted by a key that the banking API gives for each name, and one for
 * uncategorized transactions, whose size is shown as a count. View events become creates, renames,
 * moves, deletes, exports and navigation. Both query results are kept in fields so that onPause
 * can dispose of them, and observeCategories opens them again on the next resume or when a
 * selected category has become invalid. Restoring the legacy category tree runs a migration behind
 * a blocking progress indicator whose text follows the migration's progress events.
 */
package app.presenter

import android.os.Handler
import android.os.Looper
import app.analytics.AnalyticsTracker
import app.backup.RealmWriter
import app.data.model.Category3
import app.data.model.SettingKey
import app.data.model.Transaction2
import app.injection.factories.ProgressIndicator
import app.menu.MenuStateView
import app.navigation2.Navigator
import app.transaction.filter.AccountTransactionFilter
import app.transaction.filter.CategoryTransactionFilter
import app.transaction.filter.ExpectedTransactionFilter
import app.transaction.filter.TransactionFilter
import app.transaction.filter.withOnlyTransactionCapable
import app.util.disposeList
import app.util.doNothing
import app.util.onListChange
import app.util.categoryRepository
import app.util.settingRepository
import app.util.transactionRepository
import app.di.presenters.AlertQueue
import app.di.presenters.AlertQueue.InfoAlert
import app.di.presenters.AlertQueue.InfoAlertData
import app.di.presenters.ToastQueue
import de.veldadex.kernel.BankingKernelProvider
import de.veldadex.ui.interactor.CategoryDeleteInteractor
import de.veldadex.ui.interactor.CategoryInteractor
import de.veldadex.ui.interactor.CategoryV3MigrationUseCase
import de.veldadex.ui.interactor.CreateCategoryInteractor
import de.veldadex.ui.interactor.TestMenuInteractor
import de.veldadex.ui.view.CategoriesView
import de.veldadex.ui.view.alerts.ErrorMessages
import de.veldadex.util.LocalizedStrings.CategoryManagementStrings
import de.veldadex.util.LocalizedStrings.GenericStrings
import app.injection.factories.UrlRequestQueue
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.realm.RealmResults

class CategoryManagementPresenter(
    private val categoryManagementView: CategoriesView,
    private val createCategoryUseCase: CreateCategoryInteractor,
    private val developerUseCase: TestMenuInteractor,
    private val resetToLegacyCategoriesUseCase: CategoryV3MigrationUseCase,
    private val categoryManagementNavigator: Navigator,
    private val menuController: MenuStateView<Any>,
    private val analyticsCollector: AnalyticsTracker,
    private val infoAlertQueue: AlertQueue,
    private val infoToastQueue: ToastQueue,
    private val openUrlPipe: UrlRequestQueue,
    private val helpUrl: String,
    private val blockingScreenLoadingIndicatorManager: ProgressIndicator,
    realmWriter: RealmWriter?
) : PresenterBase(realmWriter), CategoriesView.CategoriesListener {

    /**
     * This live result is kept only so that it can be disposed on pause or when the list is
     * reloaded.
     */
    private var uncategorizedTransactions: RealmResults<Transaction2>? = null
    private var categories: RealmResults<Category3>? = null

    init {
        categoryManagementView.listener = this
    }

    /**
     * Builds a filter for transactions that have an empty category filter and are not expected
     * transactions, limited by an account filter. The same builder feeds both the count on screen
     * and the navigation target, so the two describe the same set of transactions.
     */
    private fun createUncategorizedFilter(): TransactionFilter {
        val categoryFilter = CategoryTransactionFilter(emptyList())
        val excludeExpected = ExpectedTransactionFilter(false)
        val excludeNonRegistered = categoryFilter.and(excludeExpected)
        // This is null when there is no session or no stored string, and then the default
        // AccountTransactionFilter below is used.
        val accountFilterString = session?.let {
            settingRepository(it)?.findOrDefault(SettingKey.UncategorizedTransactionsAccountFilter)
        }?.stringValueOrNull

        val accountTransactionFilter =
            accountFilterString?.let { AccountTransactionFilter.parse(it) }
                ?: AccountTransactionFilter(emptyList(), false, true, false)
        accountTransactionFilter.withOnlyTransactionCapable(true)

        val finalFilter = excludeNonRegistered.and(accountTransactionFilter)
        return finalFilter
    }

    /**
     * The fields are overwritten without disposing their old values, so every caller disposes the
     * previous results first, as onPause and onCategorySelected do.
     */
    private fun observeCategories() {
        session?.let { realm ->

            categoryRepository(realm).findActiveRootCategories(true).also {
                // Sorting uses the string that the banking API returns for each category name
                // rather than the raw name, so the order follows those mapped keys.
                it.onListChange(
                    onUpdate = { categoriesAsRealmResultsList ->
                        categoryManagementView.categories = (
                            categoriesAsRealmResultsList.sortedWith(compareBy { category ->
                                BankingKernelProvider.bankingAPI.categorySortDescription(category.name)
                            })
                        )
                    }
                )
            }.let {
                categories = it
            }

            transactionRepository(realm).queryByFilter(
                createUncategorizedFilter()
            ).also {
                it.onListChange {
                    // The count is the size of the live result, so it changes whenever the set of
                    // matching transactions changes.
                    categoryManagementView.uncategorizedTransactionsCount = it.size
                }
            }.let {
                uncategorizedTransactions = it
            }
        }
    }

    override fun onExportClicked() {
        // fromCallable runs generateCategoryJSON when it is subscribed to, here on the calling
        // thread, and the result is delivered on the main thread.
        io.reactivex.Single.fromCallable(developerUseCase::generateCategoryJSON)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { fileToShare ->
                if (fileToShare.isPresent()) {
                    // When a file was produced, the navigator receives it for sharing; when none
                    // was produced, an alert reports the failed share.
                    categoryManagementNavigator.navigate(fileToShare.get())
                } else {
                    infoAlertQueue.showInfoType(ErrorMessages.ErrorType.SHARING_FILE_FAILED)
                }
            }.doNothing()
    }

    override fun onRecoverTreeClicked() {
        infoAlertQueue.showAlert(
            InfoAlert(
                infoAlertData = InfoAlertData(
                    infoAlertTitle = CategoryManagementStrings.recoverLegacyCategoriesAlertTitle(),
                    infoAlertMessage = CategoryManagementStrings.recoverLegacyCategoriesAlertMessage(),
                    positiveButtonText = CategoryManagementStrings.recoverLegacyCategoriesAlertAction(),
                    negativeButtonText = GenericStrings.cancel()
                ),
                positiveButtonAction = {
                    blockingScreenLoadingIndicatorManager.showDefault()

                    resetToLegacyCategoriesUseCase
                        .migrate()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeBy(
                            onComplete = {
                                Handler(Looper.getMainLooper()).postDelayed(
                                    {
                                        // Runs 500 ms after the migration completes. It opens and
                                        // commits an empty write on the session, then closes the
                                        // indicator and works out again whether the recover button
                                        // should still be shown.
                                        session?.beginTransaction()
                                        session?.realm?.commitTransaction()
                                        blockingScreenLoadingIndicatorManager.close()
                                        categoryManagementView.showRecoverToOldTreeButton = (
                                            resetToLegacyCategoriesUseCase.shouldMigrate()
                                        )
                                    },
                                    500L
                                )
                            },
                            onNext = {
                                if (it.message.isNotBlank()) {
                                    // Example: message "Migrating" with progress 0.42 becomes
                                    // "Migrating (42%)". A null progress adds no suffix. The
                                    // percentage is truncated, not rounded.
                                    val percent =
                                        it.progress?.let { " (${(it * 100).toInt()}%)" } ?: ""
                                    blockingScreenLoadingIndicatorManager.changeText("${it.message}$percent")
                                } else {
                                    // A blank message clears the indicator text instead of showing
                                    // only a percentage.
                                    blockingScreenLoadingIndicatorManager.changeText("")
                                }
                            }
                        ).disposeOnPause()
                }
            )
        )
    }

    override fun onPause() {
        super.onPause()
        // Disposing both live results stops their change callbacks while the screen is paused, and
        // resume opens them again.
        categories?.disposeList()
        uncategorizedTransactions?.disposeList()
    }

    override fun onCategoryAdded(name: String) {
        createCategoryUseCase.createCategory(name)
    }

    override fun onResume2() {
        super.onResume2()
        // Whether the recover button is shown is worked out again on every resume.
        categoryManagementView.showRecoverToOldTreeButton = resetToLegacyCategoriesUseCase.shouldMigrate()
        // The help menu item is enabled only when helpUrl is not blank.
        menuController.publishState(helpUrl.isNotBlank())

        // This subscription is disposed on pause, so each resume leaves exactly one active
        // listener for menu actions.
        this.menuController
            .actionEvents()
            .subscribe { openHelpUrl(helpUrl) }
            .disposeOnPause()

        observeCategories()
    }

    fun openHelpUrl(helpUrl: String) {
        // A blank URL is ignored, so no request is queued.
        if (helpUrl.isNotEmpty() && helpUrl.isNotBlank()) {
            openUrlPipe.addSimpleUrlRequest(
                UrlRequestQueue.SimpleUrlRequest(
                    helpUrl,
                    CategoryManagementStrings.title()
                )
            )
        }
    }

    override fun onRunMigrationsClicked() {
        developerUseCase.resetCategoryV3Migration(analyticsCollector)
    }

    override fun onUncategorizedTransactionsClicked() {
        // A new filter is built at click time, so it reads the account filter setting as it is
        // now.
        categoryManagementNavigator.navigate(
            createUncategorizedFilter()
        )
    }

    override fun onCategoryRenamed(categoryId: String, categoryName: String) {
        // A new interactor is created for each rename, and the analytics tracker is passed to it.
        CategoryInteractor(analyticsCollector).renameCategory(categoryId, categoryName)
    }

    override fun onCategoryMoved(sitCategory: Category3) {
        // Only the category's identifier is passed to the navigator, not the object itself.
        categoryManagementNavigator.navigate(sitCategory.identifier)
    }

    override fun onCategorySelected(clickedCategory: Category3) {
        // A Realm object stops being valid once it is deleted or its Realm is closed, so an
        // invalid category is not opened.
        if (clickedCategory.isValid) {
            categoryManagementNavigator.navigate(clickedCategory)
        } else {
            // Category is no longer valid, reload the list
            categories?.disposeList()
            uncategorizedTransactions?.disposeList()
            // Both results are disposed just before this, so reopening does not leave the old
            // listeners active.
            observeCategories()
        }
    }

    fun moveCategory(movingCategoryId: String, targetId: String?) {
        // The parent name returned by the move is used in the confirmation toast.
        val parentName = CategoryInteractor(analyticsCollector).moveCategory(movingCategoryId, targetId)


        infoToastQueue.showToast(
            ToastQueue.InfoToast(
                text = CategoryManagementStrings.didMoveCategoryTitle(parentName)
            )
        )

    }

    override fun onCategoryDeleted(sitCategory: Category3) {
        // The category is always deleted as a top-level category. The work runs on the IO
        // scheduler, and both the success and the error handler are empty, so nothing here reacts
        // to the outcome.
        CategoryDeleteInteractor(infoAlertQueue, analyticsCollector)
            .deleteCategoryById(
                categoryId = sitCategory.identifier,
                isSubcategory = false,
                shouldDelete = true
            )
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ }, { })
    }
}
