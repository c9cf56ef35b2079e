/*
 * Describes one resource item: name, hash, version number, extension, and the times of the last
 * successful update and the last failure. All values are stored as given. The Date objects are
 * mutable and the getters return the same instances, so changing one alters this item.
 */
package de.veldadex.kernel.groundcontrol;

import java.io.Serializable;
import java.util.Date;

public final class ItemInfo implements Serializable {
    /**
     * file name identifier
     */
    final String name;

    final String hashValue;

    final long version;

    final String extension;

    /**
     * This class makes no null check, so either date may be null here.
     */
    final Date lastUpdated;

    final Date lastFailed;

    public ItemInfo(
            String name,
            String hashValue,
            long version,
            String extension,
            Date lastUpdated,
            Date lastFailed) {
        this.name = name;
        this.hashValue = hashValue;
        this.version = version;
        this.extension = extension;
        this.lastUpdated = lastUpdated;
        this.lastFailed = lastFailed;
    }

    public String getExtension() {
        return extension;
    }

    public String getHashValue() {
        return hashValue;
    }

    public Date getLastFailed() {
        return lastFailed;
    }

    public Date getLastUpdated() {
        return lastUpdated;
    }

    public String getName() {
        return name;
    }

    public long getVersion() {
        return version;
    }

    @Override
    public String toString() {
        return "ItemInfo{" + "name=" + name + "," + "hashValue=" + hashValue + "," + "version=" + version + "," + "extension=" + extension + "," + "lastUpdated=" + lastUpdated + "," + "lastFailed=" + lastFailed + "}";
    }
}
