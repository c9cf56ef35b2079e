/*
 * Holds the content of one product group's detail screen: the group, its purchasable products with
 * their labels, small-print entries, terms and privacy wording and button captions.
 * PaywallModel.groupDetails returns one, and each getter hands back its field unchanged.
 */
package de.veldadex.kernel.licensing;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field makes previously serialized instances fail to deserialize with
 * InvalidClassException.
 */
public final class PaywallGroupDetails implements Serializable {
    final String title;
    final ProductGroup group;
    /**
     * The getter returns this same list, not a copy, so edits made through it change this
     * instance; final only stops the reference being replaced.
     */
    final ArrayList<PaywallProduct> products;
    final String smallPrintTitle;
    /**
     * Each entry is a PaywallTitleText, so every small-print item carries its own title, text and
     * icon name, while smallPrintTitle heads the whole list.
     */
    final ArrayList<PaywallTitleText> smallPrints;
    final String termsAndPrivacyText;
    final String termsLinkText;
    final String privacyLinkText;
    final String back;
    final String cancel;
    final String restore;
    final String buy;

    /**
     * Stores each argument as given without null checks; a null list is kept and only fails when a
     * caller iterates it.
     */
    public PaywallGroupDetails(
        String title,
        ProductGroup group,
        ArrayList<PaywallProduct> products,
        String smallPrintTitle,
        ArrayList<PaywallTitleText> smallPrints,
        String termsAndPrivacyText,
        String termsLinkText,
        String privacyLinkText,
        String back,
        String cancel,
        String restore,
        String buy) {
        this.title = title;
        this.group = group;
        this.products = products;
        this.smallPrintTitle = smallPrintTitle;
        this.smallPrints = smallPrints;
        this.termsAndPrivacyText = termsAndPrivacyText;
        this.termsLinkText = termsLinkText;
        this.privacyLinkText = privacyLinkText;
        this.back = back;
        this.cancel = cancel;
        this.restore = restore;
        this.buy = buy;
    }
    public String getTitle() {
        return title;
    }
    public ProductGroup getGroup() {
        return group;
    }
    public ArrayList<PaywallProduct> getProducts() {
        return products;
    }
    public String getSmallPrintTitle() {
        return smallPrintTitle;
    }
    public ArrayList<PaywallTitleText> getSmallPrints() {
        return smallPrints;
    }
    public String getTermsAndPrivacyText() {
        return termsAndPrivacyText;
    }
    public String getTermsLinkText() {
        return termsLinkText;
    }
    public String getPrivacyLinkText() {
        return privacyLinkText;
    }
    public String getBack() {
        return back;
    }
    public String getCancel() {
        return cancel;
    }
    public String getRestore() {
        return restore;
    }
    public String getBuy() {
        return buy;
    }

    @Override
    public String toString() {
        return "PaywallGroupDetails{" +
                "title=" + title + "," +
                "group=" + group + "," +
                "products=" + products + "," +
                "smallPrintTitle=" + smallPrintTitle + "," +
                "smallPrints=" + smallPrints + "," +
                "termsAndPrivacyText=" + termsAndPrivacyText + "," +
                "termsLinkText=" + termsLinkText + "," +
                "privacyLinkText=" + privacyLinkText + "," +
                "back=" + back + "," +
                "cancel=" + cancel + "," +
                "restore=" + restore + "," +
                "buy=" + buy +
        "}";
    }
}
