package app.presenter;

/**
 * Only ACTION_ADD_BUDGET gets case 1; every other action ordinal stays 0.
 */
public final class AddBudgetActionSwitchMap {
    public static final int[] $SwitchMap$g$a$p$d$t0$a = new int[app.view.MenuItem.Action.values().length];

    static {
        $SwitchMap$g$a$p$d$t0$a[app.view.MenuItem.Action.ACTION_ADD_BUDGET.ordinal()] = 1;
    }
}
