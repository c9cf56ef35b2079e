/*
 * Holds what a stored entry's descriptor yields: the type code, the encrypted payload string, and
 * up to two classes used for conversion.
 */
package app.crypto.prefs;

final class TypeDescriptor {
    final char code;
    final String entityName;
    final Class elementType;
    final Class valueType;

    TypeDescriptor(char code, String entityName, Class valueType, Class elementType) {
        this.entityName = entityName;
        this.valueType = valueType;
        this.elementType = elementType;
        this.code = code;
    }
}
