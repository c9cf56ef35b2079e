/*
 * Pairs two display strings for a custom rule, fixed at construction and returned unchanged.
 * Nothing checks them, so null or empty values reach callers exactly as given.
 */
package de.veldadex.kernel.banking;

/**
 * The title and detail line that describe a custom rule.
 */
public final class CustomRuleDescription implements java.io.Serializable {
    final String title;

    final String detail;

    public CustomRuleDescription(
            String title,
            String detail) {
        this.title = title;
        this.detail = detail;
    }

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }

    @Override
    public String toString() {
        return "CustomRuleDescription{"
                + "title=" + title
                + ",detail=" + detail
                + "}";
    }
}
