// Stand-in for io.realm.RealmSchema: the classes of a file during a migration.
package io.realm;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RealmSchema {
    final Map<String, LinkedHashMap<String, String>> classes;
    final List<RealmStore.Rec> records;

    RealmSchema(Map<String, LinkedHashMap<String, String>> classes, List<RealmStore.Rec> records) {
        this.classes = new LinkedHashMap<>(classes);
        this.records = records;
    }

    /** The class of that name, or null when the file has none. */
    public RealmObjectSchema get(String className) {
        return classes.containsKey(className) ? new RealmObjectSchema(this, className) : null;
    }

    public RealmObjectSchema create(String className) {
        if (classes.containsKey(className)) throw new IllegalArgumentException("Class already exists: " + className);
        classes.put(className, new LinkedHashMap<>());
        return new RealmObjectSchema(this, className);
    }

    public boolean contains(String className) { return classes.containsKey(className); }
}
