/*
 * Front end for a native resource service. A static factory builds an instance from a
 * configuration, a Platform and a delegate. The instance then lists known items, takes key/value
 * parameters, syncs, and serves resource data, resource URLs and localized strings or JSON. Every
 * call ends in a native method: CppProxy holds the native handle and passes it first, so all calls
 * on one instance share that native state. sync returns nothing, and the delegate given to the
 * factory goes to native code along with the configuration. The handle is freed once, by
 * _djinni_private_destroy or by finalize.
 */
package de.veldadex.kernel.groundcontrol;

import de.veldadex.kernel.platformthreads.Platform;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class GroundControlAPI {
    /**
     * instantiates a GroundControlAPI object
     */
    public static GroundControlAPI createGroundControl(GroundControlConfiguration config, Platform platform, GroundControlDelegate delegate)
    {
        // Delegates to the static native factory; config, platform and delegate are handed to
        // native code as references.
        return CppProxy.createGroundControl(config, platform, delegate);
    }

    /**
     * returns the index of the GroundControlAPI object
     */
    abstract public ArrayList<ItemInfo> index();

    /**
     * returns true if the value was set and false otherwise
     */
    abstract public boolean setParameter(String key, String value);

    /**
     * syncs the GroundControlAPI object
     */
    abstract public void sync(boolean force);

    /**
     * returns the data for the resource with the given identifier and extension
     */
    abstract public byte[] dataForResource(String identifier, String extension);

    /**
     * returns the data for the resource with the given identifier inside the given bundle
     */
    abstract public byte[] dataForResourceInBundle(String identifier, String bundleName);

    /**
     * returns the url for the resource with the given identifier and extension
     */
    abstract public byte[] urlForResource(String identifier, String extension);

    /**
     * returns the localized string for the given key
     */
    abstract public String localizedJSONString(String key);

    /**
     * returns the localized string for the given resource and key
     */
    abstract public String localizedJSONResource(String resourceKey, String key);

    /**
     * localizes the given JSON data
     */
    abstract public byte[] localizedJSONData(byte[] data);

    private static final class CppProxy extends GroundControlAPI
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is refused, so every native call below receives a nonzero reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy()
        {
            // getAndSet makes the check and the update one atomic step, so two threads racing to
            // destroy still free the handle only once.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native GroundControlAPI createGroundControl(GroundControlConfiguration config, Platform platform, GroundControlDelegate delegate);

        @Override
        public ArrayList<ItemInfo> index()
        {
            // The list comes back from native code as built there; Java neither sorts nor filters
            // it.
            return native_index(this.nativeRef);
        }
        private native ArrayList<ItemInfo> native_index(long _nativeRef);

        @Override
        public boolean setParameter(String key, String value)
        {
            // The native boolean is returned unchanged; by the contract above, false means the
            // value was not set.
            return native_setParameter(this.nativeRef, key, value);
        }
        private native boolean native_setParameter(long _nativeRef, String key, String value);

        @Override
        public void sync(boolean force)
        {
            // force is forwarded unchanged; what it alters is decided in native code, and no
            // result returns to the caller.
            native_sync(this.nativeRef, force);
        }
        private native void native_sync(long _nativeRef, boolean force);

        @Override
        public byte[] dataForResource(String identifier, String extension)
        {
            // Identifier and extension are passed as two separate strings; Java does not join them
            // into a file name.
            return native_dataForResource(this.nativeRef, identifier, extension);
        }
        private native byte[] native_dataForResource(long _nativeRef, String identifier, String extension);

        @Override
        public byte[] dataForResourceInBundle(String identifier, String bundleName)
        {
            return native_dataForResourceInBundle(this.nativeRef, identifier, bundleName);
        }
        private native byte[] native_dataForResourceInBundle(long _nativeRef, String identifier, String bundleName);

        @Override
        public byte[] urlForResource(String identifier, String extension)
        {
            // Returns the URL as bytes, not as a String or URL object, so callers decode it
            // themselves.
            return native_urlForResource(this.nativeRef, identifier, extension);
        }
        private native byte[] native_urlForResource(long _nativeRef, String identifier, String extension);

        @Override
        public String localizedJSONString(String key)
        {
            return native_localizedJSONString(this.nativeRef, key);
        }
        private native String native_localizedJSONString(long _nativeRef, String key);

        @Override
        public String localizedJSONResource(String resourceKey, String key)
        {
            return native_localizedJSONResource(this.nativeRef, resourceKey, key);
        }
        private native String native_localizedJSONResource(long _nativeRef, String resourceKey, String key);

        @Override
        public byte[] localizedJSONData(byte[] data)
        {
            // The JSON goes in and comes back as byte arrays, so text encoding on both sides is
            // the caller's concern.
            return native_localizedJSONData(this.nativeRef, data);
        }
        private native byte[] native_localizedJSONData(long _nativeRef, byte[] data);

        private native void nativeDestroy(long nativeRef);
    }
}
