/*
 * Immutable set of a short action title, a long action title and a link string.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;

public final class FinancialAffiliate implements Serializable {
    /**
     * link is kept as a plain String with no URL parsing, so a malformed value is stored and
     * returned unchanged; nulls are accepted for all three fields.
     */
    public FinancialAffiliate(
            String actionTitleShort,
            String actionTitleLong,
            String link) {
        this.actionTitleShort = actionTitleShort;
        this.actionTitleLong = actionTitleLong;
        this.link = link;
    }

    public String getActionTitleLong() {
        return actionTitleLong;
    }

    public String getActionTitleShort() {
        return actionTitleShort;
    }

    public String getLink() {
        return link;
    }

    @Override
    public String toString() {
        return "FinancialAffiliate{" +
                "actionTitleShort=" + actionTitleShort +
                ",actionTitleLong=" + actionTitleLong +
                ",link=" + link +
        "}";
    }

    /*package*/ final String actionTitleShort;
    /*package*/ final String actionTitleLong;
    /*package*/ final String link;
}
