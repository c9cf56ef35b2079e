package de.veldadex.ui.view;

// Ordinal lookup table used by switch statements over EditorView.Mode.
public final class EditModeSwitchMap {
    public static final int[] $SwitchMap$de$veldadex$ui$view$EditorView$Mode = new int[EditorView.Mode.values().length];

    static {
        // CREATE maps to case 1 and EDIT to case 2. Any other Mode constant reads 0.
        $SwitchMap$de$veldadex$ui$view$EditorView$Mode[EditorView.Mode.CREATE.ordinal()] = 1;
        $SwitchMap$de$veldadex$ui$view$EditorView$Mode[EditorView.Mode.EDIT.ordinal()] = 2;
    }
}
