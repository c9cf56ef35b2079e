/*
 * Pairs a character string with the string that replaces it, as one Serializable value. Both
 * fields are final and set once by the constructor without checks, so either may be null and the
 * character may span more than one char.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;

public final class PaymentReplacableCharacter implements Serializable {
    /**
     *  the character to replace
     */
    final String character;
    /**
     *  the replacement for the character
     */
    final String replacement;

    public PaymentReplacableCharacter(
            String character,
            String replacement) {
        this.character = character;
        this.replacement = replacement;
    }

    public String getCharacter() {
        return character;
    }

    public String getReplacement() {
        return replacement;
    }

    @Override
    public String toString() {
        return "PaymentReplacableCharacter{" +
                "character=" + character + "," +
                "replacement=" + replacement +
                "}";
    }
}
