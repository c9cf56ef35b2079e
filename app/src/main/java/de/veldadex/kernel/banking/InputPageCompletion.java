/*
 * Carries one answer for one item on one page, addressed by page id and item id, with room for a
 * text value, a date and a list of chosen options. InputPageDelegate.completed takes a list of
 * these for a page and returns an InputPageError.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public final class InputPageCompletion implements Serializable {
    final String pageID;

    final String itemID;

    final String value;

    /**
     * java.util.Date is mutable and is stored by reference, so changing the caller's Date after
     * construction also changes this answer.
     */
    final Date date;

    final ArrayList<String> options;

    public InputPageCompletion(
            String pageID,
            String itemID,
            String value,
            Date date,
            ArrayList<String> options) {
        this.pageID = pageID;
        this.itemID = itemID;
        this.value = value;
        this.date = date;
        this.options = options;
    }

    public Date getDate() {
        return date;
    }

    public String getItemID() {
        return itemID;
    }

    public ArrayList<String> getOptions() {
        return options;
    }

    public String getPageID() {
        return pageID;
    }

    public String getValue() {
        return value;
    }

    /**
     * The date prints through Date.toString, which formats it in the running JVM's default time
     * zone.
     */
    @Override
    public String toString() {
        return "InputPageCompletion{"
                + "pageID=" + pageID
                + ",itemID=" + itemID
                + ",value=" + value
                + ",date=" + date
                + ",options=" + options
                + "}";
    }
}
