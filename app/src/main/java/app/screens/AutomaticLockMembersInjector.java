/*
 * Fills twelve fields of a SettingsFragment, one static method per field, and each method only
 * assigns its argument, with no check and no return value. Because the fields are written directly
 * from this package, none of them can be private. No method reads a field that another one sets,
 * so the calls need no fixed order. Each call overwrites whatever the field held before, and the
 * fragment sees a dependency only after its setter has run.
 */
package app.screens;

import app.di.presenters.NotificationQueue;
import app.backup.PreferenceStore;
import de.veldadex.ui.interactor.FingerprintPermissionInteractor;
import de.veldadex.ui.interactor.ProfileInfoInteractor;
import de.veldadex.ui.interactor.SecureKeyboardInteractor;
import de.veldadex.ui.interactor.lockthreshold.GetCurrentAutomaticLockIntervalUseCase;
import de.veldadex.ui.interactor.lockthreshold.UpdateAutomaticLockIntervalUseCase;
import de.veldadex.ui.interactor.deleteaccount.IsVeldadexIdConnectedUseCase;
import de.veldadex.ui.interactor.assembly.CheckPasswordUseCase;
import de.veldadex.ui.interactor.bankprotocols.ProtocolPermissionQuery;
import de.veldadex.ui.interactor.bankprotocols.ProtocolPermissionToggle;
import de.veldadex.util.fingerprint.FingerprintAuthHelper;

public final class AutomaticLockMembersInjector {
    public static void injectIsVeldadexIdConnectedUseCase(SettingsFragment instance, IsVeldadexIdConnectedUseCase isVeldadexIdConnectedUseCase) {
        instance.isVeldadexIdConnectedUseCase = isVeldadexIdConnectedUseCase;
    }

    /**
     * Only the getter use case is stored here. The update use case is set by the next method into
     * a separate field, and the caller may pass unrelated objects for the two.
     */
    public static void injectGetCurrentAutomaticLockIntervalUseCase(SettingsFragment instance, GetCurrentAutomaticLockIntervalUseCase getCurrentAutomaticLockIntervalUseCase) {
        instance.getCurrentAutomaticLockIntervalUseCase = getCurrentAutomaticLockIntervalUseCase;
    }

    public static void injectUpdateAutomaticLockIntervalUseCase(SettingsFragment instance, UpdateAutomaticLockIntervalUseCase updateAutomaticLockIntervalUseCase) {
        instance.updateAutomaticLockIntervalUseCase = updateAutomaticLockIntervalUseCase;
    }

    /**
     * The ProfileInfoInteractor is stored in the field named getUserUseCase. EditProfileFragment
     * gets the same type into a field with the same name through UserProfileMembersInjector.
     */
    public static void injectGetUserUseCase(SettingsFragment instance, ProfileInfoInteractor profileInfoInteractor) {
        instance.getUserUseCase = profileInfoInteractor;
    }

    /**
     * The protocol permission query and the toggle are set by this method and the next into two
     * separate fields.
     */
    public static void injectIsProtocolCollectionAllowedUseCase(SettingsFragment instance, ProtocolPermissionQuery protocolPermissionQuery) {
        instance.isProtocolCollectionAllowedUseCase = protocolPermissionQuery;
    }

    public static void injectUpdateProtocolCollectionPermissionUseCase(SettingsFragment instance, ProtocolPermissionToggle protocolPermissionToggle) {
        instance.updateProtocolCollectionPermissionUseCase = protocolPermissionToggle;
    }

    /**
     * The fingerprint interactor, the password check and the FingerprintAuthHelper set here and
     * below are the same three types that PasswordMembersInjector gives
     * ChangeMasterPasswordScreen.
     */
    public static void injectFingerprintStateUseCase(SettingsFragment instance, FingerprintPermissionInteractor fingerprintPermissionInteractor) {
        instance.fingerprintStateUseCase = fingerprintPermissionInteractor;
    }

    public static void injectCheckPasswordUseCase(SettingsFragment instance, CheckPasswordUseCase checkPasswordUseCase) {
        instance.checkPasswordUseCase = checkPasswordUseCase;
    }

    public static void injectFingerPrintAuthHelper(SettingsFragment instance, FingerprintAuthHelper fingerprintAuthHelper) {
        instance.fingerPrintAuthHelper = fingerprintAuthHelper;
    }

    public static void injectSecureKeyboardStateUseCase(SettingsFragment instance, SecureKeyboardInteractor secureKeyboardInteractor) {
        instance.secureKeyboardStateUseCase = secureKeyboardInteractor;
    }

    public static void injectNotificationQueue(SettingsFragment instance, NotificationQueue notificationQueue) {
        instance.notificationQueue = notificationQueue;
    }

    /**
     * The PreferenceStore is stored in the field named preferencesKeyValueStorage.
     */
    public static void injectPreferencesKeyValueStorage(SettingsFragment instance, PreferenceStore preferenceStore) {
        instance.preferencesKeyValueStorage = preferenceStore;
    }
}
