package app.presenter;

// Ordinal lookup table used by switch statements over toolbar actions
public final class OpenFilterSwitchMap {
    /**
     * Only ACTION_OPEN_FILTER reads 1; every other toolbar action reads 0.
     */
    public static final int[] $SwitchMap$app$core$ui$view$ToolbarMenu$Action = new int[app.menu.BaseMenuPresenter.MenuAction.values().length];

    static {
        $SwitchMap$app$core$ui$view$ToolbarMenu$Action[app.menu.BaseMenuPresenter.MenuAction.ACTION_OPEN_FILTER.ordinal()] = 1;
    }
}
