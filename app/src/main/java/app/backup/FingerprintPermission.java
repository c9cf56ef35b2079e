/*
 * Keeps one boolean flag under FINGERPRINT_PERMISSION in a KeyValueStore, written through either
 * storeValue or storeSecret, and exposes it as a stream that reads the flag again whenever the key
 * changes.
 */
package app.backup;

import de.veldadex.util.queue.InstanceFactory;

import io.reactivex.Flowable;

public class FingerprintPermission {
    private final KeyValueStore store;

    public FingerprintPermission(KeyValueStore store) {
        this.store = store;
    }

    public void grant() {
        this.store.storeValue("FINGERPRINT_PERMISSION", true);
    }

    public void grantNow() {
        this.store.storeSecret("FINGERPRINT_PERMISSION", true);
    }

    public Flowable<Boolean> isGranted() {
        // startWith gives one emission right away, so subscribers get a value before any change;
        // the emitted item is ignored and only triggers a fresh read with false as the fallback.
        return observeGranted().startWith(Flowable.just(InstanceFactory.DEFAULT.create())).map(change -> {
            return (Boolean) this.store.getOrStore("FINGERPRINT_PERMISSION", false);
        });
    }

    public Flowable<InstanceFactory> observeGranted() {
        return this.store.observeKey("FINGERPRINT_PERMISSION");
    }

    public void revoke() {
        this.store.storeValue("FINGERPRINT_PERMISSION", false);
    }

    public void revokeNow() {
        this.store.storeSecret("FINGERPRINT_PERMISSION", false);
    }
}
