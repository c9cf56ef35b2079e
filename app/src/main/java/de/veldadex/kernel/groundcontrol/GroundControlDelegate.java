/*
 * Callback class with one hook per updated item and one for the end of a sync.
 */
package de.veldadex.kernel.groundcontrol;

public abstract class GroundControlDelegate {
    abstract public void itemUpdated(ItemUpdated update);

    abstract public void syncFinished(SyncFinished result);
}
