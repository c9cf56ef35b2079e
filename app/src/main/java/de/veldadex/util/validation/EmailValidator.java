/*
 * Contract for deciding whether a string is a well-formed email address.
 */
package de.veldadex.util.validation;

public interface EmailValidator {

    boolean isValidEmail(String email);
}
