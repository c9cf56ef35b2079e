/*
 * Supplies a ConnectBankFragment with four collaborators. Each static method writes one argument
 * into one field without any check, so the calls may come in any order.
 */
package app.screens;

import app.storage.login.memory.InMemoryGeneratedLoginIdRepository;
import de.veldadex.ui.interactor.BankModelFactory;
import de.veldadex.ui.interactor.ConnectBankInteractor;
import de.veldadex.ui.interactor.SecureKeyboardInteractor;

public final class BankConnectMembersInjector {
    public static void injectGetBankToConnectWithUseCase(ConnectBankFragment instance, BankModelFactory bankModelFactory) {
        instance.getBankToConnectWithUseCase = bankModelFactory;
    }

    public static void injectConnectBankUseCase(ConnectBankFragment instance, ConnectBankInteractor connectBankInteractor) {
        instance.connectBankUseCase = connectBankInteractor;
    }

    public static void injectSecureKeyboardStateUseCase(ConnectBankFragment instance, SecureKeyboardInteractor secureKeyboardInteractor) {
        instance.secureKeyboardStateUseCase = secureKeyboardInteractor;
    }

    /**
     * Only the reference to the in-memory login id repository is stored. The fragment therefore
     * sees the state of that object as it is shared with every other holder of the same instance.
     */
    public static void injectInMemoryGeneratedLoginIdRepository(ConnectBankFragment instance, InMemoryGeneratedLoginIdRepository inMemoryGeneratedLoginIdRepository) {
        instance.inMemoryGeneratedLoginIdRepository = inMemoryGeneratedLoginIdRepository;
    }
}
