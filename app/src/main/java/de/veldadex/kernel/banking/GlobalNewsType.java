/*
 * The two kinds a GlobalNews item can be: information or promotion.
 */
package de.veldadex.kernel.banking;

public enum GlobalNewsType {
    INFORMATION,
    PROMOTION;
}
