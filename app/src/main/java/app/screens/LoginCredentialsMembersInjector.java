/*
 * Gives a ChangeLoginCredentialsFragment a login interactor and a secure keyboard interactor by
 * direct field assignment, and the two calls are independent. The login interactor is stored under
 * saveLoginCredentialsUseCase.
 */
package app.screens;

import de.veldadex.ui.interactor.SecureKeyboardInteractor;
import de.veldadex.ui.interactor.login.LoginInteractor;

public final class LoginCredentialsMembersInjector {
    public static void injectSaveLoginCredentialsUseCase(ChangeLoginCredentialsFragment instance, LoginInteractor loginInteractor) {
        instance.saveLoginCredentialsUseCase = loginInteractor;
    }

    public static void injectSecureKeyboardStateUseCase(ChangeLoginCredentialsFragment instance, SecureKeyboardInteractor secureKeyboardInteractor) {
        instance.secureKeyboardStateUseCase = secureKeyboardInteractor;
    }
}
