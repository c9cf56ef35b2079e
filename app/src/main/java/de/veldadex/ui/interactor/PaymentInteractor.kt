/*
 * Drives sending, editing and deleting a payment through the banking API and passes its TAN
 * challenges to the UI. startPayment loads the stored transaction for edit and delete.
 * startPaymentAuthorization then builds the kernel payment for the account's backend id,
 * subscribes to user interactions and fires the banking call on that subscription. The challenge
 * it receives is kept in a field so submitTan or cancelInteraction can answer it.
 */
package de.veldadex.ui.interactor

import app.injection.factories.UserInteractionFactory
import app.persistence.createSingle
import app.persistence.queryWithRealm
import app.util.accountRepository
import app.util.isExcludedFromRefresh
import app.util.isRefreshable
import app.banking.mapping.kernelPayment
import app.banking.mapping.toKernelTransaction
import app.util.transactionRepository
import de.veldadex.kernel.BankingAPI
import de.veldadex.kernel.BankingKernelProvider
import de.veldadex.kernel.SendPaymentContext
import de.veldadex.kernel.banking.AuthorizationParameters
import de.veldadex.kernel.banking.Payment
import de.veldadex.kernel.banking.Transaction
import de.veldadex.kernel.response.ErrorResponse
import de.veldadex.ui.interactor.alerts.UserInteractionInteractor
import de.veldadex.ui.model.PaymentViewModel
import de.veldadex.ui.view.dialogs.UserInteractionView
import io.reactivex.Flowable
import io.reactivex.functions.Predicate

/**
 * Handles payment related actions
 */
