/*
 * Sets the ClearApplicationDataInteractor of a DeleteDataActivity, storing it in
 * deleteLocalDataUseCase without checks or copying.
 */
package com.norvonor.veldadex.android.ui;

import de.veldadex.ui.interactor.login.ClearApplicationDataInteractor;


public final class DeleteDataActivityMembersInjector {
  public static void injectDeleteLocalDataUseCase(DeleteDataActivity instance,
                                                  ClearApplicationDataInteractor deleteLocalDataUseCase) {
    instance.deleteLocalDataUseCase = deleteLocalDataUseCase;
  }
}
