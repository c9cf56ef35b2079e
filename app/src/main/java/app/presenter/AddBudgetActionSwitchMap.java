/*
 * Maps the ordinal of ACTION_ADD_BUDGET to 1 in a table sized to MenuAction; every other action
 * reads 0.
 */
package app.presenter;

public final class AddBudgetActionSwitchMap {
    public static final int[] $SwitchMap$app$menu$BaseMenuPresenter$MenuAction = new int[app.menu.BaseMenuPresenter.MenuAction.values().length];

    static {
        $SwitchMap$app$menu$BaseMenuPresenter$MenuAction[app.menu.BaseMenuPresenter.MenuAction.ACTION_ADD_BUDGET.ordinal()] = 1;
    }
}
