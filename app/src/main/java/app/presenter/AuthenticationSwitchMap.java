/*
 * Holds four ordinal-indexed case tables, two over AuthenticationPurpose and two over
 * AppStartup.Result, all filled once by the static block. Each table serves its own switch. A
 * constant whose slot is never written reads 0 and so matches no numbered case.
 */
package app.presenter;

// Ordinal lookup tables used by switch statements over enums
public final class AuthenticationSwitchMap {
    /**
     * The array is sized by values().length, so every constant of the enum has a slot and a lookup
     * cannot go out of bounds.
     */
    public static final int[] $SwitchMap$app$core$ui$presenter$AuthenticationPurpose = new int[AuthenticationPurpose.values().length];
    public static final int[] $SwitchMap$app$core$ui$presenter$AuthenticationPurpose$;
    public static final int[] $SwitchMap$app$core$usecase$AppStartup$Result;
    public static final int[] $SwitchMap$app$core$usecase$AppStartup$Result$;

    static {
        $SwitchMap$app$core$ui$presenter$AuthenticationPurpose[AuthenticationPurpose.AUTHENTICATE_TO_UNLOCK.ordinal()] = 1;
        $SwitchMap$app$core$ui$presenter$AuthenticationPurpose[AuthenticationPurpose.AUTHENTICATE_TO_VERIFY.ordinal()] = 2;
        $SwitchMap$app$core$ui$presenter$AuthenticationPurpose$ = new int[AuthenticationPurpose.values().length];
        $SwitchMap$app$core$ui$presenter$AuthenticationPurpose$[AuthenticationPurpose.AUTHENTICATE_TO_UNLOCK.ordinal()] = 1;
        $SwitchMap$app$core$ui$presenter$AuthenticationPurpose$[AuthenticationPurpose.AUTHENTICATE_TO_VERIFY.ordinal()] = 2;
        $SwitchMap$app$core$usecase$AppStartup$Result = new int[app.core.usecase.AppStartup.Result.values().length];
        // MIGRATIONS is the only constant mapped here, to 1, while the Result$ table gives it 5.
        // The same constant can carry different case numbers in different tables, so a switch must
        // read the table it was written against.
        $SwitchMap$app$core$usecase$AppStartup$Result[app.core.usecase.AppStartup.Result.MIGRATIONS.ordinal()] = 1;
        $SwitchMap$app$core$usecase$AppStartup$Result$ = new int[app.core.usecase.AppStartup.Result.values().length];
        // Case numbers follow the listing order: SUCCESS is 1, ERROR is 2, the two specific errors
        // are 3 and 4, and MIGRATIONS is 5.
        $SwitchMap$app$core$usecase$AppStartup$Result$[app.core.usecase.AppStartup.Result.SUCCESS.ordinal()] = 1;
        $SwitchMap$app$core$usecase$AppStartup$Result$[app.core.usecase.AppStartup.Result.ERROR.ordinal()] = 2;
        $SwitchMap$app$core$usecase$AppStartup$Result$[app.core.usecase.AppStartup.Result.ERROR_NOT_ENOUGH_STORAGE_FOR_GC.ordinal()] = 3;
        $SwitchMap$app$core$usecase$AppStartup$Result$[app.core.usecase.AppStartup.Result.ERROR_INITIALIZING_UNIFIED_LOGGER.ordinal()] = 4;
        $SwitchMap$app$core$usecase$AppStartup$Result$[app.core.usecase.AppStartup.Result.MIGRATIONS.ordinal()] = 5;
    }
}
