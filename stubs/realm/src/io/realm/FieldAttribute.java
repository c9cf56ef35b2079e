// Stand-in for io.realm.FieldAttribute: attributes of fields added by migrations.
package io.realm;

public enum FieldAttribute {
    INDEXED, PRIMARY_KEY, REQUIRED
}
