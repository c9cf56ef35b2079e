// Stand-in for io.realm.DynamicRealm: the stored records of a file by schema (class) name, handed to a RealmMigration.
package io.realm;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DynamicRealm {
    private final RealmSchema schema;

    DynamicRealm(Map<String, LinkedHashMap<String, String>> schema, List<RealmStore.Rec> records) {
        this.schema = new RealmSchema(schema, new ArrayList<>(records));
    }

    /** Opens the file of a configuration as it is stored (no migration); a missing file, a wrong key or a damaged file throws. */
    @SuppressWarnings("unchecked")
    public static DynamicRealm getInstance(RealmConfiguration configuration) {
        File file = new File(configuration.getPath());
        if (!file.exists()) throw new IllegalArgumentException("No Realm file at " + file);
        Object[] payload = RealmStore.read(file, configuration.getEncryptionKey());
        return new DynamicRealm((Map<String, LinkedHashMap<String, String>>) payload[1], RealmStore.decodeRecords(payload[2]));
    }

    public void close() { }

    public RealmSchema getSchema() { return schema; }

    List<RealmStore.Rec> records() { return schema.records; }

    Map<String, LinkedHashMap<String, String>> schemaMap() { return schema.classes; }
}
