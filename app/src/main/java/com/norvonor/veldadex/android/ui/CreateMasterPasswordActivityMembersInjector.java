/*
 * Supplies a CreateMasterPasswordActivity with six dependencies, each static method assigning its
 * argument directly to one package-visible field. Nothing is validated or copied, and a repeat
 * call overwrites the field. Every method targets a different field, so the calls may come in any
 * order, as long as all finish before the activity reads them.
 */
package com.norvonor.veldadex.android.ui;

import android.content.SharedPreferences;

import app.di.storage.LockScreenGate;

import de.veldadex.ui.interactor.FetchLicenseInteractor;
import de.veldadex.ui.interactor.InitializeAppUseCase;
import de.veldadex.ui.interactor.SecureKeyboardInteractor;
import de.veldadex.ui.interactor.assembly.StorePasswordUseCase;


public final class CreateMasterPasswordActivityMembersInjector {
    public static void injectInitializeAppUseCase(CreateMasterPasswordActivity instance,
                                                  InitializeAppUseCase initializeAppUseCase) {
        instance.initializeAppUseCase = initializeAppUseCase;
    }

    /**
     * StorePasswordUseCase and InitializeAppUseCase go into separate fields, so setting one does
     * not provide the other.
     */
    public static void injectStorePasswordUseCase(CreateMasterPasswordActivity instance,
                                                  StorePasswordUseCase storePasswordUseCase) {
        instance.storePasswordUseCase = storePasswordUseCase;
    }

    /**
     * The field appLocker holds a LockScreenGate; the field name and the type differ.
     */
    public static void injectAppLocker(CreateMasterPasswordActivity instance, LockScreenGate appLocker) {
        instance.appLocker = appLocker;
    }

    public static void injectSharedPreferences(CreateMasterPasswordActivity instance,
                                               SharedPreferences sharedPreferences) {
        instance.sharedPreferences = sharedPreferences;
    }

    public static void injectSecureKeyboardStateUseCase(CreateMasterPasswordActivity instance,
                                                        SecureKeyboardInteractor secureKeyboardStateUseCase) {
        instance.secureKeyboardStateUseCase = secureKeyboardStateUseCase;
    }

    /**
     * getLicenceHandlerUseCase receives a FetchLicenseInteractor, the same type that
     * LockScreenActivityMembersInjector injects under the same field name.
     */
    public static void injectGetLicenceHandlerUseCase(CreateMasterPasswordActivity instance,
                                                      FetchLicenseInteractor getLicenceHandlerUseCase) {
        instance.getLicenceHandlerUseCase = getLicenceHandlerUseCase;
    }
}
