/*
 * Builds three int arrays, each indexed by an enum constant's ordinal(), whose entries are the
 * case numbers a switch compares against. Slots that are never written stay 0, so an unlisted
 * constant matches no numbered case and falls to a switch's default. The static block fills the
 * arrays once, when the class is first used, and runs after the first array's own field
 * initializer.
 */
package app.presenter;

// Ordinal lookup tables used by switch statements over enums
public final class AccountsEditingSwitchMap {
    public static final int[] $SwitchMap$app$core$ui$presenter$AccountsEditingPresenter$ViewState$Type = new int[AccountsEditingPresenter.ViewState.Type.values().length];
    /**
     * This field has no initializer, so Java requires the static block to assign it exactly once
     * before any element write; it maps only FETCH_IDLE (1) and FETCH_ABORTED (2).
     */
    public static final int[] $SwitchMap$app$core$sync$FetchState;
    public static final int[] $SwitchMap$app$core$ui$presenter$AccountsEditingPresenter$ViewState$Type$;

    static {
        // Only ACCOUNTS_EDITING_SCREEN is set here; ACCOUNTS_SAVED, for example, reads 0 in this
        // array but 2 in the Type$ array below, so the two arrays cannot stand in for each other.
        $SwitchMap$app$core$ui$presenter$AccountsEditingPresenter$ViewState$Type[AccountsEditingPresenter.ViewState.Type.ACCOUNTS_EDITING_SCREEN.ordinal()] = 1;
        $SwitchMap$app$core$sync$FetchState = new int[app.fetch.state.FetchState.values().length];
        $SwitchMap$app$core$sync$FetchState[app.fetch.state.FetchState.FETCH_IDLE.ordinal()] = 1;
        $SwitchMap$app$core$sync$FetchState[app.fetch.state.FetchState.FETCH_ABORTED.ordinal()] = 2;
        $SwitchMap$app$core$ui$presenter$AccountsEditingPresenter$ViewState$Type$ = new int[AccountsEditingPresenter.ViewState.Type.values().length];
        $SwitchMap$app$core$ui$presenter$AccountsEditingPresenter$ViewState$Type$[AccountsEditingPresenter.ViewState.Type.ACCOUNTS_EDITING_SCREEN.ordinal()] = 1;
        $SwitchMap$app$core$ui$presenter$AccountsEditingPresenter$ViewState$Type$[AccountsEditingPresenter.ViewState.Type.ACCOUNTS_SAVED.ordinal()] = 2;
        $SwitchMap$app$core$ui$presenter$AccountsEditingPresenter$ViewState$Type$[AccountsEditingPresenter.ViewState.Type.FETCHING_ACCOUNTS_DATA.ordinal()] = 3;
        $SwitchMap$app$core$ui$presenter$AccountsEditingPresenter$ViewState$Type$[AccountsEditingPresenter.ViewState.Type.FETCHING_ACCOUNTS_DATA_TIMEOUT_EXCEEDED.ordinal()] = 4;
        $SwitchMap$app$core$ui$presenter$AccountsEditingPresenter$ViewState$Type$[AccountsEditingPresenter.ViewState.Type.FETCHING_CONTRACTS_DATA.ordinal()] = 5;
        $SwitchMap$app$core$ui$presenter$AccountsEditingPresenter$ViewState$Type$[AccountsEditingPresenter.ViewState.Type.FETCHING_CONTRACTS_DATA_TIMEOUT_EXCEEDED.ordinal()] = 6;
    }
}
