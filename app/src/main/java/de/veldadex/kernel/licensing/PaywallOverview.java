/*
 * Bundles the paywall overview screen: its title, a fairness hint, the product groups on offer,
 * button captions, and a titled feature list. PaywallModel.overview(didUpgrade) returns it, and
 * the getters return the stored fields directly.
 */
package de.veldadex.kernel.licensing;

import java.io.Serializable;
import java.util.ArrayList;

public final class PaywallOverview implements Serializable {
    final String title;
    /**
     * A single title, text and icon entry rather than a list, unlike features below.
     */
    final PaywallTitleText fairnessHint;
    /**
     * Holds whole ProductGroup objects, so an entry can be passed straight to
     * PaywallModel.groupDetails or priceTag, which take a ProductGroup. getAvailableGroups returns
     * this list itself, so edits made through it change this instance.
     */
    final ArrayList<ProductGroup> availableGroups;
    final String back;
    final String cancel;
    final String restore;
    final String groupListTitle;
    final String featureListTitle;
    final ArrayList<PaywallTitleText> features;

    public PaywallOverview(
        String title,
        PaywallTitleText fairnessHint,
        ArrayList<ProductGroup> availableGroups,
        String back,
        String cancel,
        String restore,
        String groupListTitle,
        String featureListTitle,
        ArrayList<PaywallTitleText> features) {
        this.title = title;
        this.fairnessHint = fairnessHint;
        this.availableGroups = availableGroups;
        this.back = back;
        this.cancel = cancel;
        this.restore = restore;
        this.groupListTitle = groupListTitle;
        this.featureListTitle = featureListTitle;
        this.features = features;
    }
    public String getTitle() {
        return title;
    }
    public PaywallTitleText getFairnessHint() {
        return fairnessHint;
    }
    public ArrayList<ProductGroup> getAvailableGroups() {
        return availableGroups;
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
    public String getGroupListTitle() {
        return groupListTitle;
    }
    public String getFeatureListTitle() {
        return featureListTitle;
    }
    public ArrayList<PaywallTitleText> getFeatures() {
        return features;
    }

    @Override
    public String toString() {
        // Nested objects contribute their own toString, so the output spells out every group's
        // product list and every feature entry.
        return "PaywallOverview{" +
                "title=" + title + "," +
                "fairnessHint=" + fairnessHint + "," +
                "availableGroups=" + availableGroups + "," +
                "back=" + back + "," +
                "cancel=" + cancel + "," +
                "restore=" + restore + "," +
                "groupListTitle=" + groupListTitle + "," +
                "featureListTitle=" + featureListTitle + "," +
                "features=" + features +
        "}";
    }
}
