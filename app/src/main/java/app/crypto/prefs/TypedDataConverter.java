/*
 * Turns decrypted JSON back into typed values as a TypeDescriptor directs, and serializes values
 * to JSON. Collection parsers first read the JSON untyped, then turn each element back into JSON
 * and parse it again as the target class. Null input gives null, and a missing class gives an
 * empty collection.
 */
package app.crypto.prefs;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class TypedDataConverter implements ValueConverter {
    private final JsonParser2 parser;

    public TypedDataConverter(JsonParser2 parser) {
        if (parser != null) {
            this.parser = parser;
            return;
        }
        // A null parser is refused at construction, so later calls use it without checks.
        throw new NullPointerException("Parser should not be null");
    }

    @Override
    public <T> String serialize(T value) {
        if (value == null) {
            return null;
        }
        return this.parser.toJson(value);
    }

    @Override
    public <T> T parse(String data, TypeDescriptor info) throws Exception {
        if (data == null) {
            return null;
        }
        // The descriptor is checked before any of its fields are read.
        ValueValidator.validate("data info", info);
        Class valueType = info.valueType;
        Class elementType = info.elementType;
        // '0' plain value, '1' list, '2' map, '3' set
        char c = info.code;
        if (c == '0') {
            return parseValue(data, valueType);
        }
        if (c == '1') {
            return parseList(data, valueType);
        }
        if (c == '2') {
            return parseMap(data, valueType, elementType);
        }
        if (c != '3') {
            // Any other code yields null, which a caller of getOrDefault sees as the default.
            return null;
        }
        return parseSet(data, valueType);
    }

    private <T> T parseValue(String data, Class<?> valueType) throws Exception {
        return parser.fromJson(data, valueType);
    }

    private <T> T parseSet(String data, Class<?> valueType) throws Exception {
        Set<Object> dispatcherFactory = new HashSet<>();
        if (valueType == null) {
            // With no element class, an empty set is returned and data is never read.
            return (T) dispatcherFactory;
        }
        Iterator<T> object = ((Set) parser.fromJson(data, new TypeToken<Set<T>>() {
        }.getType())).iterator();
        while (object.hasNext()) {
            // With T unresolved, Gson yields generic forms (an object becomes a LinkedTreeMap, a
            // number a Double), so each element is serialized again and parsed as valueType.
            dispatcherFactory.add(parser.fromJson(this.parser.toJson(object.next()), valueType));
        }
        return (T) dispatcherFactory;
    }

    private <T> T parseList(String data, Class<?> valueType) throws Exception {
        if (valueType == null) {
            return (T) new ArrayList<>();
        }
        List<T> dispatcherFactory = (List) this.parser.fromJson(data, new TypeToken<List<T>>() {
        }.getType());
        for (int i = 0; i < dispatcherFactory.size(); i++) {
            JsonParser2 jsonParser = this.parser;
            // This is the same round trip as for sets, but done in place, so element order is
            // kept.
            dispatcherFactory.set(i, jsonParser.fromJson(jsonParser.toJson(dispatcherFactory.get(i)), valueType));
        }
        return (T) dispatcherFactory;
    }

    private <K, V, T> T parseMap(String data, Class<?> keyType, Class<?> valueType) throws Exception {
        Map hashMap = new HashMap();
        // parse passes the descriptor's valueType as keyType and elementType as valueType, so for
        // maps valueType names the key class; if either is null an empty map is returned.
        if (keyType == null || valueType == null) {
            return (T) hashMap;
        }
        for (Map.Entry<K, V> entry : (Set<Map.Entry<K, V>>) ((Map) this.parser.fromJson(data, new TypeToken<Map<K, V>>() {
        }.getType())).entrySet()) {
            hashMap.put(this.parser.fromJson(this.parser.toJson(entry.getKey()), keyType), this.parser.fromJson(this.parser.toJson(entry.getValue()), valueType));
        }
        return (T) hashMap;
    }
}
