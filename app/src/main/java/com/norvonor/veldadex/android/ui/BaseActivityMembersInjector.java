/*
 * Sets the dependencies of a BaseVeldadexActivity, with one static method for each field. Each
 * method writes its argument straight into a non-private field of the given activity. No method
 * reads, checks or wraps the value, so a null argument leaves the field null and a second call
 * replaces the earlier value. Each method writes a different field, so the calls can run in any
 * order, as long as all of them finish before activity code reads those fields. The class holds no
 * state of its own.
 */
package com.norvonor.veldadex.android.ui;

import de.veldadex.kernel.licensing.ManagementAPI;
import de.veldadex.ui.interactor.ClipboardInteractor;
import de.veldadex.ui.interactor.OpenUrlRouter;
import de.veldadex.ui.interactor.TabletDetector;
import de.veldadex.ui.interactor.alerts.InfoAlertsInteractor;
import de.veldadex.ui.interactor.alerts.InfoToastsInteractor;
import de.veldadex.ui.interactor.alerts.KernelErrorAlertsInteractor;
import de.veldadex.ui.interactor.alerts.ManagementDataErrorAlertsInteractor;
import de.veldadex.ui.interactor.alerts.SecurityExceptionInteractor;
import de.veldadex.ui.interactor.crashreport.ReportCrashUseCase;

import app.analytics.AnalyticsTracker;
import app.client.AppPreferences;
import app.di.core.ManagementResultStore;
import app.navigation2.DeepLinkHandler;
import app.format.token.ParkingTicketStore;
import app.presenter.alert.ManagementErrorTextProvider;
import app.profile.index.ItemIndexSource;
import app.injection.factories.InformationRelay;
import app.injection.factories.ProgressIndicator;
import app.injection.factories.UrlRequestQueue;
import app.di.presenters.AlertQueue;
import app.di.presenters.ToastQueue;


public final class BaseActivityMembersInjector {
    /**
     * Every setter below has this shape: one plain field assignment with no null check and no
     * return value. A null instance argument throws NullPointerException, and nothing else here
     * can fail.
     */
    public static void injectBlockingScreenLoadingIndicatorManager(BaseVeldadexActivity instance,
                                                                   ProgressIndicator blockingScreenLoadingIndicatorManager) {
        instance.blockingScreenLoadingIndicatorManager = blockingScreenLoadingIndicatorManager;
    }

    public static void injectAnalyticsCollector(BaseVeldadexActivity instance, AnalyticsTracker analyticsCollector) {
        instance.analyticsCollector = analyticsCollector;
    }

    /**
     * The management-data text provider, the ManagementResultStore below and the alerts interactor
     * after it go into three separate fields, so setting one leaves the others untouched.
     */
    public static void injectManagementDataErrorAlertTextProvider(BaseVeldadexActivity instance,
                                                                  ManagementErrorTextProvider managementDataErrorAlertTextProvider) {
        instance.managementDataErrorAlertTextProvider = managementDataErrorAlertTextProvider;
    }

    /**
     * The field managementDataErrorsSequence receives a ManagementResultStore, and any reader of
     * that field gets this same object by reference, not a copy.
     */
    public static void injectManagementDataErrorsSequence(BaseVeldadexActivity instance,
                                                          ManagementResultStore managementDataErrorsSequence) {
        instance.managementDataErrorsSequence = managementDataErrorsSequence;
    }

    public static void injectGetManagementDataErrorAlertsUseCase(BaseVeldadexActivity instance,
                                                                 ManagementDataErrorAlertsInteractor getManagementDataErrorAlertsUseCase) {
        instance.getManagementDataErrorAlertsUseCase = getManagementDataErrorAlertsUseCase;
    }

    public static void injectGetPendingInfoAlertsUseCase(BaseVeldadexActivity instance,
                                                         InfoAlertsInteractor getPendingInfoAlertsUseCase) {
        instance.getPendingInfoAlertsUseCase = getPendingInfoAlertsUseCase;
    }

