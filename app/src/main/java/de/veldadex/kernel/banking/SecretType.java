/*
 * Kinds of secret: password, password update or security question.
 */
package de.veldadex.kernel.banking;

public enum SecretType {
    PASSWORD,
    PASSWORDUPDATE,
    SECURITYQUESTION;
}
