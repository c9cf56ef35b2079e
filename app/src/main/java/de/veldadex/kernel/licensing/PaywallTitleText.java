/*
 * One titled entry with body text and an icon name, reused for the overview's fairness hint, its
 * feature list and the group details' small print. Instances are immutable, since all three fields
 * are final Strings.
 */
package de.veldadex.kernel.licensing;

import java.io.Serializable;

public final class PaywallTitleText implements Serializable {
    final String title;
    final String text;
    final String iconName;

    public PaywallTitleText(
        String title,
        String text,
        String iconName) {
        this.title = title;
        this.text = text;
        this.iconName = iconName;
    }
    public String getTitle() {
        return title;
    }
    public String getText() {
        return text;
    }
    public String getIconName() {
        return iconName;
    }

    @Override
    public String toString() {
        return "PaywallTitleText{" +
                "title=" + title + "," +
                "text=" + text + "," +
                "iconName=" + iconName +
        "}";
    }
}
