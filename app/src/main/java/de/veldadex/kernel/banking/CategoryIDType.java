/*
 * Lists the three values that the type field of a CategoryID can take.
 */
package de.veldadex.kernel.banking;

public enum CategoryIDType {
    NONE,
    DATABASEID,
    CREATIONIDENTIFIER;
}
