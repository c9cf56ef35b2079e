/*
 * Drives a screen that creates or edits an offline transaction for one account. The constructor
 * loads the account and any existing transaction, builds an immutable state (unless one was
 * restored) and sets the toolbar title. Each view callback replaces the state with an edited copy
 * through updateState and then refreshes the view or just the sum. The DONE menu action is only
 * heard between onResume2 and onPause, and it writes the total of all amounts, the note, the date,
 * the tags and the category through the transaction repository, then closes the screen.
 */
package app.veldelix

import android.content.res.Resources
import app.backup.RealmWriter
import app.data.model.Account2 as Account
import app.banking.mapping.toBigDecimal
import app.menu.BaseMenuPresenter
import app.menu.MenuStateView
import app.menu.ToolbarController
import app.navigation2.Navigator
import app.presenter.BasePresenter
import app.util.accountRepository
import app.util.categoryRepository
import app.util.transactionRepository
import com.norvonor.veldadex.android.R
import de.veldadex.ui.view.TransactionEditView
import io.reactivex.disposables.CompositeDisposable
import java.io.Serializable
import java.math.BigDecimal
import java.util.Date

class CreateOfflineTransactionPresenter(private val createOfflineTransactionView: TransactionEditView,
                                        private val createOfflineTransactionNavigator: Navigator,
                                        private val createOfflineTransactionMenuController: MenuStateView<Boolean>,
                                        actionBarController: ToolbarController,
                                        accountId: String,
                                        private val transactionId: String?,
                                        private val isNewTransaction: Boolean,
                                        private val resources: Resources,
                                        savedState: Serializable?,
                                        session: RealmWriter?) : BasePresenter<CreateOfflineTransactionPresenter.CreateOfflineTransactionPresenterState>(session, savedState), TransactionEditView.TransactionEditListener {

    private var account: Account

    override fun createInitialState(): CreateOfflineTransactionPresenterState = CreateOfflineTransactionPresenterState()

    private var disposables: CompositeDisposable? = null

    init {
        // The session must be non-null here, and the account must exist, or construction throws.
        val accountQueries = session!!.accountRepository
        account = accountQueries.findById(accountId)!!
        createOfflineTransactionView.setListener(this)
        createOfflineTransactionView.setCurrency(account.currency)

        val transaction = transactionId?.let {
            // A missing repository or an unknown id both leave the transaction null, so the state
            // falls back to defaults.
            session.transactionRepository?.findById(it)
        }

        // The initial state is only built from the transaction when nothing was restored
        val state = savedState ?: CreateOfflineTransactionPresenterState(
                currentNote = transaction?.transferReason ?: "",
                currentCategoryInfo = transaction?.category?.identifier,
                currentSelectedTags = transaction?.tags?.map { it.name } ?: emptyList(),
                isCurrentIncome = false,
                additionalAmounts = if (transaction == null) {
                    emptyList()
                } else {
                    // An edited transaction's amount becomes the first stored sum, so editing
                    // starts with that total and an entered amount of zero.
                    listOf(transaction.toBigDecimal())
                },
                currentDate = transaction?.date ?: Date())
        presenterState = state

        actionBarController.setFormattedTitle(
                if (transactionId == null || isNewTransaction) {
                    R.string.EditOfflineTransaction_AddTransaction_Title
                } else {
                    R.string.EditOfflineTransaction_EditTransaction_Title
                }
        )
    }

    /**
     * Immutable snapshot of the form; every change makes a copy, and being Serializable lets it
     * serve as saved state.
     */
    data class CreateOfflineTransactionPresenterState(
            val currentNote: String = "",
            val currentCategoryInfo: String? = null,
            val currentSelectedTags: List<String> = emptyList(),
            val isCurrentIncome: Boolean = false,
            val currentEnteredAmount: BigDecimal = BigDecimal.ZERO,
            val additionalAmounts: List<BigDecimal> = emptyList(),
            val currentDate: Date = Date()) : Serializable

    private val additionalAmounts: List<BigDecimal>
        get() = getOrCreateState().additionalAmounts

    private val selectedTags: List<String>
        get() = getOrCreateState().currentSelectedTags

    private fun bindActions() {
        // Replaces the previous disposable set on each resume; onPause disposes it, so only one
        // subscription is live at a time.
        disposables = CompositeDisposable().apply {
            add(createOfflineTransactionMenuController.actionEvents()
                    .subscribe {
                        if (it == BaseMenuPresenter.MenuAction.ACTION_DONE) {
                            val repository = session?.transactionRepository
                            if (repository != null) {
                                repository.createTransaction(account,
                                        if (isNewTransaction) null else transactionId,
                                        totalAmount,
                                        note.let {
                                            // An empty note is replaced by the default note string
                                            // before saving.
                                            if (it.isEmpty()) {
                                                resources.getString(R.string.EditOfflineTransaction_NoteTextField_Default)
                                            } else {
                                                it
                                            }
                                        },
                                        date,
                                        selectedTags,
                                        getOrCreateState().currentCategoryInfo)
                            }
                            // The screen closes after DONE whether or not a repository was
                            // available to save.
                            createOfflineTransactionNavigator.navigate("NAVIGATE_CLOSE")
                        }
                    })

            // Runs once per bind, so the view is redrawn from state on every resume.
            updateView()
        }
    }

    private fun unbindActions() {
        disposables?.dispose()
    }

    /**
     * Adds the stored sums to the entered amount, which is negated unless marked incoming; for
     * example, sums [10, -5] with entered 3 and not incoming give 5 + (-3) = 2.
     */
    private val totalAmount: BigDecimal
        get() {
            val amount = enteredAmount.let { if (isIncoming) it else it.negate() }
            // An empty list yields zero here because reduce throws on an empty collection.
            return if (additionalAmounts.isEmpty()) {
                BigDecimal.ZERO
            } else {
                additionalAmounts.reduce { a, b -> a.add(b) }
            }.add(amount)
        }

    private fun updateSum() {
        createOfflineTransactionView.setCurrentSum(totalAmount)
    }

    private fun updateView() {
        createOfflineTransactionView.setNote(note)
        createOfflineTransactionView.setCategory(session?.categoryRepository?.findById(getCategoryId() ?: ""))
        createOfflineTransactionView.setTags(selectedTags)
        createOfflineTransactionView.setCurrentAmount(enteredAmount)
        createOfflineTransactionView.setEnteredAmounts(additionalAmounts)
        createOfflineTransactionView.setIncoming(isIncoming)
        createOfflineTransactionView.setDate(date)
        updateSum()
    }

    private fun setAdditionalAmounts(value: List<BigDecimal>) {
        updateState(getOrCreateState().copy(additionalAmounts = value))
    }

    override fun onPause() {
        unbindActions()
    }

    override fun onResume2() {
        bindActions()
    }

    fun getAccount(): Account {
        return account
    }

    fun getCategoryId(): String? {
        return getOrCreateState().currentCategoryInfo
    }

    val date: Date
        get() = getOrCreateState().currentDate

    val enteredAmount: BigDecimal
        get() = getOrCreateState().currentEnteredAmount

    override fun onAddSumClicked() {
        // A zero of any scale (the amount field gives two decimals) adds no sum.
        if (enteredAmount.signum() == 0) {
            return
        }
        val amounts = additionalAmounts.toMutableList().apply {
            // The entered amount is signed the same way as in totalAmount, so moving it into the
            // list keeps the total unchanged.
            add(enteredAmount.let { if (isIncoming) it else it.negate() })
        }
        setAdditionalAmounts(amounts)
        // Resets the entered amount so it is not counted twice; entered 4 outgoing with no sums
        // becomes sums [-4], entered 0, total -4.
        onAmountChanged(BigDecimal.ZERO)
        updateView()
    }

    val isIncoming: Boolean
        get() = getOrCreateState().isCurrentIncome

    val note: String
        get() = getOrCreateState().currentNote

    fun onCategorySelected(categoryId: String?) {
        // A null id clears the category, like onRemoveCategoryClicked.
        updateState(getOrCreateState().copy(currentCategoryInfo = categoryId))
        updateView()
    }

    override fun onCategoryClicked() {
        // Passes the current category id, possibly null, to the navigator to pick a new one.
        createOfflineTransactionNavigator.navigate(getCategoryId())
    }

    fun onTagsSelected(selectedTags: List<String>) {
        updateState(getOrCreateState().copy(currentSelectedTags = selectedTags))
        updateView()
    }

    override fun onTagsClicked() {
        // Hands the current tag names to the navigator; the result comes back through
        // onTagsSelected.
        createOfflineTransactionNavigator.navigate(selectedTags)
    }

    override fun onRemoveCategoryClicked() {
        updateState(getOrCreateState().copy(currentCategoryInfo = null))
        updateView()
    }

    override fun onIncomingToggled(isIncoming: Boolean) {
        // The flag changes the sign of the entered amount only; sums already added keep their
        // sign.
        updateState(getOrCreateState().copy(isCurrentIncome = isIncoming))
        updateView()
    }

    override fun onAmountChanged(value: BigDecimal) {
        updateState(getOrCreateState().copy(currentEnteredAmount = value))
        // Only the sum is redrawn, so the amount field the user is typing into is not rewritten.
        updateSum()
    }

    override fun onSumRemoved(item: BigDecimal) {
        // Removes this exact instance, not every amount with an equal value
        setAdditionalAmounts(additionalAmounts.filter { it !== item })
        updateView()
    }

    override fun onDateSelected(value: Date) {
        // Only the state changes; the shown date is redrawn on the next updateView.
        updateState(getOrCreateState().copy(currentDate = value))
    }

    override fun onBackPressed3() = false


    override fun onNoteChanged(value: String): Unit {
        // Only the state changes; the view is not refreshed and the total does not depend on the
        // note.
        updateState(getOrCreateState().copy(currentNote = value))
    }
}
