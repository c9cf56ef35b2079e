/*
 * Reads and writes one boolean flag, SECURE_KEYBOARD_PERMISSION, in a KeyValueStore, passing false
 * as the fallback when reading.
 */
package app.backup;

public class SecureKeyboardPermission {
    private final KeyValueStore store;

    public SecureKeyboardPermission(KeyValueStore store) {
        this.store = store;
    }

    public boolean isEnabled() {
        return this.store.getOrStore("SECURE_KEYBOARD_PERMISSION", false);
    }

    public void enable() {
        this.store.storeValue("SECURE_KEYBOARD_PERMISSION", true);
    }

    public void disable() {
        this.store.storeValue("SECURE_KEYBOARD_PERMISSION", false);
    }
}
