/*
 * Holds a pair of strings in final, package-visible fields that only the constructor sets. The
 * class exposes them through getters and prints both in toString.
 */
package de.veldadex.kernel.banking;

/**
 * One key and value pair, as the tracking segmentation passes them.
 */
public final class KeyValue implements java.io.Serializable {
    final String key;

    final String value;

    public KeyValue(
            String key,
            String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        // A null key or value prints as the word null, because Java string concatenation turns
        // null into that text.
        return "KeyValue{"
                + "key=" + key
                + ",value=" + value
                + "}";
    }
}
