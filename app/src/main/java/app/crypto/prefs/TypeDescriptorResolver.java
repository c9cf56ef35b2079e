/*
 * Contract for building the stored string for an entry and parsing it back into a TypeDescriptor.
 */
package app.crypto.prefs;

public interface TypeDescriptorResolver {
    <T> String describeEntry(String data, T value);

    TypeDescriptor parseDescriptor(String stored);
}
