/*
 * Turns MenuAction ordinals into case numbers: ACTION_OPEN_EDIT_MODE gives 1,
 * ACTION_DELETE_FINANCIAL_PLAN gives 2, and any other action reads 0 from the zeroed array.
 */
package app.presenter;

public final class PlanActionSwitchMap {
    public static final int[] $SwitchMap$app$menu$BaseMenuPresenter$MenuAction = new int[app.menu.BaseMenuPresenter.MenuAction.values().length];

    static {
        $SwitchMap$app$menu$BaseMenuPresenter$MenuAction[app.menu.BaseMenuPresenter.MenuAction.ACTION_OPEN_EDIT_MODE.ordinal()] = 1;
        $SwitchMap$app$menu$BaseMenuPresenter$MenuAction[app.menu.BaseMenuPresenter.MenuAction.ACTION_DELETE_FINANCIAL_PLAN.ordinal()] = 2;
    }
}
