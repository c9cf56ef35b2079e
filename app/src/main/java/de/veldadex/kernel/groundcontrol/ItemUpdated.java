/*
 * Wraps a single ItemInfo as the payload of GroundControlDelegate.itemUpdated; the item is stored
 * and returned unchanged.
 */
package de.veldadex.kernel.groundcontrol;

import java.io.Serializable;

public final class ItemUpdated implements Serializable {
    final ItemInfo item;

    public ItemUpdated(ItemInfo item) {
        this.item = item;
    }

    public ItemInfo getItem() {
        return item;
    }

    @Override
    public String toString() {
        return "ItemUpdated{" + "item=" + item + "}";
    }
}
