/*
 * Immutable error record holding a numeric code, an identifier, display text, the IDs of the login
 * and account involved, a crash report and an alert button. The class also holds a table of named
 * long codes with the same type as internalCode, so callers can compare getInternalCode() against
 * them. Because it is named Error, inside this package it hides java.lang.Error unless that class
 * is written fully qualified.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;

public final class Error implements Serializable {
    /**
     * All eight values are stored as given; the String IDs and crashReport may be null and then
     * print as null in toString.
     */
    public Error(
            long internalCode,
            String internalIdentifier,
            String title,
            String message,
            String loginKernelObjectID,
            String accountKernelObjectID,
            String crashReport,
            ErrorAlertButton button) {
        this.internalCode = internalCode;
        this.internalIdentifier = internalIdentifier;
        this.title = title;
        this.message = message;
        this.loginKernelObjectID = loginKernelObjectID;
        this.accountKernelObjectID = accountKernelObjectID;
        this.crashReport = crashReport;
        this.button = button;
    }

    public String getAccountKernelObjectID() {
        return accountKernelObjectID;
    }

    public ErrorAlertButton getButton() {
        return button;
    }

    public String getCrashReport() {
        return crashReport;
    }

    /**
     * Primitive long, so it is never null; compare it with the constants below to tell error kinds
     * apart.
     */
    public long getInternalCode() {
        return internalCode;
    }

    public String getInternalIdentifier() {
        return internalIdentifier;
    }

    public String getLoginKernelObjectID() {
        return loginKernelObjectID;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return "Error{" +
                "internalCode=" + internalCode +
                ",internalIdentifier=" + internalIdentifier +
                ",title=" + title +
                ",message=" + message +
                ",loginKernelObjectID=" + loginKernelObjectID +
                ",accountKernelObjectID=" + accountKernelObjectID +
                ",crashReport=" + crashReport +
                ",button=" + button +
        "}";
    }

    /*package*/ final long internalCode;
    /*package*/ final String internalIdentifier;
    /*package*/ final String title;
    /*package*/ final String message;
    /*package*/ final String loginKernelObjectID;
    /*package*/ final String accountKernelObjectID;
    /*package*/ final String crashReport;
    /*package*/ final ErrorAlertButton button;
    /**
     * No two of these values are equal, but they are not declared in ascending order (110 follows
     * 200, and 305 comes before 300), so look a code up by name, not by its position.
     */
    public static final long INITWRONGPASSWORD = 10;
    public static final long INVALIDCONFIGURATION = 11;
    public static final long INITSTOREEXISTS = 12;
    public static final long INITSTORENOTFOUND = 13;
    public static final long PASSWORDSIZEWRONG = 14;
    public static final long REKEYERROR = 20;
    public static final long UNKNOWNBANKID = 100;
    public static final long UNKNOWNLOGIN = 101;
    public static final long UNKNOWNACCOUNT = 102;
    public static final long CAPABILITYUNAVAILABLE = 200;
    public static final long LOGINWITHOUTACCOUNTS = 110;
    public static final long WEBCONNECTERROR = 500;
    public static final long WEBCONNECTCRASH = 501;
    public static final long WRONGCREDENTIALS = 400;
    public static final long FINTSEXCEPTION = 305;
    public static final long FINTSERROR = 300;
    public static final long FINTSWARNING = 301;
    public static final long FINTSCONNECTION = 302;
    public static final long FINTSNORESPONSE = 303;
    public static final long FINTSMAINTENANCE = 304;
    public static final long FINTSSTATUS = 306;
    public static final long FINTSEMPTYUPD = 310;
    public static final long INTERNALERROR = 600;
    public static final long NOTSUCCEEDEDERROR = 601;
    public static final long USERINTERACTIONREQUESTEDERROR = 602;
    public static final long PROVOKEAPPLICATIONEXCEPTION = 700;
}
