/*
 * Chooses between creating a new store and opening an existing one.
 */
package de.veldadex.kernel.banking;

public enum StoreOpenMode {
    CREATENEW,
    OPENEXISTING;
}
