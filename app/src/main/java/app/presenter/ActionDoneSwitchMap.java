package app.presenter;

// Ordinal lookup table used by switch statements over toolbar actions
public final class ActionDoneSwitchMap {
    /**
     * Only ACTION_DONE reads 1; every other toolbar action reads 0.
     */
    public static final int[] $SwitchMap$app$core$ui$view$ToolbarMenu$Action = new int[app.core.ui.view.ToolbarMenu.Action.values().length];

    static {
        $SwitchMap$app$core$ui$view$ToolbarMenu$Action[app.core.ui.view.ToolbarMenu.Action.ACTION_DONE.ordinal()] = 1;
    }
}