    public static void injectGetPendingInfoToastsUseCase(BaseVeldadexActivity instance,
                                                         InfoToastsInteractor getPendingInfoToastsUseCase) {
        instance.getPendingInfoToastsUseCase = getPendingInfoToastsUseCase;
    }

    public static void injectGetKernelErrorAlertsUseCase(BaseVeldadexActivity instance,
                                                         KernelErrorAlertsInteractor getKernelErrorAlertsUseCase) {
        instance.getKernelErrorAlertsUseCase = getKernelErrorAlertsUseCase;
    }

    public static void injectReportCrashUseCase(BaseVeldadexActivity instance, ReportCrashUseCase reportCrashUseCase) {
        instance.reportCrashUseCase = reportCrashUseCase;
    }

    public static void injectGetSecurityExceptionsUseCase(BaseVeldadexActivity instance,
                                                          SecurityExceptionInteractor getSecurityExceptionsUseCase) {
        instance.getSecurityExceptionsUseCase = getSecurityExceptionsUseCase;
    }

    public static void injectClipboardUseCase(BaseVeldadexActivity instance, ClipboardInteractor clipboardUseCase) {
        instance.clipboardUseCase = clipboardUseCase;
    }

    public static void injectOpenUrlUseCase(BaseVeldadexActivity instance, OpenUrlRouter openUrlUseCase) {
        instance.openUrlUseCase = openUrlUseCase;
    }

    /**
     * The alert and toast queues are set separately from the alert and toast interactors above, so
     * injecting one does not fill the other.
     */
    public static void injectInfoAlertQueue(BaseVeldadexActivity instance, AlertQueue infoAlertQueue) {
        instance.infoAlertQueue = infoAlertQueue;
    }

    public static void injectInfoToastQueue(BaseVeldadexActivity instance, ToastQueue infoToastQueue) {
        instance.infoToastQueue = infoToastQueue;
    }

    /**
     * deepLinkDataQueue is typed DeepLinkHandler, and the activity keeps this reference until
     * another call replaces it.
     */
    public static void injectDeepLinkDataQueue(BaseVeldadexActivity instance, DeepLinkHandler deepLinkDataQueue) {
        instance.deepLinkDataQueue = deepLinkDataQueue;
    }

    public static void injectGlobalInformationHub(BaseVeldadexActivity instance, InformationRelay globalInformationHub) {
        instance.globalInformationHub = globalInformationHub;
    }

    public static void injectManagementAPI(BaseVeldadexActivity instance, ManagementAPI managementAPI) {
        instance.managementAPI = managementAPI;
    }

    public static void injectGroundControlIndexRepository(BaseVeldadexActivity instance,
                                                          ItemIndexSource groundControlIndexRepository) {
        instance.groundControlIndexRepository = groundControlIndexRepository;
    }

    /**
     * CancellationStatusActivity declares its own openUrlPipe field and has its own injector.
     * Writing this field through a BaseVeldadexActivity reference therefore never sets that
     * subclass field, and both must be injected separately.
     */
    public static void injectOpenUrlPipe(BaseVeldadexActivity instance, UrlRequestQueue openUrlPipe) {
        instance.openUrlPipe = openUrlPipe;
    }

    /**
     * Field names here do not always follow the injected types: clientDAO receives AppPreferences,
     * deviceInfoUseCase receives a TabletDetector and groundControlIndexRepository receives an
     * ItemIndexSource. Trace these dependencies by field name.
     */
    public static void injectClientDAO(BaseVeldadexActivity instance, AppPreferences clientDAO) {
        instance.clientDAO = clientDAO;
    }

    public static void injectDeviceInfoUseCase(BaseVeldadexActivity instance, TabletDetector deviceInfoUseCase) {
        instance.deviceInfoUseCase = deviceInfoUseCase;
    }

    /**
     * The store is kept by reference, so this activity and any other holder of the same
     * ParkingTicketStore work on one shared object.
     */
    public static void injectDataParkingLot(BaseVeldadexActivity instance, ParkingTicketStore dataParkingLot) {
        instance.dataParkingLot = dataParkingLot;
    }
}
