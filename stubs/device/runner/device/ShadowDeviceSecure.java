// Stand-in for a device's identity: a phone has a Settings.Secure.ANDROID_ID from its first boot, Robolectric's
// settings hold none. This shadow answers one fixed id for it and leaves every other secure setting to Robolectric.
package device;

import android.content.ContentResolver;
import android.provider.Settings;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSettings;

@Implements(Settings.Secure.class)
public class ShadowDeviceSecure extends ShadowSettings.ShadowSecure {
    static final String ANDROID_ID = "5d3f0a9c71e2b846";

    @Implementation
    protected static String getString(ContentResolver resolver, String name) {
        return orDeviceId(name, ShadowSettings.ShadowSecure.getString(resolver, name));
    }

    @Implementation
    protected static String getStringForUser(ContentResolver resolver, String name, int userHandle) {
        return orDeviceId(name, ShadowSettings.ShadowSecure.getStringForUser(resolver, name, userHandle));
    }

    private static String orDeviceId(String name, String value) {
        return value == null && Settings.Secure.ANDROID_ID.equals(name) ? ANDROID_ID : value;
    }
}
