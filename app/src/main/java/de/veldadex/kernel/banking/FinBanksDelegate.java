package de.veldadex.kernel.banking;

import java.util.ArrayList;

/**
 * Implemented on the Java side and handed to FinBanksAPI.createFinBanks.
 */
public abstract class FinBanksDelegate {
    /** Called when a bank search has finished, with its results. */
    public abstract void searchBanksDidFinish(String searchBankID, String searchBankName, ArrayList<FinBanksSearchResult> special, ArrayList<FinBanksSearchResult> results);
}
