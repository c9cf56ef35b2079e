package app.presenter;

/**
 * Case numbers by Availability ordinal: FeatureNowAvailableRetry is 1 and FeatureAvailable is 2.
 * Any other constant stays 0.
 */
public final class FeatureAvailabilitySwitchMap {
    public static final int[] $SwitchMap$de$veldadex$ui$interactor$b1$b = new int[de.veldadex.ui.interactor.FeatureAvailabilityInteractor.Availability.values().length];

    static {
        $SwitchMap$de$veldadex$ui$interactor$b1$b[de.veldadex.ui.interactor.FeatureAvailabilityInteractor.Availability.FeatureNowAvailableRetry.ordinal()] = 1;
        $SwitchMap$de$veldadex$ui$interactor$b1$b[de.veldadex.ui.interactor.FeatureAvailabilityInteractor.Availability.FeatureAvailable.ordinal()] = 2;
    }
}
