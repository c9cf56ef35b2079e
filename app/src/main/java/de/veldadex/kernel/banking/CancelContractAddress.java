/*
 * Holds an address used in contract cancellation: an id, an email, a name, a street, a combined
 * zip-and-city line and a full location string. All six are non-null strings, set once.
 */
package de.veldadex.kernel.banking;

import androidx.annotation.NonNull;

import java.io.Serializable;

public final class CancelContractAddress implements Serializable {
    final String id;

    final String email;

    final String name;

    final String street;

    /**
     * zipCity and fullLocation are stored separately, and the constructor derives neither from the
     * other or from street, so nothing here keeps them consistent.
     */
    final String zipCity;

    final String fullLocation;

    public CancelContractAddress(
            @NonNull String id,
            @NonNull String email,
            @NonNull String name,
            @NonNull String street,
            @NonNull String zipCity,
            @NonNull String fullLocation) {
        this.id = id;
        this.email = email;
        this.name = name;
        this.street = street;
        this.zipCity = zipCity;
        this.fullLocation = fullLocation;
    }

    @NonNull
    public String getEmail() {
        return email;
    }

    @NonNull
    public String getFullLocation() {
        return fullLocation;
    }

    @NonNull
    public String getId() {
        return id;
    }

    @NonNull
    public String getName() {
        return name;
    }

    @NonNull
    public String getStreet() {
        return street;
    }

    @NonNull
    public String getZipCity() {
        return zipCity;
    }

    @Override
    public String toString() {
        // All six strings are printed, including the email, so logging this object writes the
        // email text out.
        return "CancelContractAddress{" +
                "id=" + id + "," +
                "email=" + email + "," +
                "name=" + name + "," +
                "street=" + street + "," +
                "zipCity=" + zipCity + "," +
                "fullLocation=" + fullLocation +
                "}";
    }
}
