/*
 * Holds two tables, each indexed by an enum constant's ordinal, that turn chosen constants into
 * small case numbers; every other slot keeps Java's default 0.
 */
package app.presenter;

public final class AccountSettingsSwitchMap {
    public static final int[] $SwitchMap$g$a$p$d$t0$a = new int[app.view.MenuItem.Action.values().length];
    public static final int[] $SwitchMap$de$veldadex$ui$interactor$b1$b;

    static {
        $SwitchMap$g$a$p$d$t0$a[app.view.MenuItem.Action.ACTION_OPEN_ACCOUNT_SETTINGS.ordinal()] = 1;
        // The second table is sized to the Availability enum, so FeatureAvailable reads 1 and
        // FeatureNowAvailableRetry reads 2.
        $SwitchMap$de$veldadex$ui$interactor$b1$b = new int[de.veldadex.ui.interactor.FeatureAvailabilityInteractor.Availability.values().length];
        $SwitchMap$de$veldadex$ui$interactor$b1$b[de.veldadex.ui.interactor.FeatureAvailabilityInteractor.Availability.FeatureAvailable.ordinal()] = 1;
        $SwitchMap$de$veldadex$ui$interactor$b1$b[de.veldadex.ui.interactor.FeatureAvailabilityInteractor.Availability.FeatureNowAvailableRetry.ordinal()] = 2;
    }
}
