/*
 * Fills four fields of an EditProfileFragment: interactors to read and to save the profile, a
 * logout interactor and a DeleteVeldadexIdUseCase. Each setter is a single assignment, so the
 * calls can run in any order.
 */
package app.screens;

import de.veldadex.ui.interactor.LogoutInteractor;
import de.veldadex.ui.interactor.ProfileInfoInteractor;
import de.veldadex.ui.interactor.SaveProfileInteractor;
import de.veldadex.ui.interactor.deleteaccount.DeleteVeldadexIdUseCase;

public final class UserProfileMembersInjector {
    public static void injectGetUserUseCase(EditProfileFragment instance, ProfileInfoInteractor profileInfoInteractor) {
        instance.getUserUseCase = profileInfoInteractor;
    }

    public static void injectUpdateProfileInfoUseCase(EditProfileFragment instance, SaveProfileInteractor saveProfileInteractor) {
        instance.updateProfileInfoUseCase = saveProfileInteractor;
    }

    /**
     * Logout and delete are held in separate fields, set by this setter and the next.
     */
    public static void injectLogoutUseCase(EditProfileFragment instance, LogoutInteractor logoutInteractor) {
        instance.logoutUseCase = logoutInteractor;
    }

    public static void injectDeleteVeldadexIdUseCase(EditProfileFragment instance, DeleteVeldadexIdUseCase deleteVeldadexIdUseCase) {
        instance.deleteVeldadexIdUseCase = deleteVeldadexIdUseCase;
    }
}
