package app.presenter;

/**
 * The delete, edit and link-attachment actions map to cases 1, 2 and 3; all other actions stay 0.
 */
public final class AttachmentActionSwitchMap {
    public static final int[] $SwitchMap$g$a$p$d$t0$a = new int[app.menu.BaseMenuPresenter.MenuAction.values().length];

    static {
        $SwitchMap$g$a$p$d$t0$a[app.menu.BaseMenuPresenter.MenuAction.ACTION_DELETE.ordinal()] = 1;
        $SwitchMap$g$a$p$d$t0$a[app.menu.BaseMenuPresenter.MenuAction.ACTION_EDIT.ordinal()] = 2;
        $SwitchMap$g$a$p$d$t0$a[app.menu.BaseMenuPresenter.MenuAction.ACTION_LINK_ATTACHMENT.ordinal()] = 3;
    }
}
