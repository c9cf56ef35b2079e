/*
 * Serializable holder for the list of hostname entries passed to SSLPinningManager.setConfig.
 * getEntries returns the very list given to the constructor, not a copy.
 */
package de.veldadex.kernel.sslpinning;

import java.io.Serializable;
import java.util.ArrayList;

public final class Config implements Serializable {

    final ArrayList<Entry> entries;

    public Config(
            ArrayList<Entry> entries) {
        this.entries = entries;
    }

    public ArrayList<Entry> getEntries() {
        return entries;
    }

    @Override
    public String toString() {
        return "Config{"
                + "entries=" + entries
                + "}";
    }
}
