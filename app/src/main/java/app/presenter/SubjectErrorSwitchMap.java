/*
 * Maps SupportMessageView.ValidationResult ordinals to case numbers: NO_SUBJECT_OR_DESCRIPTION
 * gives 1, NO_ERRORS gives 2, and any other result reads 0.
 */
package app.presenter;

public final class SubjectErrorSwitchMap {
    public static final int[] $SwitchMap$de$veldadex$ui$view$q1$b = new int[de.veldadex.ui.view.SupportMessageView.ValidationResult.values().length];

    static {
        $SwitchMap$de$veldadex$ui$view$q1$b[de.veldadex.ui.view.SupportMessageView.ValidationResult.NO_SUBJECT_OR_DESCRIPTION.ordinal()] = 1;
        $SwitchMap$de$veldadex$ui$view$q1$b[de.veldadex.ui.view.SupportMessageView.ValidationResult.NO_ERRORS.ordinal()] = 2;
    }
}
