/*
 * Lists three kinds of UpdatedData update: EMPTY, DATE, STRING.
 */
package de.veldadex.kernel.banking;

public enum UpdatedDataType {
    EMPTY,
    DATE,
    STRING;
}
