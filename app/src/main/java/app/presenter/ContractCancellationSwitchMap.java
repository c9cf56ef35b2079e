/*
 * Two tables indexed by CancellationType ordinal with the same contents:
 * ALL_CONTRACTS_CANCELLATIONS maps to 1 and SINGLE_CONTRACT_CANCELLATION to 2.
 */
package app.presenter;

public final class ContractCancellationSwitchMap {
    /**
     * Sized from values().length, so every constant has a slot, and any constant not named below
     * reads 0.
     */
    public static final int[] $SwitchMap$de$veldadex$ui$model$CancellationRequest$CancellationType = new int[de.veldadex.ui.model.CancellationRequest.CancellationType.values().length];
    public static final int[] $SwitchMap$de$veldadex$ui$model$CancellationRequest$CancellationType$;

    static {
        $SwitchMap$de$veldadex$ui$model$CancellationRequest$CancellationType[de.veldadex.ui.model.CancellationRequest.CancellationType.ALL_CONTRACTS_CANCELLATIONS.ordinal()] = 1;
        $SwitchMap$de$veldadex$ui$model$CancellationRequest$CancellationType[de.veldadex.ui.model.CancellationRequest.CancellationType.SINGLE_CONTRACT_CANCELLATION.ordinal()] = 2;
        // The second table is a separate array holding the same numbers, so
        // SINGLE_CONTRACT_CANCELLATION gives 2 in either one.
        $SwitchMap$de$veldadex$ui$model$CancellationRequest$CancellationType$ = new int[de.veldadex.ui.model.CancellationRequest.CancellationType.values().length];
        $SwitchMap$de$veldadex$ui$model$CancellationRequest$CancellationType$[de.veldadex.ui.model.CancellationRequest.CancellationType.ALL_CONTRACTS_CANCELLATIONS.ordinal()] = 1;
        $SwitchMap$de$veldadex$ui$model$CancellationRequest$CancellationType$[de.veldadex.ui.model.CancellationRequest.CancellationType.SINGLE_CONTRACT_CANCELLATION.ordinal()] = 2;
    }
}
