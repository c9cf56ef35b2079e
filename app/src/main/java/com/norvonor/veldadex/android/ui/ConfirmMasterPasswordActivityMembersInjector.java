/*
 * Sets the SecureKeyboardInteractor of a ConfirmMasterPasswordActivity by direct field assignment
 * with no null check, and a later call replaces the value.
 */
package com.norvonor.veldadex.android.ui;

import de.veldadex.ui.interactor.SecureKeyboardInteractor;


public final class ConfirmMasterPasswordActivityMembersInjector {
    public static void injectSecureKeyboardStateUseCase(ConfirmMasterPasswordActivity instance,
                                                        SecureKeyboardInteractor secureKeyboardStateUseCase) {
        instance.secureKeyboardStateUseCase = secureKeyboardStateUseCase;
    }
}
