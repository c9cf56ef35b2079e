package de.veldadex.kernel.banking;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An input that contains a number of items chosen from a set of options.
 */
public final class MultipleOfInputItem implements Serializable {

    /** Min amount of items that have to be chosen. */
    final long minimumItems;

    /** Max amount of items that may be chosen. */
    final long maximumItems;

    /** The set of possible options. */
    final ArrayList<OptionInputItem> options;

    /**
     * The bounds count chosen options. Nothing here checks that minimumItems is at most
     * maximumItems, or that either fits options.size(). For example, bounds 1 and 3 with two
     * options can never reach the maximum.
     */
    public MultipleOfInputItem(long minimumItems, long maximumItems, ArrayList<OptionInputItem> options) {
        this.minimumItems = minimumItems;
        this.maximumItems = maximumItems;
        this.options = options;
    }

    /** Max amount of items that may be chosen. */
    public long getMaximumItems() {
        return maximumItems;
    }

    /** Min amount of items that have to be chosen. */
    public long getMinimumItems() {
        return minimumItems;
    }

    /** The set of possible options. */
    public ArrayList<OptionInputItem> getOptions() {
        return options;
    }

    @Override
    public String toString() {
        return "MultipleOfInputItem{" + "minimumItems=" + minimumItems + "," + "maximumItems=" + maximumItems + "," + "options=" + options + "}";
    }
}
