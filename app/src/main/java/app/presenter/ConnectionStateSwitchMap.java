/*
 * Sets up three ordinal-indexed case tables in one static block: five
 * BankLoginPresenter.ViewState.Type screens, five BankConnection.Status values and two
 * FeatureAvailabilityInteractor.Result outcomes. A switch reads array[constant.ordinal()] and
 * compares the entry with its case numbers; slots that are never written stay 0.
 */
package app.presenter;

// Ordinal lookup tables used by switch statements over enums
public final class ConnectionStateSwitchMap {
    public static final int[] $SwitchMap$app$core$ui$presenter$BankLoginPresenter$ViewState$Type = new int[BankLoginPresenter.ViewState.Type.values().length];
    public static final int[] $SwitchMap$app$core$usecase$BankConnection$Status;
    public static final int[] $SwitchMap$de$veldadex$ui$interactor$FeatureAvailabilityInteractor$Result;

    static {
        // Numbering follows the listing order, from SHOWING_ENTERING_CREDENTIALS_SCREEN as 1 to
        // CONNECTED_WITH_BANK as 5.
        $SwitchMap$app$core$ui$presenter$BankLoginPresenter$ViewState$Type[BankLoginPresenter.ViewState.Type.SHOWING_ENTERING_CREDENTIALS_SCREEN.ordinal()] = 1;
        $SwitchMap$app$core$ui$presenter$BankLoginPresenter$ViewState$Type[BankLoginPresenter.ViewState.Type.SHOW_CONNECTING_IN_PROGRESS.ordinal()] = 2;
        $SwitchMap$app$core$ui$presenter$BankLoginPresenter$ViewState$Type[BankLoginPresenter.ViewState.Type.ERROR_EMPTY_CREDENTIALS.ordinal()] = 3;
        $SwitchMap$app$core$ui$presenter$BankLoginPresenter$ViewState$Type[BankLoginPresenter.ViewState.Type.ERROR_WITH_CONNECTING.ordinal()] = 4;
        $SwitchMap$app$core$ui$presenter$BankLoginPresenter$ViewState$Type[BankLoginPresenter.ViewState.Type.CONNECTED_WITH_BANK.ordinal()] = 5;
        // The Status array is created here, not at its declaration, so this line must come before
        // the element writes below; Java rejects using a blank final before it is assigned.
        $SwitchMap$app$core$usecase$BankConnection$Status = new int[app.core.usecase.BankConnection.Status.values().length];
        $SwitchMap$app$core$usecase$BankConnection$Status[app.core.usecase.BankConnection.Status.EMPTY_CREDENTIALS.ordinal()] = 1;
        $SwitchMap$app$core$usecase$BankConnection$Status[app.core.usecase.BankConnection.Status.CONNECTING_IN_PROGRESS.ordinal()] = 2;
        $SwitchMap$app$core$usecase$BankConnection$Status[app.core.usecase.BankConnection.Status.ERROR.ordinal()] = 3;
        $SwitchMap$app$core$usecase$BankConnection$Status[app.core.usecase.BankConnection.Status.SUCCESS.ordinal()] = 4;
        $SwitchMap$app$core$usecase$BankConnection$Status[app.core.usecase.BankConnection.Status.CANCELLED.ordinal()] = 5;
        // Only FeatureAvailable (1) and FeatureNowAvailableRetry (2) are mapped; any other Result
        // constant reads 0 and reaches a switch's default branch.
        $SwitchMap$de$veldadex$ui$interactor$FeatureAvailabilityInteractor$Result = new int[de.veldadex.ui.interactor.FeatureAvailabilityInteractor.Result.values().length];
        $SwitchMap$de$veldadex$ui$interactor$FeatureAvailabilityInteractor$Result[de.veldadex.ui.interactor.FeatureAvailabilityInteractor.Result.FeatureAvailable.ordinal()] = 1;
        $SwitchMap$de$veldadex$ui$interactor$FeatureAvailabilityInteractor$Result[de.veldadex.ui.interactor.FeatureAvailabilityInteractor.Result.FeatureNowAvailableRetry.ordinal()] = 2;
    }
}
