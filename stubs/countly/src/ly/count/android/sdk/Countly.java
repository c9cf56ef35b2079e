// Stand-in for the Countly Android SDK (ly.count.android.sdk.Countly), the analytics service the app reports to.
// No analytics server can be had here: the recorder keeps its state and the events it is given in memory and
// sends nothing.
package ly.count.android.sdk;

import android.app.Activity;
import android.content.Context;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Countly {
    private static final Countly INSTANCE = new Countly();

    /** The user profile that is sent with the next request. */
    public static final UserData userData = new UserData();

    private boolean initialized;
    private String deviceId;
    private final List<String> pinnedCertificates = new ArrayList<>();
    private final List<Map<String, Object>> recordedEvents = new ArrayList<>();
    private int activitiesStarted;

    public static Countly sharedInstance() { return INSTANCE; }

    public static Countly enablePublicKeyPinning(List<String> certificates) {
        INSTANCE.pinnedCertificates.clear();
        INSTANCE.pinnedCertificates.addAll(certificates);
        return INSTANCE;
    }

    public synchronized Countly init(Context context, String serverURL, String appKey, String deviceID) {
        if (context == null || serverURL == null || appKey == null) {
            throw new IllegalArgumentException("valid context, serverURL and appKey are required");
        }
        this.deviceId = deviceID;
        this.initialized = true;
        return this;
    }

    public synchronized boolean isInitialized() { return initialized; }

    public synchronized void onStart(Activity activity) { activitiesStarted++; }

    public synchronized void onStop() {
        // An onStop without a matching onStart is ignored here, whereas the SDK throws
        // IllegalStateException.
        if (activitiesStarted > 0) activitiesStarted--;
    }

    public void recordEvent(String key) { recordEvent(key, null, 1); }

    public synchronized void recordEvent(String key, Map<String, String> segmentation, int count) {
        if (!initialized) throw new IllegalStateException("Countly.sharedInstance().init must be called before recordEvent");
        Map<String, Object> event = new HashMap<>();
        event.put("key", key);
        event.put("segmentation", segmentation == null ? Collections.emptyMap() : new HashMap<>(segmentation));
        event.put("count", count);
        recordedEvents.add(event);
    }

    public synchronized void changeDeviceId(String deviceId) { this.deviceId = deviceId; }

    public synchronized String getDeviceID() { return deviceId; }

    /** Custom user properties, kept until saved. */
    public static class UserData {
        private final Map<String, String> pending = new HashMap<>();
        private final Map<String, String> saved = new HashMap<>();

        public synchronized void setProperty(String key, String value) { pending.put(key, value); }

        /**
         * Saving here only moves the pending properties into a local map, whereas the SDK sends
         * them to the server.
         */
        public synchronized void save() {
            saved.putAll(pending);
            pending.clear();
        }
    }
}
