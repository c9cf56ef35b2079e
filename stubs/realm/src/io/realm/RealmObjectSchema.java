// Stand-in for io.realm.RealmObjectSchema: changes to one class of a file during a migration, applied to its records.
package io.realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

public class RealmObjectSchema {
    private final RealmSchema schema;
    private final String className;

    /** Code run on each record of a class (RealmObjectSchema.transform). */
    public interface Function {
        void apply(DynamicRealmObject obj);
    }

    RealmObjectSchema(RealmSchema schema, String className) {
        this.schema = schema;
        this.className = className;
    }

    private LinkedHashMap<String, String> fields() { return schema.classes.get(className); }

    public String getClassName() { return className; }

    public Set<String> getFieldNames() { return new LinkedHashSet<>(fields().keySet()); }

    public boolean hasField(String field) { return fields().containsKey(field); }

    private static Object defaultValue(Class<?> type, boolean required) {
        if (type == int.class || type == Integer.class) return type.isPrimitive() || required ? 0 : null;
        if (type == long.class || type == Long.class) return type.isPrimitive() || required ? 0L : null;
        if (type == double.class || type == Double.class) return type.isPrimitive() || required ? 0.0 : null;
        if (type == float.class || type == Float.class) return type.isPrimitive() || required ? 0f : null;
        if (type == short.class || type == Short.class) return type.isPrimitive() || required ? (short) 0 : null;
        if (type == byte.class || type == Byte.class) return type.isPrimitive() || required ? (byte) 0 : null;
        if (type == boolean.class || type == Boolean.class) return type.isPrimitive() || required ? false : null;
        if (type == String.class) return required ? "" : null;
        if (type == Date.class) return required ? new Date(0) : null;
        if (type == byte[].class) return required ? new byte[0] : null;
        return null;
    }

    private void addToRecords(String field, Object value) {
        for (RealmStore.Rec r : schema.records) {
            if (!r.schema.equals(className)) continue;
            r.fields.put(field, value instanceof ArrayList ? new ArrayList<>() : value);
        }
    }

    /**
     * Realm rejects an unsupported type and makes a PRIMARY_KEY field the primary key, but this
     * stub accepts any type, with a null default for unknown ones. PRIMARY_KEY only makes the
     * field required here, and any other attribute is ignored.
     */
    public RealmObjectSchema addField(String field, Class<?> type, FieldAttribute... attributes) {
        if (hasField(field)) throw new IllegalArgumentException("Field already exists in '" + className + "': " + field);
        boolean required = type.isPrimitive() || Arrays.asList(attributes).contains(FieldAttribute.REQUIRED)
                || Arrays.asList(attributes).contains(FieldAttribute.PRIMARY_KEY);
        fields().put(field, type.getName() + (required ? "!" : ""));
        addToRecords(field, defaultValue(type, required));
        return this;
    }

    /**
     * Realm rejects a field name that is already in use, but this stub overwrites the name's entry
     * and sets the field to null in each record of the class.
     */
    public RealmObjectSchema addRealmObjectField(String field, RealmObjectSchema target) {
        fields().put(field, "object:" + target.className);
        addToRecords(field, null);
        return this;
    }

    /**
     * As with links, an existing name is replaced instead of rejected as in Realm, and each record
     * gets a new empty list.
     */
    public RealmObjectSchema addRealmListField(String field, RealmObjectSchema target) {
        fields().put(field, "list:" + target.className);
        addToRecords(field, new ArrayList<>());
        return this;
    }

    public RealmObjectSchema addRealmListField(String field, Class<?> type) {
        fields().put(field, "list:" + type.getName());
        addToRecords(field, new ArrayList<>());
        return this;
    }

    public RealmObjectSchema removeField(String field) {
        if (fields().remove(field) == null) throw new IllegalStateException("Field does not exist in '" + className + "': " + field);
        for (RealmStore.Rec r : schema.records) if (r.schema.equals(className)) r.fields.remove(field);
        return this;
    }

    public boolean isRequired(String field) {
        String type = fields().get(field);
        if (type == null) throw new IllegalArgumentException("Field does not exist in '" + className + "': " + field);
        return type.endsWith("!") || !type.contains(".") && !type.contains(":") && !type.startsWith("[");
    }

    /** A required field can't hold null: existing nulls become the type's default. */
    public RealmObjectSchema setRequired(String field, boolean required) {
        String type = fields().get(field);
        if (type == null) throw new IllegalArgumentException("Field does not exist in '" + className + "': " + field);
        String base = type.endsWith("!") ? type.substring(0, type.length() - 1) : type;
        fields().put(field, required ? base + "!" : base);
        if (required) {
            Object value = null;
            try {
                value = defaultValue(Class.forName(base), true);
            } catch (ClassNotFoundException ignored) {
                // a primitive or link type: left as it is
            }
            for (RealmStore.Rec r : schema.records) {
                if (r.schema.equals(className) && r.fields.get(field) == null) r.fields.put(field, value);
            }
        }
        return this;
    }

    public RealmObjectSchema transform(Function function) {
        for (RealmStore.Rec r : new ArrayList<>(schema.records)) {
            if (r.schema.equals(className)) function.apply(new DynamicRealmObject(r));
        }
        return this;
    }

}
