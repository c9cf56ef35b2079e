/*
 * Describes one page of an input flow: its id, title, back-button title, a center flag, an ordered
 * InputItem list and an info link. InputPageDelegate.page returns one by id, and completed
 * receives the answers keyed by the same page id.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;
import java.util.ArrayList;

public final class InputPage implements Serializable {
    final String id;

    final String title;

    final String backButtonTitle;

    final boolean center;

    /**
     * Items keep their list order. InputPageCompletion and InputPageError point back to them by
     * item id, which finds a single item only if the ids within the page differ.
     */
    final ArrayList<InputItem> items;

    final String infoLink;

    public InputPage(
            String id,
            String title,
            String backButtonTitle,
            boolean center,
            ArrayList<InputItem> items,
            String infoLink) {
        this.id = id;
        this.title = title;
        this.backButtonTitle = backButtonTitle;
        this.center = center;
        this.items = items;
        this.infoLink = infoLink;
    }

    public String getBackButtonTitle() {
        return backButtonTitle;
    }

    public boolean getCenter() {
        return center;
    }

    public String getId() {
        return id;
    }

    public String getInfoLink() {
        return infoLink;
    }

    public ArrayList<InputItem> getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return "InputPage{"
                + "id=" + id
                + ",title=" + title
                + ",backButtonTitle=" + backButtonTitle
                + ",center=" + center
                + ",items=" + items
                + ",infoLink=" + infoLink
                + "}";
    }
}
