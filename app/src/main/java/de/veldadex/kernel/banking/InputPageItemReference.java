/*
 * Names one item on one page by the pair of page id and item id, the same two keys an
 * InputPageCompletion uses.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;

public final class InputPageItemReference implements Serializable {
    /**
     * Nothing here makes item ids unique across pages, so both parts together are needed to select
     * one item.
     */
    final String pageID;

    final String itemID;

    public InputPageItemReference(
            String pageID,
            String itemID) {
        this.pageID = pageID;
        this.itemID = itemID;
    }

    public String getItemID() {
        return itemID;
    }

    public String getPageID() {
        return pageID;
    }

    @Override
    public String toString() {
        return "InputPageItemReference{"
                + "pageID=" + pageID
                + ",itemID=" + itemID
                + "}";
    }
}
