package app.presenter;

/**
 * Single-entry table: only the contracts-inbox action is nonzero.
 */
public final class ContractsInboxSwitchMap {
    public static final int[] $SwitchMap$g$a$p$d$t0$a = new int[app.view.MenuItem.Action.values().length];

    static {
        $SwitchMap$g$a$p$d$t0$a[app.view.MenuItem.Action.ACTION_OPEN_CONTRACTS_INBOX_SCREEN.ordinal()] = 1;
    }
}
