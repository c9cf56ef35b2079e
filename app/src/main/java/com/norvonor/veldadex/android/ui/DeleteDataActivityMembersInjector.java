package com.norvonor.veldadex.android.ui;

import de.veldadex.ui.interactor.login.ClearApplicationDataInteractor;

import f.b;

public final class DeleteDataActivityMembersInjector implements b<DeleteDataActivity> {
  /**
   * Writes the field directly, and a null argument is stored as given.
   */
  public static void injectDeleteLocalDataUseCase(DeleteDataActivity instance,
                                                  ClearApplicationDataInteractor deleteLocalDataUseCase) {
    instance.deleteLocalDataUseCase = deleteLocalDataUseCase;
  }
}
