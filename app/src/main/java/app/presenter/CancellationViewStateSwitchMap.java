/*
 * Maps SendContractCancellationPresenter.ViewState constants to case numbers in three separate
 * ordinal-indexed arrays, each filled once by the static block when the class is first touched.
 * All three arrays cover the same four states but number them in different orders, so each array
 * belongs to its own switch. A null ViewState throws NullPointerException at ordinal() before any
 * array is read.
 */
package app.presenter;

// Ordinal lookup tables used by switch statements over cancellation view states
public final class CancellationViewStateSwitchMap {
    /**
     * Indexed by SendContractCancellationPresenter.ViewState ordinals, whatever the field name
     * says; here the success state reads 1 and CANCELLATION_PREVIEW_VIEW_STATE reads 4.
     */
    public static final int[] $SwitchMap$app$core$ui$presenter$ContractCancellationPresenter$ViewState = new int[SendContractCancellationPresenter.ViewState.values().length];
    public static final int[] $SwitchMap$app$core$ui$presenter$ContractCancellationPresenter$ViewState$;
    public static final int[] $SwitchMap$app$core$ui$presenter$ContractCancellationPresenter$ViewState$$;

    static {
        $SwitchMap$app$core$ui$presenter$ContractCancellationPresenter$ViewState[SendContractCancellationPresenter.ViewState.CANCELLATION_CONFIRMATION_SUCCESS_VIEW_STATE.ordinal()] = 1;
        $SwitchMap$app$core$ui$presenter$ContractCancellationPresenter$ViewState[SendContractCancellationPresenter.ViewState.CANCELLATION_CONFIRMATION_ERROR_VIEW_STATE.ordinal()] = 2;
        $SwitchMap$app$core$ui$presenter$ContractCancellationPresenter$ViewState[SendContractCancellationPresenter.ViewState.CANCELLATION_CONFIRMATION_PROCESSING_VIEW_STATE.ordinal()] = 3;
        $SwitchMap$app$core$ui$presenter$ContractCancellationPresenter$ViewState[SendContractCancellationPresenter.ViewState.CANCELLATION_PREVIEW_VIEW_STATE.ordinal()] = 4;
        $SwitchMap$app$core$ui$presenter$ContractCancellationPresenter$ViewState$ = new int[SendContractCancellationPresenter.ViewState.values().length];
        // Numbers the states in the order preview, processing, success, error, so
        // CANCELLATION_PREVIEW_VIEW_STATE reads 1 here but 4 in the first array.
        $SwitchMap$app$core$ui$presenter$ContractCancellationPresenter$ViewState$[SendContractCancellationPresenter.ViewState.CANCELLATION_PREVIEW_VIEW_STATE.ordinal()] = 1;
        $SwitchMap$app$core$ui$presenter$ContractCancellationPresenter$ViewState$[SendContractCancellationPresenter.ViewState.CANCELLATION_CONFIRMATION_PROCESSING_VIEW_STATE.ordinal()] = 2;
        $SwitchMap$app$core$ui$presenter$ContractCancellationPresenter$ViewState$[SendContractCancellationPresenter.ViewState.CANCELLATION_CONFIRMATION_SUCCESS_VIEW_STATE.ordinal()] = 3;
        $SwitchMap$app$core$ui$presenter$ContractCancellationPresenter$ViewState$[SendContractCancellationPresenter.ViewState.CANCELLATION_CONFIRMATION_ERROR_VIEW_STATE.ordinal()] = 4;
        // Repeats the first array's numbering (success 1, error 2, processing 3, preview 4) in a
        // separate array with its own field, so a write to one array leaves the other unchanged.
        $SwitchMap$app$core$ui$presenter$ContractCancellationPresenter$ViewState$$ = new int[SendContractCancellationPresenter.ViewState.values().length];
        $SwitchMap$app$core$ui$presenter$ContractCancellationPresenter$ViewState$$[SendContractCancellationPresenter.ViewState.CANCELLATION_CONFIRMATION_SUCCESS_VIEW_STATE.ordinal()] = 1;
        $SwitchMap$app$core$ui$presenter$ContractCancellationPresenter$ViewState$$[SendContractCancellationPresenter.ViewState.CANCELLATION_CONFIRMATION_ERROR_VIEW_STATE.ordinal()] = 2;
        $SwitchMap$app$core$ui$presenter$ContractCancellationPresenter$ViewState$$[SendContractCancellationPresenter.ViewState.CANCELLATION_CONFIRMATION_PROCESSING_VIEW_STATE.ordinal()] = 3;
        $SwitchMap$app$core$ui$presenter$ContractCancellationPresenter$ViewState$$[SendContractCancellationPresenter.ViewState.CANCELLATION_PREVIEW_VIEW_STATE.ordinal()] = 4;
    }
}
