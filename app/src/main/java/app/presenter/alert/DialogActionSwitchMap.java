/*
 * Maps DialogEvent.Type ordinals to case numbers: SHOW gives 1, CHANGE 2, CLOSE 3 and DISMISS 4,
 * and any type not listed reads 0 from the zeroed array.
 */
package app.presenter.alert;

import app.di.DialogController;

public final class DialogActionSwitchMap {
    public static final int[] $SwitchMap$g$a$d$a$c_2$a_2 = new int[DialogController.DialogEvent.Type.values().length];

    static {
        $SwitchMap$g$a$d$a$c_2$a_2[DialogController.DialogEvent.Type.SHOW.ordinal()] = 1;
        $SwitchMap$g$a$d$a$c_2$a_2[DialogController.DialogEvent.Type.CHANGE.ordinal()] = 2;
        $SwitchMap$g$a$d$a$c_2$a_2[DialogController.DialogEvent.Type.CLOSE.ordinal()] = 3;
        $SwitchMap$g$a$d$a$c_2$a_2[DialogController.DialogEvent.Type.DISMISS.ordinal()] = 4;
    }
}
