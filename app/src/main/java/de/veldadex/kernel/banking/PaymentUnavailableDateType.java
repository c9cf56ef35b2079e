package de.veldadex.kernel.banking;

/**
 *  the type of an unavailable date
 */
public enum PaymentUnavailableDateType {
    /**
     *  date of saturdays
     */
    SATURDAY,
    /**
     *  date of sundays
     */
    SUNDAY,
    /**
     *  date of all other reasons
     */
    OTHER
}
