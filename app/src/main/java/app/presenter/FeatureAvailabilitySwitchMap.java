/*
 * Maps FeatureResult ordinals to case numbers, FeatureNowAvailableRetry to 1 and FeatureAvailable
 * to 2, the reverse of the numbering in AccountSettingsSwitchMap.
 */
package app.presenter;

public final class FeatureAvailabilitySwitchMap {
    public static final int[] $SwitchMap$de$veldadex$ui$interactor$b1$b = new int[de.veldadex.ui.interactor.FeatureGate.FeatureResult.values().length];

    static {
        $SwitchMap$de$veldadex$ui$interactor$b1$b[de.veldadex.ui.interactor.FeatureGate.FeatureResult.FeatureNowAvailableRetry.ordinal()] = 1;
        $SwitchMap$de$veldadex$ui$interactor$b1$b[de.veldadex.ui.interactor.FeatureGate.FeatureResult.FeatureAvailable.ordinal()] = 2;
    }
}
