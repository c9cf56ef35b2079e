/*
 * Turns MenuAction ordinals into case numbers: ACTION_DELETE gives 1, ACTION_EDIT 2 and
 * ACTION_LINK_ATTACHMENT 3, while any action not listed reads 0 because int arrays start zeroed.
 */
package app.presenter;

public final class AttachmentActionSwitchMap {
    public static final int[] $SwitchMap$app$menu$BaseMenuPresenter$MenuAction = new int[app.menu.BaseMenuPresenter.MenuAction.values().length];

    static {
        $SwitchMap$app$menu$BaseMenuPresenter$MenuAction[app.menu.BaseMenuPresenter.MenuAction.ACTION_DELETE.ordinal()] = 1;
        $SwitchMap$app$menu$BaseMenuPresenter$MenuAction[app.menu.BaseMenuPresenter.MenuAction.ACTION_EDIT.ordinal()] = 2;
        $SwitchMap$app$menu$BaseMenuPresenter$MenuAction[app.menu.BaseMenuPresenter.MenuAction.ACTION_LINK_ATTACHMENT.ordinal()] = 3;
    }
}
