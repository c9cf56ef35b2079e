/*
 * Ties a ModelError to the id of the item it concerns; InputPageDelegate.completed returns one.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;

public final class InputPageError implements Serializable {
    /**
     * Uses the same item id as InputPageCompletion, which lets a caller attach the error to one
     * item on the page.
     */
    final String itemID;

    final ModelError error;

    public InputPageError(
            String itemID,
            ModelError error) {
        this.itemID = itemID;
        this.error = error;
    }

    public ModelError getError() {
        return error;
    }

    public String getItemID() {
        return itemID;
    }

    @Override
    public String toString() {
        return "InputPageError{"
                + "itemID=" + itemID
                + ",error=" + error
                + "}";
    }
}
