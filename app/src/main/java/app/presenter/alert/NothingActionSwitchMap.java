/*
 * Table by DialogView.Action ordinal in which only NOTHING reads 1 and every other action reads 0.
 */
package app.presenter.alert;

public final class NothingActionSwitchMap {
    public static final int[] $SwitchMap$de$veldadex$ui$view$z4$f$c_2$a = new int[de.veldadex.ui.view.alerts.DialogView.Action.values().length];

    static {
        $SwitchMap$de$veldadex$ui$view$z4$f$c_2$a[de.veldadex.ui.view.alerts.DialogView.Action.NOTHING.ordinal()] = 1;
    }
}
