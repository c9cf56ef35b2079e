package app.screens;

import de.veldadex.ui.interactor.TransactionSaveInteractor;
import de.veldadex.util.configuration.AppConfigAccessor;

public final class PaymentTransactionMembersInjector {
    /**
     * The accessor is assigned directly, not wrapped in f.a as HomeFragment's is.
     */
    public static void injectAppConfiguration(PaymentAuthStatusContract instance, AppConfigAccessor appConfigAccessor) {
        instance.appConfiguration = appConfigAccessor;
    }

    public static void injectPaymentTransactionUseCase(PaymentAuthStatusContract instance, TransactionSaveInteractor transactionSaveInteractor) {
        instance.paymentTransactionUseCase = transactionSaveInteractor;
    }
}
