/*
 * Holds ordinal-to-case-number tables for TagAction.Type and TagManagementView.ItemType, all built
 * in the static initializer. The two ItemType tables have identical contents, TITLE 1 and TAG 2,
 * so either one gives the same number for a given constant.
 */
package de.veldadex.ui.view;

import de.veldadex.ui.widget.action.TagAction;

// Ordinal lookup tables used by switch statements over the enums below.
public final class TagManagementSwitchMaps {
    /**
     * Only TAG_RENAME (1) and TAG_DELETE (2) are assigned; every other TagAction.Type ordinal
     * stays 0.
     */
    public static final int[] $SwitchMap$de$veldadex$ui$widget$action$TagAction$Type = new int[TagAction.Type.values().length];
    public static final int[] $SwitchMap$de$veldadex$ui$view$TagManagementView$ItemType;
    public static final int[] $SwitchMap$de$veldadex$ui$view$TagManagementView$ItemType$;

    static {
        $SwitchMap$de$veldadex$ui$widget$action$TagAction$Type[TagAction.Type.TAG_RENAME.ordinal()] = 1;
        $SwitchMap$de$veldadex$ui$widget$action$TagAction$Type[TagAction.Type.TAG_DELETE.ordinal()] = 2;
        $SwitchMap$de$veldadex$ui$view$TagManagementView$ItemType = new int[TagManagementView.ItemType.values().length];
        $SwitchMap$de$veldadex$ui$view$TagManagementView$ItemType[TagManagementView.ItemType.TITLE.ordinal()] = 1;
        $SwitchMap$de$veldadex$ui$view$TagManagementView$ItemType[TagManagementView.ItemType.TAG.ordinal()] = 2;
        $SwitchMap$de$veldadex$ui$view$TagManagementView$ItemType$ = new int[TagManagementView.ItemType.values().length];
        $SwitchMap$de$veldadex$ui$view$TagManagementView$ItemType$[TagManagementView.ItemType.TITLE.ordinal()] = 1;
        $SwitchMap$de$veldadex$ui$view$TagManagementView$ItemType$[TagManagementView.ItemType.TAG.ordinal()] = 2;
    }
}
