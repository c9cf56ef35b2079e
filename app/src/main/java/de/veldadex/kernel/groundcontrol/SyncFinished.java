/*
 * Result of a sync as passed to GroundControlDelegate.syncFinished: the updated items, the failed
 * items and a failed URL string. Both lists are stored and returned as the same objects. Nothing
 * here requires the two lists to be disjoint or non-null.
 */
package de.veldadex.kernel.groundcontrol;

import java.io.Serializable;
import java.util.ArrayList;

public final class SyncFinished implements Serializable {
    final ArrayList<ItemInfo> updatedItems;

    final ArrayList<ItemInfo> failedItems;

    final String failedURL;

    public SyncFinished(
            ArrayList<ItemInfo> updatedItems,
            ArrayList<ItemInfo> failedItems,
            String failedURL) {
        this.updatedItems = updatedItems;
        this.failedItems = failedItems;
        this.failedURL = failedURL;
    }

    public ArrayList<ItemInfo> getFailedItems() {
        return failedItems;
    }

    public String getFailedURL() {
        return failedURL;
    }

    public ArrayList<ItemInfo> getUpdatedItems() {
        return updatedItems;
    }

    @Override
    public String toString() {
        return "SyncFinished{" + "updatedItems=" + updatedItems + "," + "failedItems=" + failedItems + "," + "failedURL=" + failedURL + "}";
    }
}
