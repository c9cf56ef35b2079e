/*
 * Places the collaborators VeldeLixFragment uses into its fields by direct assignment, which works
 * only because those fields are visible within this package.
 */
package app.screens;

import de.veldadex.ui.interactor.EmailCodeValidator;
import de.veldadex.ui.interactor.EmailValidationInteractor;
import de.veldadex.ui.interactor.SaveProfileInteractor;
import de.veldadex.util.validation.EmailValidator;

/**
 * Fills four independent fields on VeldeLixFragment. No setter checks for null, and none
 * sets another's field.
 */
public final class EmailValidationMembersInjector2 {

    /**
     * Stores an EmailValidationInteractor; calling again overwrites the earlier value rather than
     * adding a second one.
     */
    public static void injectValidateEmailUseCase(VeldeLixFragment veldeLixFragment, EmailValidationInteractor emailValidationInteractor) {
        veldeLixFragment.validateEmailUseCase = emailValidationInteractor;
    }

    /**
     * Receives an EmailCodeValidator, a different type from the EmailValidator set by
     * injectEmailValidator.
     */
    public static void injectValidateCodeUseCase(VeldeLixFragment veldeLixFragment, EmailCodeValidator emailCodeValidator) {
        veldeLixFragment.validateCodeUseCase = emailCodeValidator;
    }

    public static void injectEmailValidator(VeldeLixFragment veldeLixFragment, EmailValidator emailValidator) {
        veldeLixFragment.emailValidator = emailValidator;
    }

    /**
     * A SaveProfileInteractor goes into the field named updateProfileInfoUseCase.
     */
    public static void injectUpdateProfileInfoUseCase(VeldeLixFragment veldeLixFragment, SaveProfileInteractor saveProfileInteractor) {
        veldeLixFragment.updateProfileInfoUseCase = saveProfileInteractor;
    }
}
