/*
 * One entry in a provider search result: a required address id and name, plus an optional category
 * and an optional financial category identifier, all fixed at construction.
 */
package de.veldadex.kernel.banking;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;

public final class CancelContractProvider implements Serializable {
    final String addressID;

    final String name;

    final String category;

    /**
     * category and financialCategoryIdentifier are separate nullable strings. Either can be null
     * without the other, and toString prints a missing one as null.
     */
    final String financialCategoryIdentifier;

    public CancelContractProvider(
            @NonNull String addressID,
            @NonNull String name,
            @Nullable String category,
            @Nullable String financialCategoryIdentifier) {
        this.addressID = addressID;
        this.name = name;
        this.category = category;
        this.financialCategoryIdentifier = financialCategoryIdentifier;
    }

    @NonNull
    public String getAddressID() {
        return addressID;
    }

    @Nullable
    public String getCategory() {
        return category;
    }

    @Nullable
    public String getFinancialCategoryIdentifier() {
        return financialCategoryIdentifier;
    }

    @NonNull
    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "CancelContractProvider{" +
                "addressID=" + addressID + "," +
                "name=" + name + "," +
                "category=" + category + "," +
                "financialCategoryIdentifier=" + financialCategoryIdentifier +
                "}";
    }
}
