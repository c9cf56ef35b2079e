package de.veldadex.kernel.licensing;

/**
 * Adding, removing or reordering constants changes ordinal() and the order of values(), so
 * anything that stores or passes these by position would shift.
 */
public enum Feature {

    /**
     * The subscription page should be shown.
     */
    SUBSCRIPTION,

    /**
     * The user can submit tickets.
     */
    CONTACTSUPPORT,

    /**
     * The user can add new logins.
     */
    ADDLOGIN,

    /**
     * The user can perform synchronizations.
     */
    SYNCHRONIZELOGIN,

    /**
     * The user can already import data.
     */
    BANKINGFETCH,

    /**
     * The user can settle transfer & direct debits.
     */
    PAYMENT,

    /**
     * The user can add reoccuring payments
     */
    DIRECTDEBIT,

    /**
     * The user can customize the app icon.
     */
    APPICON,

    /**
     * The user can access hidden timeline dates.
     */
    HIDDENTIMELINE,

    /**
     * The user can customize his reports.
     */
    EXPORTBRANDING
}
