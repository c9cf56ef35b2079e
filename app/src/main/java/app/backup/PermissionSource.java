/*
 * Contract for a source that yields its state once as a Single.
 */
package app.backup;

import de.veldadex.util.queue.InstanceFactory;

import io.reactivex.Single;

public interface PermissionSource {
    Single<InstanceFactory> observeState();
}
