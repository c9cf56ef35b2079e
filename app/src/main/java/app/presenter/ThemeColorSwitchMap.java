package app.presenter;

// Ordinal lookup tables used by switch statements over enums
public final class ThemeColorSwitchMap {
    /**
     * These three tables are filled once, when this class first initializes, under the JVM's
     * class-initialization lock.
     */
    public static final int[] $SwitchMap$de$veldadex$util$appearance$AppIconSetting$Icon = new int[de.veldadex.util.appearance.AppIconSetting.Icon.values().length];
    public static final int[] $SwitchMap$de$veldadex$ui$interactor$FeatureAvailabilityInteractor$Result;
    public static final int[] $SwitchMap$app$core$ui$view$ToolbarMenu$Action;

    static {
        // Seven icons map to 1 to 7 in listing order. An Icon constant not listed here reads 0.
        $SwitchMap$de$veldadex$util$appearance$AppIconSetting$Icon[de.veldadex.util.appearance.AppIconSetting.Icon.NORMAL.ordinal()] = 1;
        $SwitchMap$de$veldadex$util$appearance$AppIconSetting$Icon[de.veldadex.util.appearance.AppIconSetting.Icon.CONTOURBLUE.ordinal()] = 2;
        $SwitchMap$de$veldadex$util$appearance$AppIconSetting$Icon[de.veldadex.util.appearance.AppIconSetting.Icon.CONTOURBLACK.ordinal()] = 3;
        $SwitchMap$de$veldadex$util$appearance$AppIconSetting$Icon[de.veldadex.util.appearance.AppIconSetting.Icon.COUNTERWHITE.ordinal()] = 4;
        $SwitchMap$de$veldadex$util$appearance$AppIconSetting$Icon[de.veldadex.util.appearance.AppIconSetting.Icon.DARK.ordinal()] = 5;
        $SwitchMap$de$veldadex$util$appearance$AppIconSetting$Icon[de.veldadex.util.appearance.AppIconSetting.Icon.AMBASSADOR.ordinal()] = 6;
        $SwitchMap$de$veldadex$util$appearance$AppIconSetting$Icon[de.veldadex.util.appearance.AppIconSetting.Icon.VETERAN.ordinal()] = 7;
        // This table is allocated before its two writes: FeatureAvailable is 1 and
        // FeatureNowAvailableRetry is 2.
        $SwitchMap$de$veldadex$ui$interactor$FeatureAvailabilityInteractor$Result = new int[de.veldadex.ui.interactor.FeatureAvailabilityInteractor.Result.values().length];
        $SwitchMap$de$veldadex$ui$interactor$FeatureAvailabilityInteractor$Result[de.veldadex.ui.interactor.FeatureAvailabilityInteractor.Result.FeatureAvailable.ordinal()] = 1;
        $SwitchMap$de$veldadex$ui$interactor$FeatureAvailabilityInteractor$Result[de.veldadex.ui.interactor.FeatureAvailabilityInteractor.Result.FeatureNowAvailableRetry.ordinal()] = 2;
        // Only ACTION_DONE reads 1 in this toolbar table; all other actions read 0.
        $SwitchMap$app$core$ui$view$ToolbarMenu$Action = new int[app.core.ui.view.ToolbarMenu.Action.values().length];
        $SwitchMap$app$core$ui$view$ToolbarMenu$Action[app.core.ui.view.ToolbarMenu.Action.ACTION_DONE.ordinal()] = 1;
    }
}
