package de.veldadex.kernel.banking;

import java.io.Serializable;

/**
 * One field of a login ID with informations for the format
 */
public final class LoginIDField implements Serializable {

    /** Field identifier */
    final String loginID;

    /** Keyboard type for the field. */
    final KeyboardType keyboardType;

    /** Minimal length of the field. */
    final int minLength;

    /** Maximal length of the field. */
    final int maxLength;

    /**
     * Lengths are stored as given. Nothing checks that minLength is at most maxLength or that
     * either is non-negative. Here loginID names the field, not a user.
     */
    public LoginIDField(String loginID, KeyboardType keyboardType, int minLength, int maxLength) {
        this.loginID = loginID;
        this.keyboardType = keyboardType;
        this.minLength = minLength;
        this.maxLength = maxLength;
    }

    public KeyboardType getKeyboardType() {
        return keyboardType;
    }

    public String getLoginID() {
        return loginID;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public int getMinLength() {
        return minLength;
    }

    @Override
    public String toString() {
        return "LoginIDField{" + "loginID=" + loginID + "," + "keyboardType=" + keyboardType + "," + "minLength=" + minLength + "," + "maxLength=" + maxLength + "}";
    }
}
