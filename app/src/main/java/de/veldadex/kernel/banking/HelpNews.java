/*
 * Holds a help entry's title and link strings, both set once and returned by the getters. The link
 * is kept as a plain string, so nothing here parses or checks it.
 */
package de.veldadex.kernel.banking;

/**
 * One help link: its title and URL.
 */
public final class HelpNews implements java.io.Serializable {
    final String title;

    final String link;

    public HelpNews(
            String title,
            String link) {
        this.title = title;
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    @Override
    public String toString() {
        return "HelpNews{"
                + "title=" + title
                + ",link=" + link
                + "}";
    }
}
