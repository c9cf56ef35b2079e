/*
 * Two tables indexed by EditTagHolderType ordinal with the same contents: ALL_TAGS_HOLDER maps to
 * 1 and SMART_TAGS_HOLDER to 2.
 */
package app.presenter;

public final class TagHolderSwitchMap {
    /**
     * Sized from values().length, so any holder type not listed keeps the default 0.
     */
    public static final int[] $SwitchMap$de$veldadex$ui$widget$edittag$EditTagHolderType = new int[de.veldadex.ui.widget.edittag.EditTagHolderType.values().length];
    public static final int[] $SwitchMap$de$veldadex$ui$widget$edittag$EditTagHolderType$;

    static {
        $SwitchMap$de$veldadex$ui$widget$edittag$EditTagHolderType[de.veldadex.ui.widget.edittag.EditTagHolderType.ALL_TAGS_HOLDER.ordinal()] = 1;
        $SwitchMap$de$veldadex$ui$widget$edittag$EditTagHolderType[de.veldadex.ui.widget.edittag.EditTagHolderType.SMART_TAGS_HOLDER.ordinal()] = 2;
        // This table is final with no initializer, so it must be assigned exactly once in this
        // block; its entries match the first table's.
        $SwitchMap$de$veldadex$ui$widget$edittag$EditTagHolderType$ = new int[de.veldadex.ui.widget.edittag.EditTagHolderType.values().length];
        $SwitchMap$de$veldadex$ui$widget$edittag$EditTagHolderType$[de.veldadex.ui.widget.edittag.EditTagHolderType.ALL_TAGS_HOLDER.ordinal()] = 1;
        $SwitchMap$de$veldadex$ui$widget$edittag$EditTagHolderType$[de.veldadex.ui.widget.edittag.EditTagHolderType.SMART_TAGS_HOLDER.ordinal()] = 2;
    }
}
