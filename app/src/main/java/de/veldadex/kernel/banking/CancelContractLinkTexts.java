/*
 * Holds two lists of LinkTextElement, one for each terms-of-use checkbox text. Each text is
 * therefore a sequence of elements rather than a single string.
 */
package de.veldadex.kernel.banking;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;

public final class CancelContractLinkTexts implements Serializable {
    /**
     * Both lists are stored and returned by reference, not copied. Adding to either list after
     * construction changes what its getter returns.
     */
    final ArrayList<LinkTextElement> termsOfUseDataTransferalCheckboxText;

    final ArrayList<LinkTextElement> termsOfUseAboalarmTermsOfUseCheckboxText;

    public CancelContractLinkTexts(
            @NonNull ArrayList<LinkTextElement> termsOfUseDataTransferalCheckboxText,
            @NonNull ArrayList<LinkTextElement> termsOfUseAboalarmTermsOfUseCheckboxText) {
        this.termsOfUseDataTransferalCheckboxText = termsOfUseDataTransferalCheckboxText;
        this.termsOfUseAboalarmTermsOfUseCheckboxText = termsOfUseAboalarmTermsOfUseCheckboxText;
    }

    @NonNull
    public ArrayList<LinkTextElement> getTermsOfUseAboalarmTermsOfUseCheckboxText() {
        return termsOfUseAboalarmTermsOfUseCheckboxText;
    }

    @NonNull
    public ArrayList<LinkTextElement> getTermsOfUseDataTransferalCheckboxText() {
        return termsOfUseDataTransferalCheckboxText;
    }

    @Override
    public String toString() {
        // The lists print through ArrayList.toString, with their elements in stored order.
        return "CancelContractLinkTexts{" +
                "termsOfUseDataTransferalCheckboxText=" + termsOfUseDataTransferalCheckboxText + "," +
                "termsOfUseAboalarmTermsOfUseCheckboxText=" + termsOfUseAboalarmTermsOfUseCheckboxText +
                "}";
    }
}
