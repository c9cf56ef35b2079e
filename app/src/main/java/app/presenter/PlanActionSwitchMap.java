package app.presenter;

/**
 * Maps MenuItem.Action ordinals to case numbers; actions not listed here stay 0.
 */
public final class PlanActionSwitchMap {
    public static final int[] $SwitchMap$g$a$p$d$t0$a = new int[app.menu.BaseMenuPresenter.MenuAction.values().length];

    static {
        $SwitchMap$g$a$p$d$t0$a[app.menu.BaseMenuPresenter.MenuAction.ACTION_OPEN_EDIT_MODE.ordinal()] = 1;
        $SwitchMap$g$a$p$d$t0$a[app.menu.BaseMenuPresenter.MenuAction.ACTION_DELETE_FINANCIAL_PLAN.ordinal()] = 2;
    }
}
