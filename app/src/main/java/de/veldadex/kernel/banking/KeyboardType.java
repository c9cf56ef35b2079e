/*
 * The keyboard kinds an InputField can request for entering its value.
 */
package de.veldadex.kernel.banking;

public enum KeyboardType {
    ASCIICAPABLE,
    NUMBERPAD,
    EMAILADDRESS,
    PHONEPAD;
}
