/*
 * Abstract callbacks that another layer implements: contracts for a list of IBANs, subscription
 * and version flags, and the promotion consent string.
 */
package de.veldadex.kernel.banking;

import java.util.ArrayList;

public abstract class GlobalNewsDataProvider {
    public abstract ArrayList<Contract> contracts(ArrayList<String> accountIBANs);

    public abstract boolean hasActiveSubscription();

    public abstract boolean hasFreeVersion();

    public abstract boolean isUsingTestVersion();

    public abstract String promotionConsent();
}
