package app.presenter;

// Ordinal lookup table used by switch statements over toolbar actions
public final class LaterActionSwitchMap {
    /**
     * Only ACTION_LATER reads 1; any other toolbar action reads 0.
     */
    public static final int[] $SwitchMap$app$core$ui$view$ToolbarMenu$Action = new int[app.core.ui.view.ToolbarMenu.Action.values().length];

    static {
        $SwitchMap$app$core$ui$view$ToolbarMenu$Action[app.core.ui.view.ToolbarMenu.Action.ACTION_LATER.ordinal()] = 1;
    }
}
