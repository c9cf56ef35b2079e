/*
 * The five kinds of choice input that ChoiceInputItem.type selects between.
 */
package de.veldadex.kernel.banking;

public enum ChoiceInputItemType {
    CHECKBOX,
    SEGMENTS,
    SWITCH,
    ONEOF,
    MULTIPLEOF;
}
