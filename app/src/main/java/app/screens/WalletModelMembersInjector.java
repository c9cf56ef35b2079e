/*
 * Stores a WalletInteractor in the getWalletModelUseCase field of an AddAccountFragment.
 */
package app.screens;

import de.veldadex.ui.interactor.WalletInteractor;

public final class WalletModelMembersInjector {
    public static void injectGetWalletModelUseCase(AddAccountFragment instance, WalletInteractor walletInteractor) {
        instance.getWalletModelUseCase = walletInteractor;
    }
}
