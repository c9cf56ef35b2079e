package app.crypto.prefs;

/**
 * Converts between stored strings and typed values described by a TypeDescriptor.
 */
public interface ValueConverter {
    <T> T parse(String data, TypeDescriptor typeDescriptor) throws Exception;

    <T> String serialize(T value);
}
