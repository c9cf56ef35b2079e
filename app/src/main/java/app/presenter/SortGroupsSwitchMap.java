package app.presenter;

// Ordinal lookup table used by switch statements over toolbar actions
public final class SortGroupsSwitchMap {
    /**
     * ACTION_SORT_GROUPS reads 1 and ACTION_DONE reads 2; all other toolbar actions read 0.
     */
    public static final int[] $SwitchMap$app$core$ui$view$ToolbarMenu$Action = new int[app.core.ui.view.ToolbarMenu.Action.values().length];

    static {
        $SwitchMap$app$core$ui$view$ToolbarMenu$Action[app.core.ui.view.ToolbarMenu.Action.ACTION_SORT_GROUPS.ordinal()] = 1;
        $SwitchMap$app$core$ui$view$ToolbarMenu$Action[app.core.ui.view.ToolbarMenu.Action.ACTION_DONE.ordinal()] = 2;
    }
}
