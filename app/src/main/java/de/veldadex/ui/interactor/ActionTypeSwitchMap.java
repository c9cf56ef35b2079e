/*
 * Keeps case numbers independent of enum order: SEND, EDIT and DELETE get 1, 2 and 3, whatever
 * their ordinals are.
 */
package de.veldadex.ui.interactor;

/**
 * Ordinal lookup table for switches over {@link de.veldadex.ui.model.PaymentAction.Type}.
 */
public final class ActionTypeSwitchMap {
    /**
     * The array is sized to the enum's value count when the class loads. A constant with no line
     * below reads 0, which matches no case.
     */
    public static final int[] $SwitchMap$de$veldadex$ui$model$PaymentAction$Type = new int[de.veldadex.ui.model.PaymentAction.Type.values().length];

    static {
        $SwitchMap$de$veldadex$ui$model$PaymentAction$Type[de.veldadex.ui.model.PaymentAction.Type.SEND.ordinal()] = 1;
        $SwitchMap$de$veldadex$ui$model$PaymentAction$Type[de.veldadex.ui.model.PaymentAction.Type.EDIT.ordinal()] = 2;
        $SwitchMap$de$veldadex$ui$model$PaymentAction$Type[de.veldadex.ui.model.PaymentAction.Type.DELETE.ordinal()] = 3;
    }
}
