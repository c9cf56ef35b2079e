/*
 * Supplies BaseFragment with fifteen collaborators, each through its own static setter that
 * assigns one package-visible field. The setters share no state and check nothing, so call order
 * does not matter, a null argument simply leaves its field null, and a repeated call overwrites
 * the earlier value. Because the target type is BaseFragment, any fragment extending it inherits
 * these fields.
 */
package app.screens;

import android.content.SharedPreferences;

import app.analytics.AnalyticsTracker;
import app.di.presenters.AlertQueue;
import app.di.presenters.ToastQueue;
import app.format.token.ParkingTicketStore;
import app.injection.factories.ProgressIndicator;
import app.injection.factories.UrlRequestQueue;
import app.navigation2.DeepLinkHandler;
import de.veldadex.kernel.licensing.ManagementAPI;
import de.veldadex.ui.interactor.ClipboardInteractor;
import de.veldadex.ui.interactor.OpenUrlRouter;
import de.veldadex.ui.interactor.TabletDetector;
import de.veldadex.ui.interactor.alerts.UserInteractionInteractor;
import de.veldadex.ui.interactor.assembly.IsAppLockedUseCase;
import de.veldadex.ui.interactor.assembly.LockTimerInteractor;

public final class MainScreenMembersInjector {

    /**
     * The field named dataParkingLot holds a ParkingTicketStore.
     */
    public static void injectDataParkingLot(BaseFragment baseFragment, ParkingTicketStore parkingTicketStore) {
        baseFragment.dataParkingLot = parkingTicketStore;
    }

    public static void injectAnalyticsCollector(BaseFragment baseFragment, AnalyticsTracker analyticsTracker) {
        baseFragment.analyticsCollector = analyticsTracker;
    }

    public static void injectInfoAlertQueue(BaseFragment baseFragment, AlertQueue alertQueue) {
        baseFragment.infoAlertQueue = alertQueue;
    }

    public static void injectInfoToastQueue(BaseFragment baseFragment, ToastQueue toastQueue) {
        baseFragment.infoToastQueue = toastQueue;
    }

    public static void injectClipboardUseCase(BaseFragment baseFragment, ClipboardInteractor clipboardInteractor) {
        baseFragment.clipboardUseCase = clipboardInteractor;
    }

    public static void injectIsAppLockedUseCase(BaseFragment baseFragment, IsAppLockedUseCase isAppLockedUseCase) {
        baseFragment.isAppLockedUseCase = isAppLockedUseCase;
    }

    /**
     * A LockTimerInteractor goes into the field named lockAppUseCase; isAppLockedUseCase above is
     * a separate field of type IsAppLockedUseCase.
     */
    public static void injectLockAppUseCase(BaseFragment baseFragment, LockTimerInteractor lockTimerInteractor) {
        baseFragment.lockAppUseCase = lockTimerInteractor;
    }

    /**
     * openUrlPipe takes a UrlRequestQueue, while openUrlUseCase below takes an OpenUrlRouter;
     * these are distinct fields with distinct types.
     */
    public static void injectOpenUrlPipe(BaseFragment baseFragment, UrlRequestQueue urlRequestQueue) {
        baseFragment.openUrlPipe = urlRequestQueue;
    }

    public static void injectOpenUrlUseCase(BaseFragment baseFragment, OpenUrlRouter openUrlRouter) {
        baseFragment.openUrlUseCase = openUrlRouter;
    }

    /**
     * Stores the ManagementAPI directly; it is the same type the news-provider and
     * logout-operation factories are built from.
     */
    public static void injectManagementAPI(BaseFragment baseFragment, ManagementAPI managementAPI) {
        baseFragment.managementAPI = managementAPI;
    }

    public static void injectGetPendingInteractionsUseCase(BaseFragment baseFragment, UserInteractionInteractor userInteractionInteractor) {
        baseFragment.getPendingInteractionsUseCase = userInteractionInteractor;
    }

    /**
     * The SharedPreferences stored here is the same type that SharedPreferencesFactory supplies.
     */
    public static void injectSharedPreferences(BaseFragment baseFragment, SharedPreferences sharedPreferences) {
        baseFragment.sharedPreferences = sharedPreferences;
    }

    public static void injectBlockingScreenLoadingIndicatorManager(BaseFragment baseFragment, ProgressIndicator progressIndicator) {
        baseFragment.blockingScreenLoadingIndicatorManager = progressIndicator;
    }

    /**
     * The deviceInfoUseCase field receives a TabletDetector.
     */
    public static void injectDeviceInfoUseCase(BaseFragment baseFragment, TabletDetector tabletDetector) {
        baseFragment.deviceInfoUseCase = tabletDetector;
    }

    /**
     * The deepLinkDataQueue field receives a DeepLinkHandler.
     */
    public static void injectDeepLinkDataQueue(BaseFragment baseFragment, DeepLinkHandler deepLinkHandler) {
        baseFragment.deepLinkDataQueue = deepLinkHandler;
    }
}
