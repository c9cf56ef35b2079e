/*
 * Holds a country's code, display name and emoji as three strings, set once in the constructor and
 * returned unchanged by plain getters.
 */
package de.veldadex.kernel.banking;

import androidx.annotation.NonNull;

import java.io.Serializable;

public final class BankCountry implements Serializable {
    public static final String COUNTRYCODE_WORLDWIDE = "";

    final String countryCode;

    final String name;

    final String emoji;

    public BankCountry(
            @NonNull String countryCode,
            @NonNull String name,
            @NonNull String emoji) {
        this.countryCode = countryCode;
        this.name = name;
        this.emoji = emoji;
    }

    @NonNull
    public String getCountryCode() {
        return countryCode;
    }

    @NonNull
    public String getEmoji() {
        return emoji;
    }

    @NonNull
    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        // The fields are joined as they are. The @NonNull hints are not enforced at runtime, so a
        // null that got past them would print as the text null rather than throw.
        return "BankCountry{" +
                "countryCode=" + countryCode + "," +
                "name=" + name + "," +
                "emoji=" + emoji +
                "}";
    }
}
