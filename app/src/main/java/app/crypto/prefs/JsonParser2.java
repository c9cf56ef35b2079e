/*
 * Contract for turning objects into JSON and back through a reflective Type.
 */
package app.crypto.prefs;

import java.lang.reflect.Type;

public interface JsonParser2 {
    <T> T fromJson(String json, Type type) throws Exception;

    String toJson(Object object);
}
