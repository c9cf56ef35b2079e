/*
 * Gson-backed JsonParser2 that treats null or empty input as no value.
 */
package app.crypto.prefs;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public final class GsonJsonParser implements JsonParser2 {
    private final Gson gson = new Gson();

    @Override
    public <T> T fromJson(String string, Type type) throws JsonSyntaxException {
        // Null or empty input returns null without reaching Gson; malformed JSON still throws
        // JsonSyntaxException.
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        return this.gson.fromJson(string, type);
    }

    @Override
    public String toJson(Object object) {
        return this.gson.toJson(object);
    }
}
