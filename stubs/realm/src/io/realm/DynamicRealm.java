// Stand-in for io.realm.DynamicRealm: the stored records of a file by schema (class) name, handed to a RealmMigration.
package io.realm;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DynamicRealm {
    private final RealmSchema schema;

    DynamicRealm(Map<String, LinkedHashMap<String, String>> schema, List<RealmStore.Rec> records) {
        this.schema = new RealmSchema(schema, new ArrayList<>(records));
    }

    public RealmSchema getSchema() { return schema; }

    List<RealmStore.Rec> records() { return schema.records; }

    Map<String, LinkedHashMap<String, String>> schemaMap() { return schema.classes; }
}
