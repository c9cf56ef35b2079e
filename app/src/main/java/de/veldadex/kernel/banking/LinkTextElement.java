/*
 * Stores a text and an optional link in final fields that only the constructor sets. Neither value
 * is checked here, and toString prints both.
 */
package de.veldadex.kernel.banking;

/**
 * A piece of text, linked when link is not null.
 */
public final class LinkTextElement implements java.io.Serializable {
    final String text;

    final String link;

    public LinkTextElement(
            String text,
            String link) {
        this.text = text;
        this.link = link;
    }

    public String getText() {
        return text;
    }

    public String getLink() {
        return link;
    }

    @Override
    public String toString() {
        // For plain text the link is null, so the output ends with link=null.
        return "LinkTextElement{"
                + "text=" + text
                + ",link=" + link
                + "}";
    }
}
