/*
 * Carries a challenge string and a response string, with a SecretType that marks which kind of
 * secret the pair is. All three values are fixed at construction and returned unchanged by the
 * getters.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;

public final class Secret implements Serializable {

    final String challenge;
    final String response;
    final SecretType secretType;

    public Secret(String challenge, String response, SecretType secretType) {
        this.challenge = challenge;
        this.response = response;
        this.secretType = secretType;
    }

    public String getChallenge() {
        return challenge;
    }

    public String getResponse() {
        return response;
    }

    public SecretType getSecretType() {
        return secretType;
    }

    @Override
    public String toString() {
        return "Secret{" +
                "challenge=" + challenge +
                ",response=" + response +
                ",secretType=" + secretType +
                "}";
    }
}
