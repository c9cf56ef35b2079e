/*
 * Kinds of InputItem; each kind except NONE and IBAN has its own detail slot there.
 */
package de.veldadex.kernel.banking;

public enum InputItemType {
    NONE,
    TEXT,
    IBAN,
    DATE,
    CHOICE,
    ADDRESS,
    ZIP,
    CONSUMPTION,
    PHONE;
}
