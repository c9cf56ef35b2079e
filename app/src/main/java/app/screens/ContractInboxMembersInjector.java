/*
 * Two independent setters fill fields on ContractInboxFragment: a ResetContractsMenuPresenter goes
 * into the menu-controller field and a ProgressHolder into the progress field. Neither setter
 * checks for null, and the order in which they are called does not matter.
 */
package app.screens;

import app.menu.ResetContractsMenuPresenter;
import de.veldadex.ui.interactor.ProgressHolder;

public final class ContractInboxMembersInjector {

    public static void injectContractInboxScreenMenuController(ContractInboxFragment contractInboxFragment, ResetContractsMenuPresenter resetContractsMenuPresenter) {
        contractInboxFragment.contractInboxScreenMenuController = resetContractsMenuPresenter;
    }

    public static void injectGetProgressUseCase(ContractInboxFragment contractInboxFragment, ProgressHolder progressHolder) {
        contractInboxFragment.getProgressUseCase = progressHolder;
    }
}
