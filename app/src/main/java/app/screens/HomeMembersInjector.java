/*
 * Fills eleven fields of a HomeFragment, each by a static setter that stores its argument and
 * returns. Ten setters hand over ready objects. The app configuration, however, arrives as a
 * dagger.Lazy, so these setters never obtain the accessor behind it. The calls are independent and
 * may come in any order. A setter that is never called leaves its field at whatever value it held
 * before.
 */
package app.screens;

import android.content.res.Resources;
import de.veldadex.ui.interactor.DailyUnlockTracker;
import de.veldadex.ui.interactor.FetchRequester;
import de.veldadex.ui.interactor.GlobalNewsInteractor;
import de.veldadex.ui.interactor.GroupOverviewInteractor;
import de.veldadex.ui.interactor.GroupVisibilityPreferences;
import de.veldadex.ui.interactor.ProgressHolder;
import de.veldadex.ui.interactor.PromotedFeaturesAndRatingPopupsUseCase;
import de.veldadex.ui.interactor.SecurityWhitepaperUseCase;
import de.veldadex.ui.interactor.deleteaccount.IsVeldadexIdConnectedUseCase;
import de.veldadex.util.configuration.AppConfigAccessor;

public final class HomeMembersInjector {
    public static void injectStartFetchUseCase(HomeFragment instance, FetchRequester fetchRequester) {
        instance.startFetchUseCase = fetchRequester;
    }

    public static void injectHomeAccountInformationsUseCase(HomeFragment instance, GroupOverviewInteractor groupOverviewInteractor) {
        instance.homeAccountInformationsUseCase = groupOverviewInteractor;
    }

    public static void injectGetProgressUseCase(HomeFragment instance, ProgressHolder progressHolder) {
        instance.getProgressUseCase = progressHolder;
    }

    public static void injectToggleGroupOpenStateUseCase(HomeFragment instance, GroupVisibilityPreferences groupVisibilityPreferences) {
        instance.toggleGroupOpenStateUseCase = groupVisibilityPreferences;
    }

    public static void injectGlobalNewsUseCase(HomeFragment instance, GlobalNewsInteractor globalNewsInteractor) {
        instance.globalNewsUseCase = globalNewsInteractor;
    }

    public static void injectPromotedFeaturesAndRatingPopupsUseCase(HomeFragment instance, PromotedFeaturesAndRatingPopupsUseCase promotedFeaturesAndRatingPopupsUseCase) {
        instance.promotedFeaturesAndRatingPopupsUseCase = promotedFeaturesAndRatingPopupsUseCase;
    }

    /**
     * The DailyUnlockTracker is stored in the field named updatePendingTransactionsUseCase.
     */
    public static void injectUpdatePendingTransactionsUseCase(HomeFragment instance, DailyUnlockTracker dailyUnlockTracker) {
        instance.updatePendingTransactionsUseCase = dailyUnlockTracker;
    }

    /**
     * The SecurityWhitepaperUseCase type also reaches ContractSuggestionsFragment, there through
     * injectSecurityWhitepaperUseCase but into a field with this same name.
     */
    public static void injectGetSecurityWhitepaperUseCase(HomeFragment instance, SecurityWhitepaperUseCase securityWhitepaperUseCase) {
        instance.getSecurityWhitepaperUseCase = securityWhitepaperUseCase;
    }

    public static void injectIsVeldadexIdConnectedUseCase(HomeFragment instance, IsVeldadexIdConnectedUseCase isVeldadexIdConnectedUseCase) {
        instance.isVeldadexIdConnectedUseCase = isVeldadexIdConnectedUseCase;
    }

    /**
     * Stores the dagger.Lazy holder itself, not an AppConfigAccessor. CategoryManagementScreen and
     * PaymentAuthStatusContract receive the accessor directly instead.
     */
    public static void injectAppConfiguration(HomeFragment instance, dagger.Lazy<AppConfigAccessor> provider) {
        // The fragment gets the accessor only by calling get() on this holder. Under dagger.Lazy,
        // the first call produces the instance and later calls return that same instance.
        instance.appConfiguration = provider;
    }

    public static void injectResources(HomeFragment instance, Resources resources) {
        instance.appResources = resources;
    }
}
