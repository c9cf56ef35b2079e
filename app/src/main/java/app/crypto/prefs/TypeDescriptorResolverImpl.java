/*
 * Wraps encrypted data in the descriptor string "code|valueType|elementType|data" and parses it
 * back. describeEntry derives the code and the class names from the runtime type of the value.
 * parseDescriptor turns the names back into classes and returns null for any string it cannot
 * read.
 */
package app.crypto.prefs;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stores an encrypted value together with what TypedDataConverter needs to read it back:
 * "code|valueType|elementType|data", code '0' plain value, '1' list, '2' map, '3' set.
 */
final class TypeDescriptorResolverImpl implements TypeDescriptorResolver {
    private static final String SEPARATOR = "|";

    @Override
    public <T> String describeEntry(String data, T value) {
        char code = '0';
        Class<?> valueType = value.getClass();
        Class<?> elementType = null;
        // For a list or set, valueType holds the first element's class, not the collection class;
        // for example, the list ["a","b"] with data X gives "1|java.lang.String||X", and an empty
        // set gives "3|||X".
        if (value instanceof List || value instanceof Set) {
            code = value instanceof List ? '1' : '3';
            Collection<?> items = (Collection<?>) value;
            valueType = items.isEmpty() ? null : items.iterator().next().getClass();
        } else if (value instanceof Map) {
            code = '2';
            Map<?, ?> map = (Map<?, ?>) value;
            // For a map, the first entry's key class and value class fill the two slots; an empty
            // map leaves both empty.
            Map.Entry<?, ?> first = map.isEmpty() ? null : map.entrySet().iterator().next();
            valueType = first == null ? null : first.getKey().getClass();
            elementType = first == null ? null : first.getValue().getClass();
        }
        return code + SEPARATOR + name(valueType) + SEPARATOR + name(elementType) + SEPARATOR + data;
    }

    private static String name(Class<?> type) {
        return type == null ? "" : type.getName();
    }

    @Override
    public TypeDescriptor parseDescriptor(String stored) {
        // The limit of 4 keeps any '|' inside the data in the last part.
        String[] parts = stored.split("\\|", 4);
        if (parts.length != 4 || parts[0].length() != 1) {
            return null;
        }
        try {
            return new TypeDescriptor(parts[0].charAt(0), parts[3], type(parts[1]), type(parts[2]));
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static Class<?> type(String name) throws ClassNotFoundException {
        return name.isEmpty() ? null : Class.forName(name);
    }
}
