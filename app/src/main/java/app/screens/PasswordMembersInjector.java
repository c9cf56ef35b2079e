/*
 * Supplies a ChangeMasterPasswordScreen with five collaborators: one to change the master
 * password, one to check a password, two for fingerprint state and authentication, and one for
 * secure keyboard state. Each static method writes one argument into one field, so no call relies
 * on another. A repeated call simply replaces the earlier reference.
 */
package app.screens;

import de.veldadex.ui.interactor.FingerprintPermissionInteractor;
import de.veldadex.ui.interactor.SecureKeyboardInteractor;
import de.veldadex.ui.interactor.assembly.ChangeMasterPasswordUseCase;
import de.veldadex.ui.interactor.assembly.CheckPasswordUseCase;
import de.veldadex.util.fingerprint.FingerprintAuthHelper;

public final class PasswordMembersInjector {
    public static void injectChangeMasterPasswordUseCase(ChangeMasterPasswordScreen instance, ChangeMasterPasswordUseCase changeMasterPasswordUseCase) {
        instance.changeMasterPasswordUseCase = changeMasterPasswordUseCase;
    }

    public static void injectCheckPasswordUseCase(ChangeMasterPasswordScreen instance, CheckPasswordUseCase checkPasswordUseCase) {
        instance.checkPasswordUseCase = checkPasswordUseCase;
    }

    /**
     * The fingerprint interactor and the FingerprintAuthHelper set here and next are the same
     * types that SettingsFragment receives through AutomaticLockMembersInjector.
     */
    public static void injectFingerprintStateUseCase(ChangeMasterPasswordScreen instance, FingerprintPermissionInteractor fingerprintPermissionInteractor) {
        instance.fingerprintStateUseCase = fingerprintPermissionInteractor;
    }

    public static void injectFingerPrintAuthHelper(ChangeMasterPasswordScreen instance, FingerprintAuthHelper fingerprintAuthHelper) {
        instance.fingerPrintAuthHelper = fingerprintAuthHelper;
    }

    public static void injectSecureKeyboardStateUseCase(ChangeMasterPasswordScreen instance, SecureKeyboardInteractor secureKeyboardInteractor) {
        instance.secureKeyboardStateUseCase = secureKeyboardInteractor;
    }
}
