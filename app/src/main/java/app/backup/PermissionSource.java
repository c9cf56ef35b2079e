package app.backup;

import de.veldadex.util.queue.InstanceFactory;

import h.a.u;

/**
 * Contract for exposing permission state, typed as InstanceFactory.
 */
public interface PermissionSource {
    u<InstanceFactory> observeState();
}
