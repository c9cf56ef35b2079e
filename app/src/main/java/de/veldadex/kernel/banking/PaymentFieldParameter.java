package de.veldadex.kernel.banking;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Defines the concrete validation rules for a field.
 */
public final class PaymentFieldParameter implements Serializable {

    /** The field type. */
    final PaymentFieldType type;

    /** The minimum length of the field. */
    final long minLength;

    /** The maximum length of the field. */
    final long maxLength;

    /** The allowed characters. */
    final String allowedCharacters;

    /** The characters that can be replaced with another character to match the validation rules. */
    final ArrayList<PaymentReplacableCharacter> replacableCharacters;

    /**
     * Lengths are longs, and nothing here checks that minLength is at most maxLength.
     * allowedCharacters lists every permitted character in one string. replacableCharacters name
     * characters that can be turned into allowed ones, so input can pass instead of failing.
     */
    public PaymentFieldParameter(PaymentFieldType type, long minLength, long maxLength, String allowedCharacters, ArrayList<PaymentReplacableCharacter> replacableCharacters) {
        this.type = type;
        this.minLength = minLength;
        this.maxLength = maxLength;
        this.allowedCharacters = allowedCharacters;
        this.replacableCharacters = replacableCharacters;
    }

    /** The allowed characters. */
    public String getAllowedCharacters() {
        return allowedCharacters;
    }

    /** The maximum length of the field. */
    public long getMaxLength() {
        return maxLength;
    }

    /** The minimum length of the field. */
    public long getMinLength() {
        return minLength;
    }

    /** The characters that can be replaced with another character to match the validation rules. */
    public ArrayList<PaymentReplacableCharacter> getReplacableCharacters() {
        return replacableCharacters;
    }

    /** The field type. */
    public PaymentFieldType getType() {
        // Tells which field these rules belong to, matching the field passed to getFieldParameter.
        return type;
    }

    @Override
    public String toString() {
        return "PaymentFieldParameter{" + "type=" + type + "," + "minLength=" + minLength + "," + "maxLength=" + maxLength + "," + "allowedCharacters=" + allowedCharacters + "," + "replacableCharacters=" + replacableCharacters + "}";
    }
}
