// Stand-in for io.realm.DynamicRealmObject: one stored record, read and written by field name during a migration.
package io.realm;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DynamicRealmObject {
    final RealmStore.Rec record;

    DynamicRealmObject(RealmStore.Rec record) {
        this.record = record;
    }

    public String getType() { return record.schema; }

    public boolean hasField(String field) { return record.fields.containsKey(field); }

    public String[] getFieldNames() { return record.fields.keySet().toArray(new String[0]); }

    private Object value(String field) {
        if (!record.fields.containsKey(field)) throw new IllegalArgumentException("Illegal Argument: '" + record.schema + "' has no field '" + field + "'");
        return record.fields.get(field);
    }

    public boolean isNull(String field) { return value(field) == null; }

    @SuppressWarnings("unchecked")
    public <E> E get(String field) {
        Object v = value(field);
        if (v instanceof RealmStore.Rec) return (E) new DynamicRealmObject((RealmStore.Rec) v);
        return (E) v;
    }

    private Number number(String field) {
        Object v = value(field);
        if (v == null) throw new IllegalStateException("Field '" + field + "' is null");
        return (Number) v;
    }

    public String getString(String field) { return (String) value(field); }
    public int getInt(String field) { return number(field).intValue(); }
    public long getLong(String field) { return number(field).longValue(); }
    public double getDouble(String field) { return number(field).doubleValue(); }
    public float getFloat(String field) { return number(field).floatValue(); }
    public boolean getBoolean(String field) { return (Boolean) value(field); }
    public Date getDate(String field) { return (Date) value(field); }

    public DynamicRealmObject getObject(String field) {
        Object v = value(field);
        return v == null ? null : new DynamicRealmObject((RealmStore.Rec) v);
    }

    /**
     * Returns a fresh list, so adding or removing elements leaves the record unchanged, whereas
     * the library's list is live and writes through.
     */
    public RealmList<DynamicRealmObject> getList(String field) {
        RealmList<DynamicRealmObject> list = new RealmList<>();
        Object v = value(field);
        if (v instanceof List) for (Object e : (List<?>) v) if (e instanceof RealmStore.Rec) list.add(new DynamicRealmObject((RealmStore.Rec) e));
        return list;
    }

    /**
     * Stores the value as given, with no type check or conversion; the library converts a String
     * to the field's number, boolean or date type and rejects mismatched types.
     */
    public void set(String field, Object value) {
        value(field);
        if (value instanceof DynamicRealmObject) value = ((DynamicRealmObject) value).record;
        else if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object e : (List<?>) value) list.add(e instanceof DynamicRealmObject ? ((DynamicRealmObject) e).record : e);
            value = list;
        }
        record.fields.put(field, value);
    }

    public void setString(String field, String value) { set(field, value); }
    public void setInt(String field, int value) { set(field, value); }
    public void setLong(String field, long value) { set(field, value); }
    public void setDouble(String field, double value) { set(field, value); }
    public void setBoolean(String field, boolean value) { set(field, value); }
    public void setDate(String field, Date value) { set(field, value); }
    public void setObject(String field, DynamicRealmObject value) { set(field, value); }
    public void setNull(String field) { set(field, null); }
}
