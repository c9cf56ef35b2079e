/*
 * Static setters that write collaborators into fields of the Application instance passed in, one
 * field per method. Each method only assigns, so a null argument is stored as is and a second call
 * replaces the earlier value. Nothing here orders the calls or reads the fields back; the caller
 * builds every object and hands it in.
 */
package com.norvonor.veldadex.android;

import app.alerts.ErrorAlertHandler;
import app.di.coordinators.ManagementAlerts;
import app.di.presenters.NotificationQueue;
import de.veldadex.kernel.DataReceiver;
import de.veldadex.kernel.licensing.ManagementAPI;
import de.veldadex.ui.interactor.SessionProgressInteractor;
import de.veldadex.ui.interactor.assembly.IsAppLockedUseCase;
import de.veldadex.ui.interactor.assembly.LockTimerInteractor;

/**
 * Final and without fields of its own; all state it touches lives on the Application argument.
 */
public final class ApplicationInjector
{
  /**
   * Assigns the field directly, so the field must stay visible from this package; a null instance
   * throws NullPointerException.
   */
  public static void injectDataReceiver(Application instance, DataReceiver object)
  {
    instance.dataReceiver = object;
  }

  public static void injectKernelErrorAlertQueue(Application instance, ErrorAlertHandler object)
  {
    instance.kernelErrorAlertQueue = object;
  }

  public static void injectManagementDataErrorAlertQueue(Application instance, ManagementAlerts object)
  {
    instance.managementDataErrorAlertQueue = object;
  }

  public static void injectRefreshProgressUseCase(Application instance,
      SessionProgressInteractor object)
  {
    instance.refreshProgressUseCase = object;
  }

  public static void injectLockAppUseCase(Application instance, LockTimerInteractor object)
  {
    instance.lockAppUseCase = object;
  }

  public static void injectIsAppLockedUseCase(Application instance, IsAppLockedUseCase object)
  {
    instance.isAppLockedUseCase = object;
  }

  public static void injectManagementAPI(Application instance, ManagementAPI object)
  {
    instance.managementAPI = object;
  }

  public static void injectNotificationQueue(Application instance, NotificationQueue object)
  {
    instance.notificationQueue = object;
  }
}
