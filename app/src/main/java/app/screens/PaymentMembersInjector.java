/*
 * Gives a PaymentAuthFragment a payment interactor, a fetch requester and a transaction save
 * interactor, each stored by its own setter without checks.
 */
package app.screens;

import de.veldadex.ui.interactor.FetchRequester;
import de.veldadex.ui.interactor.PaymentInteractor;
import de.veldadex.ui.interactor.TransactionSaveInteractor;

public final class PaymentMembersInjector {
    public static void injectPaymentAuthorizationUseCase(PaymentAuthFragment instance, PaymentInteractor paymentInteractor) {
        instance.paymentAuthorizationUseCase = paymentInteractor;
    }

    public static void injectStartFetchUseCase(PaymentAuthFragment instance, FetchRequester fetchRequester) {
        instance.startFetchUseCase = fetchRequester;
    }

    /**
     * PaymentFragment receives the TransactionSaveInteractor type into a field with this same name
     * through PaymentTransactionMembersInjector.
     */
    public static void injectPaymentTransactionUseCase(PaymentAuthFragment instance, TransactionSaveInteractor transactionSaveInteractor) {
        instance.paymentTransactionUseCase = transactionSaveInteractor;
    }
}
