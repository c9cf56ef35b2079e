/*
 * Writes a BankSearchInteractor into the searchBanksUseCase field of an AddBankScreen, with no
 * checks.
 */
package app.screens;

import de.veldadex.ui.interactor.BankSearchInteractor;

public final class BankSearchMembersInjector {
    public static void injectSearchBanksUseCase(AddBankScreen instance, BankSearchInteractor bankSearchInteractor) {
        instance.searchBanksUseCase = bankSearchInteractor;
    }
}
