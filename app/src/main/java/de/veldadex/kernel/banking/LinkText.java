/*
 * Pairs a link string with a list of LinkTextElement values; both are stored and returned exactly
 * as given.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;
import java.util.ArrayList;

public final class LinkText implements Serializable {
    final String link;
    final ArrayList<LinkTextElement> elements;

    public LinkText(
        String link,
        ArrayList<LinkTextElement> elements)
    {
        this.link = link;
        this.elements = elements;
    }

    public ArrayList<LinkTextElement> getElements() {
        return elements;
    }

    public String getLink() {
        return link;
    }

    @Override
    public String toString() {
        // The elements print through ArrayList.toString, which calls each element's own toString.
        return "LinkText{" +
                "link=" + link +
                ",elements=" + elements +
                "}";
    }
}
