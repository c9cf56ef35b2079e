/*
 * Lists five kinds of input a user interaction can request.
 */
package de.veldadex.kernel.banking;

public enum UserInteractionInputType {
    NONE,
    TEXT,
    PASSWORD,
    CHALLENGE,
    CHALLENGECONFIRMATION;
}
