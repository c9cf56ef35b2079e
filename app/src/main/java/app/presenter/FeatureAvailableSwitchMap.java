/*
 * Holds one case table over FeatureAvailabilityInteractor.Result, filled once at class
 * initialization. FeatureAvailable reads 1 and FeatureNowAvailableRetry reads 2; any other
 * constant reads 0 and matches no numbered case.
 */
package app.presenter;

// Ordinal lookup table used by switch statements over feature availability results
public final class FeatureAvailableSwitchMap {
    public static final int[] $SwitchMap$de$veldadex$ui$interactor$FeatureAvailabilityInteractor$Result = new int[de.veldadex.ui.interactor.FeatureAvailabilityInteractor.Result.values().length];

    static {
        $SwitchMap$de$veldadex$ui$interactor$FeatureAvailabilityInteractor$Result[de.veldadex.ui.interactor.FeatureAvailabilityInteractor.Result.FeatureAvailable.ordinal()] = 1;
        $SwitchMap$de$veldadex$ui$interactor$FeatureAvailabilityInteractor$Result[de.veldadex.ui.interactor.FeatureAvailabilityInteractor.Result.FeatureNowAvailableRetry.ordinal()] = 2;
    }
}
