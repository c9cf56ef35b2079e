/*
 * How suggestions are shown for a TextInputItem: none, inline or page.
 */
package de.veldadex.kernel.banking;

public enum TextInputItemSuggestionsType {
    NONE,
    INLINE,
    PAGE;
}
