/*
 * Sets the config accessor and the transaction save interactor of a PaymentFragment. HomeFragment
 * gets a dagger.Lazy holder, but this fragment receives the AppConfigAccessor itself, ready to use
 * with no get() call.
 */
package app.screens;

import de.veldadex.ui.interactor.TransactionSaveInteractor;
import de.veldadex.util.configuration.AppConfigAccessor;

public final class PaymentTransactionMembersInjector {
    public static void injectAppConfiguration(PaymentFragment instance, AppConfigAccessor appConfigAccessor) {
        instance.appConfiguration = appConfigAccessor;
    }

    public static void injectPaymentTransactionUseCase(PaymentFragment instance, TransactionSaveInteractor transactionSaveInteractor) {
        instance.paymentTransactionUseCase = transactionSaveInteractor;
    }
}
