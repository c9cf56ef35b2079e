/*
 * Wires an EditEmailFragment with two validation interactors and an EmailValidator, each by one
 * setter that copies the reference into a field. Nothing ties the three calls together, so they
 * can run in any order, and a null argument is stored as it is.
 */
package app.screens;

import de.veldadex.ui.interactor.EmailCodeValidator;
import de.veldadex.ui.interactor.EmailValidationInteractor;
import de.veldadex.util.validation.EmailValidator;

public final class EmailValidationMembersInjector {
    public static void injectValidateEmailUseCase(EditEmailFragment instance, EmailValidationInteractor emailValidationInteractor) {
        instance.validateEmailUseCase = emailValidationInteractor;
    }

    public static void injectValidateCodeUseCase(EditEmailFragment instance, EmailCodeValidator emailCodeValidator) {
        instance.validateCodeUseCase = emailCodeValidator;
    }

    public static void injectEmailValidator(EditEmailFragment instance, EmailValidator emailValidator) {
        instance.emailValidator = emailValidator;
    }
}
