/*
 * Table by MenuItem.Action ordinal in which ACTION_DONE reads 1 and every other action reads 0.
 */
package app.presenter;

public final class DoneActionSwitchMap2 {
    public static final int[] $SwitchMap$g$a$p$d$t0$a = new int[app.view.MenuItem.Action.values().length];

    static {
        $SwitchMap$g$a$p$d$t0$a[app.view.MenuItem.Action.ACTION_DONE.ordinal()] = 1;
    }
}
