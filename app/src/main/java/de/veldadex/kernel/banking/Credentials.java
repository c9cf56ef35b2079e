/*
 * Holds a login ID, a secondary login ID and a password as final strings set once by the
 * constructor. The constructor checks none of them, so any may be null as far as this class is
 * concerned. The getters return them unchanged, and toString prints all three fields.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;

public final class Credentials implements Serializable {
    final String loginID;

    final String secondaryLoginID;

    final String password;

    public Credentials(String loginID, String secondaryLoginID, String password) {
        this.loginID = loginID;
        this.secondaryLoginID = secondaryLoginID;
        this.password = password;
    }

    public String getLoginID() {
        return loginID;
    }

    public String getPassword() {
        return password;
    }

    public String getSecondaryLoginID() {
        return secondaryLoginID;
    }

    @Override
    public String toString() {
        return "Credentials{" +
                "loginID=" + this.loginID + "," +
                "secondaryLoginID=" + this.secondaryLoginID + "," +
                "password=" + this.password +
        "}";
    }
}