class PaymentInteractor(
        private val bankingAPI: BankingAPI,
        private val getPendingInteractionsUseCase: UserInteractionInteractor
) : BaseInteractor() {

    /**
     * This is set when an authorization starts and read by getEnabledAccountIds. Nothing here
     * resets it, so later finished contexts use the last payment.
     */
    private var currentPaymentViewModel: PaymentViewModel? = null
    /**
     * This holds the latest challenge from the interaction stream. It is cleared once answered, so
     * a second submit or cancel does nothing.
     */
    private var currentInteraction: UserInteractionFactory.Interaction? = null

    fun getErrorResponses(): Flowable<ErrorResponse> {
        return bankingAPI.errorResponses.filter(SendPaymentErrorFilter)
    }

    /**
     * Emits once per finished payment context. The list holds the ids of refreshable, non-excluded
     * accounts with the partner's IBAN that are enabled for background fetch, plus the paying
     * account. It is empty when the query gives null.
     */
    fun getEnabledAccountIds(): Flowable<List<String>> {
        return bankingAPI.contextFinishedResponses
                .filter { it is SendPaymentContext && currentPaymentViewModel != null }
                .map {
                    queryWithRealm {
                        val bankAccounts = accountRepository(it)
                                .findByIban(currentPaymentViewModel!!.paymentPartner.code)
                        val enabledAccounts = bankAccounts.filter {
                            it.isRefreshable && !it.isExcludedFromRefresh
                                    && bankingAPI.isEnabledForBackgroundFetch(it.kernelObjectID)
                        }
                                .map { it.identifier }
                                .toMutableList()
                        // The paying account is appended without a check, so it appears twice when
                        // it also matches the IBAN.
                        enabledAccounts.add(currentPaymentViewModel!!.selectedAccountId)
                        enabledAccounts
                    } ?: emptyList()
                }
    }

    /**
     * SEND needs no stored transaction. Every other type first loads one by transactionId and
     * fails with IllegalStateException when the lookup or conversion yields nothing.
     */
    fun startPayment(paymentViewModel: PaymentViewModel): Flowable<UserInteractionFactory.Interaction> {
        return if (paymentViewModel.paymentType == PaymentViewModel.PaymentType.SEND) {
            startPaymentAuthorization(paymentViewModel, null)
        } else {
            createSingle<Transaction> { database, emitter ->
                val transaction = transactionRepository(database)
                        .findById(paymentViewModel.transactionId ?: "")
                val kernelTransaction = transaction?.toKernelTransaction()
                if (kernelTransaction != null) {
                    emitter.onSuccess(kernelTransaction)
                } else {
                    emitter.onError(IllegalStateException("No transaction available with id ${paymentViewModel.transactionId}"))
                }
            }.flatMapPublisher { startPaymentAuthorization(paymentViewModel, it) }
        }
    }

    private fun startPaymentAuthorization(paymentViewModel: PaymentViewModel, transaction: Transaction?): Flowable<UserInteractionFactory.Interaction> {
        // This is stored before the query so getEnabledAccountIds can relate finished contexts to
        // this payment.
        currentPaymentViewModel = paymentViewModel

        return createSingle<Pair<Payment, String>> { database, emitter ->
            val account = accountRepository(database).findById(paymentViewModel.selectedAccountId)
            val backendIdentifier = account?.kernelObjectID
            if (backendIdentifier != null) {
                // Payment parameters come from the kernel-wide API for the account's backend id,
                // and a null result makes the !! throw.
                val paymentParams = BankingKernelProvider.bankingAPI.getPaymentParameters(backendIdentifier, null)!!
                emitter.onSuccess(Pair(paymentViewModel.kernelPayment(database, paymentParams), backendIdentifier))
            } else {
                emitter.onError(IllegalStateException("No account with kernel object id available for id ${paymentViewModel.selectedAccountId}"))
            }
        }.flatMapPublisher { paymentAccountData ->
            getPendingInteractionsUseCase.observeUserInteractions()
                    .filter(ChallengeInteractionFilter)
                    .doOnNext { currentInteraction = it }
                    .doOnSubscribe {
                        // The banking call runs in doOnSubscribe, once the interaction stream is
                        // subscribed, so a challenge it raises reaches this subscriber. EDIT and
                        // DELETE use the transaction loaded in startPayment, and other types send
                        // nothing.
                        val authParameters = AuthorizationParameters(paymentViewModel.transferTANMethod,
                                paymentViewModel.transferTANDevice)
                        when (paymentViewModel.paymentType) {
                            PaymentViewModel.PaymentType.SEND ->
                                bankingAPI.sendPayment(paymentAccountData.second, paymentAccountData.first,
                                        authParameters, SendPaymentContext())
                            PaymentViewModel.PaymentType.EDIT ->
                                bankingAPI.modifyPayment(paymentAccountData.second, transaction!!,
                                        paymentAccountData.first, authParameters, SendPaymentContext())
                            PaymentViewModel.PaymentType.DELETE ->
                                bankingAPI.deletePayment(paymentAccountData.second, transaction!!,
                                        authParameters, SendPaymentContext())
                            else -> {
                            }
                        }
                    }
        }
    }

    fun submitTan(tan: String) {
        if (currentInteraction != null) {
            // Answers with the TAN and code 1, then clears pending interactions.
            currentInteraction!!.respond(tan, 1)
            getPendingInteractionsUseCase.clear()
            currentInteraction = null
        }
    }

    fun cancelInteraction() {
        if (currentInteraction != null) {
            // Cancelling answers with an empty string and code 0.
            currentInteraction!!.respond("", 0)
            getPendingInteractionsUseCase.clear()
            currentInteraction = null
        }
    }

    /**
     * Keeps only errors raised under a SendPaymentContext, which all three payment calls pass.
     */
    object SendPaymentErrorFilter : Predicate<ErrorResponse> {

        override fun test(t: ErrorResponse): Boolean {
            return t.context is SendPaymentContext
        }
    }

    /**
     * Other interactions neither reach the caller nor replace currentInteraction.
     */
    object ChallengeInteractionFilter : Predicate<UserInteractionFactory.Interaction> {

        override fun test(t: UserInteractionFactory.Interaction): Boolean {
            return t.inputType == UserInteractionView.InputType.CHALLENGE ||
                    t.inputType == UserInteractionView.InputType.CHALLENGECONFIRMATION
        }
    }
}
