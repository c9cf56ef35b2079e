package de.veldadex.kernel.banking;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Set of login id field infos
 */
public final class LoginID implements Serializable {

    /** Fields to concatenate for the login. */
    final ArrayList<LoginIDField> fields;

    /** The string that should be placed in between the fields on concatenation. */
    final String concatenationSeparator;

    /**
     * The field list is kept by reference, not copied, so later changes to it show through
     * getFields.
     */
    public LoginID(ArrayList<LoginIDField> fields, String concatenationSeparator) {
        this.fields = fields;
        this.concatenationSeparator = concatenationSeparator;
    }

    public String getConcatenationSeparator() {
        return concatenationSeparator;
    }

    public ArrayList<LoginIDField> getFields() {
        return fields;
    }

    @Override
    public String toString() {
        return "LoginID{" + "fields=" + fields + "," + "concatenationSeparator=" + concatenationSeparator + "}";
    }
}
