/*
 * Two tables indexed by AppInitializer.Result ordinal that cover different sets of results.
 */
package app.presenter;

public final class StorageResultSwitchMap {
    public static final int[] $SwitchMap$g$a$l$h_2$a = new int[app.startup.AppInitializer.Result.values().length];
    public static final int[] $SwitchMap$g$a$l$h_2$a$;

    static {
        // The first table singles out only SUCCESS as 1; every other result reads 0.
        $SwitchMap$g$a$l$h_2$a[app.startup.AppInitializer.Result.SUCCESS.ordinal()] = 1;
        // The second table numbers four results: SUCCESS 1, ERROR 2,
        // ERROR_NOT_ENOUGH_STORAGE_FOR_GC 3 and ERROR_INITIALIZING_UNIFIED_LOGGER 4.
        $SwitchMap$g$a$l$h_2$a$ = new int[app.startup.AppInitializer.Result.values().length];
        $SwitchMap$g$a$l$h_2$a$[app.startup.AppInitializer.Result.SUCCESS.ordinal()] = 1;
        $SwitchMap$g$a$l$h_2$a$[app.startup.AppInitializer.Result.ERROR.ordinal()] = 2;
        $SwitchMap$g$a$l$h_2$a$[app.startup.AppInitializer.Result.ERROR_NOT_ENOUGH_STORAGE_FOR_GC.ordinal()] = 3;
        $SwitchMap$g$a$l$h_2$a$[app.startup.AppInitializer.Result.ERROR_INITIALIZING_UNIFIED_LOGGER.ordinal()] = 4;
    }
}
