package de.veldadex.kernel.licensing;

/**
 * Email validation request type
 */
public enum EmailValidationRequestType {

    /**
     * The current customer should register or update a new email address
     */
    CREATENEW,

    /**
     * The current customer should log in to an existing customer id
     */
    LOGINEXISTING,

    /**
     * A new customer should register an email address which is already used by another device.
     */
    ALREADYVALIDATED
}
