/*
 * Maps the ordinal of ACTION_OPEN_CONTRACTS_INBOX_SCREEN to 1 in a MenuAction-sized table; all
 * other actions read 0.
 */
package app.presenter;

public final class ContractsInboxSwitchMap {
    public static final int[] $SwitchMap$app$menu$BaseMenuPresenter$MenuAction = new int[app.menu.BaseMenuPresenter.MenuAction.values().length];

    static {
        $SwitchMap$app$menu$BaseMenuPresenter$MenuAction[app.menu.BaseMenuPresenter.MenuAction.ACTION_OPEN_CONTRACTS_INBOX_SCREEN.ordinal()] = 1;
    }
}
