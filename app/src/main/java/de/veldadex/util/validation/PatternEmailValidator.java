package de.veldadex.util.validation;

import android.util.Patterns;

public class PatternEmailValidator implements EmailValidator {

    @Override
    public boolean isValidEmail(String email) {
        // matches() requires the whole string to fit Android's Patterns.EMAIL_ADDRESS expression,
        // not just part of it.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

}
