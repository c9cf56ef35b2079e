/*
 * Only CODE_VALIDATED gets a case number, 1. Every other CodeValidationInteractor.Result ordinal
 * reads 0 and matches no case label.
 */
package de.veldadex.ui.interactor;

/**
 * Ordinal lookup table for switches over {@link CodeValidationInteractor.Result}.
 */
public final class CodeValidatedSwitchMap {
    public static final int[] $SwitchMap$de$veldadex$ui$interactor$CodeValidationInteractor$Result = new int[CodeValidationInteractor.Result.values().length];

    static {
        $SwitchMap$de$veldadex$ui$interactor$CodeValidationInteractor$Result[CodeValidationInteractor.Result.CODE_VALIDATED.ordinal()] = 1;
    }
}
