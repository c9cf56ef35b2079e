package app.crypto.prefs;

/**
 * Parsed header of a stored value. The entityName field holds the encrypted payload that gets
 * decrypted, not a name.
 */
final class TypeDescriptor {
    final char code;
    final String entityName;
    final Class elementType;
    final Class valueType;

    TypeDescriptor(char code2, String entityName2, Class valueType2, Class elementType2) {
        this.entityName = entityName2;
        this.valueType = valueType2;
        this.elementType = elementType2;
        this.code = code2;
    }
}
