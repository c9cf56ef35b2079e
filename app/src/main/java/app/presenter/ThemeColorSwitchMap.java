/*
 * Fills three ordinal-indexed case tables once at class load, over AppIconManager.AppIconType,
 * FeatureGate.FeatureResult and BaseMenuPresenter.MenuAction. Each array is indexed by the enum
 * named in its own new int[...] and ordinal() calls, whatever its field name says. Slots that are
 * never written read 0 and match no numbered case.
 */
package app.presenter;

// Ordinal lookup tables used by switch statements over enums
public final class ThemeColorSwitchMap {
    /**
     * Numbers seven icon types 1 to 7 in listing order, with NORMAL first and VETERAN last.
     */
    public static final int[] $SwitchMap$de$veldadex$util$appearance$AppIconSetting$Icon = new int[de.veldadex.util.configuration.AppIconManager.AppIconType.values().length];
    public static final int[] $SwitchMap$de$veldadex$ui$interactor$FeatureAvailabilityInteractor$Result;
    public static final int[] $SwitchMap$app$core$ui$view$ToolbarMenu$Action;

    static {
        $SwitchMap$de$veldadex$util$appearance$AppIconSetting$Icon[de.veldadex.util.configuration.AppIconManager.AppIconType.NORMAL.ordinal()] = 1;
        $SwitchMap$de$veldadex$util$appearance$AppIconSetting$Icon[de.veldadex.util.configuration.AppIconManager.AppIconType.CONTOURBLUE.ordinal()] = 2;
        $SwitchMap$de$veldadex$util$appearance$AppIconSetting$Icon[de.veldadex.util.configuration.AppIconManager.AppIconType.CONTOURBLACK.ordinal()] = 3;
        $SwitchMap$de$veldadex$util$appearance$AppIconSetting$Icon[de.veldadex.util.configuration.AppIconManager.AppIconType.COUNTERWHITE.ordinal()] = 4;
        $SwitchMap$de$veldadex$util$appearance$AppIconSetting$Icon[de.veldadex.util.configuration.AppIconManager.AppIconType.DARK.ordinal()] = 5;
        $SwitchMap$de$veldadex$util$appearance$AppIconSetting$Icon[de.veldadex.util.configuration.AppIconManager.AppIconType.AMBASSADOR.ordinal()] = 6;
        $SwitchMap$de$veldadex$util$appearance$AppIconSetting$Icon[de.veldadex.util.configuration.AppIconManager.AppIconType.VETERAN.ordinal()] = 7;
        // Built on FeatureGate.FeatureResult: FeatureAvailable reads 1, FeatureNowAvailableRetry
        // reads 2, and any other result reads 0.
        $SwitchMap$de$veldadex$ui$interactor$FeatureAvailabilityInteractor$Result = new int[de.veldadex.ui.interactor.FeatureGate.FeatureResult.values().length];
        $SwitchMap$de$veldadex$ui$interactor$FeatureAvailabilityInteractor$Result[de.veldadex.ui.interactor.FeatureGate.FeatureResult.FeatureAvailable.ordinal()] = 1;
        $SwitchMap$de$veldadex$ui$interactor$FeatureAvailabilityInteractor$Result[de.veldadex.ui.interactor.FeatureGate.FeatureResult.FeatureNowAvailableRetry.ordinal()] = 2;
        // Only ACTION_DONE of MenuAction is mapped, to 1; any other action reads 0.
        $SwitchMap$app$core$ui$view$ToolbarMenu$Action = new int[app.menu.BaseMenuPresenter.MenuAction.values().length];
        $SwitchMap$app$core$ui$view$ToolbarMenu$Action[app.menu.BaseMenuPresenter.MenuAction.ACTION_DONE.ordinal()] = 1;
    }
}
