// Stand-in for io.realm.Case: string comparison mode of RealmQuery conditions.
package io.realm;

public enum Case {
    SENSITIVE, INSENSITIVE
}
