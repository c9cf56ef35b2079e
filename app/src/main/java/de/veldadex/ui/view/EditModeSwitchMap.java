package de.veldadex.ui.view;

// Ordinal lookup table used by switch statements over de.veldadex.ui.view.FinancialPlanEditView.EditMode.
public final class EditModeSwitchMap {
    public static final int[] $SwitchMap$de$veldadex$ui$view$EditorView$Mode = new int[de.veldadex.ui.view.FinancialPlanEditView.EditMode.values().length];

    static {
        // CREATE maps to case 1 and EDIT to case 2. Any other Mode constant reads 0.
        $SwitchMap$de$veldadex$ui$view$EditorView$Mode[de.veldadex.ui.view.FinancialPlanEditView.EditMode.CREATE.ordinal()] = 1;
        $SwitchMap$de$veldadex$ui$view$EditorView$Mode[de.veldadex.ui.view.FinancialPlanEditView.EditMode.EDIT.ordinal()] = 2;
    }
}
