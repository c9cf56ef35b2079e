// Stand-in for io.realm.RealmQuery: conditions on model fields (read by reflection, dotted paths through links and
// lists), groups, or/not, sorting, distinct, limit and aggregates, evaluated over the objects of the store.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class RealmQuery<E> {
    private static final Object OR = new Object(), NOT = new Object(), BEGIN = new Object(), END = new Object();

    final RealmStore store;
    final Class<E> cls;
    private final Supplier<List<E>> source;
    private final List<Object> tokens = new ArrayList<>();
    private final List<Comparator<E>> order = new ArrayList<>();
    private final List<String> distinct = new ArrayList<>();
    private long limit = -1;
    /** The Realm that made this query (null for a list's or a store's own): closed, its results notify no more. */
    Realm owner;

    @SuppressWarnings("unchecked")
    RealmQuery(RealmStore store, Class<?> cls, Supplier<? extends List<?>> source) {
        this.store = store;
        this.cls = (Class<E>) cls;
        this.source = (Supplier<List<E>>) (Supplier<?>) source;
    }

    /** The Realm this query reads from. */
    public Realm getRealm() { return Realm.borrowed(store); }

    // ---- values of a field path ----

    /** The values at a dotted path: a list on the way contributes each element. */
    static List<Object> values(Object root, String path) {
        List<Object> current = Collections.singletonList(root);
        for (String name : path.split("\\.")) {
            List<Object> next = new ArrayList<>();
            for (Object o : current) {
                if (o == null) continue;
                Field f = RealmStore.field(o.getClass(), name);
                if (f == null) f = linkingField(o.getClass(), name);
                Object v;
                if (f != null) {
                    v = RealmStore.read(f, o);
                } else {
                    // a name the model keeps as a property over its stored fields
                    java.lang.reflect.Method getter = getter(o.getClass(), name);
                    if (getter == null) throw new IllegalArgumentException("Invalid field name '" + name + "' in " + o.getClass().getSimpleName());
                    try { v = getter.invoke(o); } catch (ReflectiveOperationException e) { throw new IllegalStateException(e); }
                }
                if (v instanceof List) next.addAll((List<?>) v); else next.add(v);
            }
            current = next;
        }
        return current;
    }

    private static java.lang.reflect.Method getter(Class<?> c, String name) {
        String cap = Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (String n : new String[] {"get" + cap, "is" + cap, name}) {
            try {
                java.lang.reflect.Method m = c.getMethod(n);
                if (m.getReturnType() != void.class) return m;
            } catch (NoSuchMethodException ignored) { }
        }
        return null;
    }

    private static Field linkingField(Class<?> c, String name) {
        for (Class<?> k = c; k != null && k != RealmObject.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                io.realm.annotations.RealmField as = f.getAnnotation(io.realm.annotations.RealmField.class);
                if (as != null && (name.equals(as.value()) || name.equals(as.name()))) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        for (; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) { }
        }
        return null;
    }

    private RealmQuery<E> cond(String field, Predicate<Object> test) {
        tokens.add((Predicate<Object>) o -> {
            for (Object v : values(o, field)) if (test.test(v)) return true;
            return false;
        });
        return this;
    }

    private static boolean same(Object a, Object b, Case c) {
        if (a == null || b == null) return a == b;
        if (a instanceof Number && b instanceof Number) {
            if (a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float) {
                return ((Number) a).doubleValue() == ((Number) b).doubleValue();
            }
            return ((Number) a).longValue() == ((Number) b).longValue();
        }
        if (a instanceof String && b instanceof String && c == Case.INSENSITIVE) return ((String) a).equalsIgnoreCase((String) b);
        if (a instanceof byte[] && b instanceof byte[]) return Arrays.equals((byte[]) a, (byte[]) b);
        return a.equals(b);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compare(Object a, Object b) {
        if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
        if (a instanceof Number && b instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        return ((Comparable) a).compareTo(b);
    }

    private static String text(Object v, Case c) {
        if (v == null) return null;
        return c == Case.INSENSITIVE ? v.toString().toLowerCase(Locale.ROOT) : v.toString();
    }

    // ---- conditions ----

    public RealmQuery<E> equalTo(String field, Object value, Case c) { return cond(field, v -> same(v, value, c)); }
    public RealmQuery<E> equalTo(String field, String value) { return equalTo(field, value, Case.SENSITIVE); }
    public RealmQuery<E> equalTo(String field, String value, Case c) { return equalTo(field, (Object) value, c); }
    public RealmQuery<E> equalTo(String field, Integer value) { return equalTo(field, value, Case.SENSITIVE); }
    public RealmQuery<E> equalTo(String field, Long value) { return equalTo(field, value, Case.SENSITIVE); }
    public RealmQuery<E> equalTo(String field, Short value) { return equalTo(field, value, Case.SENSITIVE); }
    public RealmQuery<E> equalTo(String field, Byte value) { return equalTo(field, value, Case.SENSITIVE); }
    public RealmQuery<E> equalTo(String field, Double value) { return equalTo(field, value, Case.SENSITIVE); }
    public RealmQuery<E> equalTo(String field, Float value) { return equalTo(field, value, Case.SENSITIVE); }
    public RealmQuery<E> equalTo(String field, Boolean value) { return equalTo(field, value, Case.SENSITIVE); }
    public RealmQuery<E> equalTo(String field, Date value) { return equalTo(field, value, Case.SENSITIVE); }
    public RealmQuery<E> equalTo(String field, byte[] value) { return equalTo(field, value, Case.SENSITIVE); }

    private RealmQuery<E> notEqual(String field, Object value, Case c) {
        return not().equalTo(field, value, c);
    }
    public RealmQuery<E> notEqualTo(String field, String value) { return notEqual(field, value, Case.SENSITIVE); }
    public RealmQuery<E> notEqualTo(String field, String value, Case c) { return notEqual(field, value, c); }
    public RealmQuery<E> notEqualTo(String field, Integer value) { return notEqual(field, value, Case.SENSITIVE); }
    public RealmQuery<E> notEqualTo(String field, Long value) { return notEqual(field, value, Case.SENSITIVE); }
    public RealmQuery<E> notEqualTo(String field, Double value) { return notEqual(field, value, Case.SENSITIVE); }
    public RealmQuery<E> notEqualTo(String field, Boolean value) { return notEqual(field, value, Case.SENSITIVE); }
    public RealmQuery<E> notEqualTo(String field, Date value) { return notEqual(field, value, Case.SENSITIVE); }

    private RealmQuery<E> anyOf(String field, Object[] values, Case c) {
        if (values == null || values.length == 0) {
            tokens.add((Predicate<Object>) o -> false);
            return this;
        }
        return cond(field, v -> {
            for (Object x : values) if (same(v, x, c)) return true;
            return false;
        });
    }
    public RealmQuery<E> in(String field, String[] values) { return anyOf(field, values, Case.SENSITIVE); }
    public RealmQuery<E> in(String field, String[] values, Case c) { return anyOf(field, values, c); }
    public RealmQuery<E> in(String field, Integer[] values) { return anyOf(field, values, Case.SENSITIVE); }
    public RealmQuery<E> in(String field, Long[] values) { return anyOf(field, values, Case.SENSITIVE); }
    public RealmQuery<E> in(String field, Double[] values) { return anyOf(field, values, Case.SENSITIVE); }
    public RealmQuery<E> in(String field, Boolean[] values) { return anyOf(field, values, Case.SENSITIVE); }

    public RealmQuery<E> isNull(String field) {
        tokens.add((Predicate<Object>) o -> {
            List<Object> v = values(o, field);
            return v.isEmpty() || v.contains(null);
        });
        return this;
    }
    public RealmQuery<E> isNotNull(String field) { return not().isNull(field); }

    public RealmQuery<E> isEmpty(String field) {
        tokens.add((Predicate<Object>) o -> {
            for (Object v : values(o, field)) if (v != null && !(v instanceof String && ((String) v).isEmpty())) return false;
            return true;
        });
        return this;
    }
    public RealmQuery<E> isNotEmpty(String field) { return not().isEmpty(field); }

    private RealmQuery<E> range(String field, Object value, int... signs) {
        return cond(field, v -> {
            if (v == null) return false;
            int s = Integer.signum(compare(v, value));
            for (int x : signs) if (x == s) return true;
            return false;
        });
    }
    public RealmQuery<E> greaterThan(String field, int value) { return range(field, value, 1); }
    public RealmQuery<E> greaterThan(String field, long value) { return range(field, value, 1); }
    public RealmQuery<E> greaterThan(String field, double value) { return range(field, value, 1); }
    public RealmQuery<E> greaterThan(String field, float value) { return range(field, value, 1); }
    public RealmQuery<E> greaterThan(String field, Date value) { return range(field, value, 1); }
    public RealmQuery<E> greaterThanOrEqualTo(String field, int value) { return range(field, value, 1, 0); }
    public RealmQuery<E> greaterThanOrEqualTo(String field, long value) { return range(field, value, 1, 0); }
    public RealmQuery<E> greaterThanOrEqualTo(String field, double value) { return range(field, value, 1, 0); }
    public RealmQuery<E> greaterThanOrEqualTo(String field, float value) { return range(field, value, 1, 0); }
    public RealmQuery<E> greaterThanOrEqualTo(String field, Date value) { return range(field, value, 1, 0); }
    public RealmQuery<E> lessThan(String field, int value) { return range(field, value, -1); }
    public RealmQuery<E> lessThan(String field, long value) { return range(field, value, -1); }
    public RealmQuery<E> lessThan(String field, double value) { return range(field, value, -1); }
    public RealmQuery<E> lessThan(String field, float value) { return range(field, value, -1); }
    public RealmQuery<E> lessThan(String field, Date value) { return range(field, value, -1); }
    public RealmQuery<E> lessThanOrEqualTo(String field, int value) { return range(field, value, -1, 0); }
    public RealmQuery<E> lessThanOrEqualTo(String field, long value) { return range(field, value, -1, 0); }
    public RealmQuery<E> lessThanOrEqualTo(String field, double value) { return range(field, value, -1, 0); }
    public RealmQuery<E> lessThanOrEqualTo(String field, float value) { return range(field, value, -1, 0); }
    public RealmQuery<E> lessThanOrEqualTo(String field, Date value) { return range(field, value, -1, 0); }

    private RealmQuery<E> within(String field, Object from, Object to) {
        return cond(field, v -> v != null && compare(v, from) >= 0 && compare(v, to) <= 0);
    }
    public RealmQuery<E> between(String field, int from, int to) { return within(field, from, to); }
    public RealmQuery<E> between(String field, long from, long to) { return within(field, from, to); }
    public RealmQuery<E> between(String field, double from, double to) { return within(field, from, to); }
    public RealmQuery<E> between(String field, float from, float to) { return within(field, from, to); }
    public RealmQuery<E> between(String field, Date from, Date to) { return within(field, from, to); }

    public RealmQuery<E> contains(String field, String value) { return contains(field, value, Case.SENSITIVE); }
    public RealmQuery<E> contains(String field, String value, Case c) {
        return cond(field, v -> v != null && text(v, c).contains(text(value, c)));
    }
    public RealmQuery<E> beginsWith(String field, String value) { return beginsWith(field, value, Case.SENSITIVE); }
    public RealmQuery<E> beginsWith(String field, String value, Case c) {
        return cond(field, v -> v != null && text(v, c).startsWith(text(value, c)));
    }
    public RealmQuery<E> endsWith(String field, String value) { return endsWith(field, value, Case.SENSITIVE); }
    public RealmQuery<E> endsWith(String field, String value, Case c) {
        return cond(field, v -> v != null && text(v, c).endsWith(text(value, c)));
    }

    public RealmQuery<E> beginGroup() { tokens.add(BEGIN); return this; }
    public RealmQuery<E> endGroup() { tokens.add(END); return this; }
    public RealmQuery<E> or() { tokens.add(OR); return this; }
    public RealmQuery<E> and() { return this; }
    public RealmQuery<E> not() { tokens.add(NOT); return this; }

    // ---- order ----

    public RealmQuery<E> sort(String field) { return sort(field, Sort.ASCENDING); }
    public RealmQuery<E> sort(String field, Sort sort) {
        Comparator<E> c = (a, b) -> compare(first(a, field), first(b, field));
        order.add(sort == Sort.DESCENDING ? c.reversed() : c);
        return this;
    }
    public RealmQuery<E> sort(String field1, Sort sort1, String field2, Sort sort2) { return sort(field1, sort1).sort(field2, sort2); }
    public RealmQuery<E> sort(String[] fields, Sort[] sorts) {
        for (int i = 0; i < fields.length; i++) sort(fields[i], sorts[i]);
        return this;
    }

    public RealmQuery<E> distinct(String field, String... more) {
        distinct.add(field);
        distinct.addAll(Arrays.asList(more));
        return this;
    }

    public RealmQuery<E> limit(long count) { this.limit = count; return this; }

    private static Object first(Object o, String field) {
        List<Object> v = values(o, field);
        return v.isEmpty() ? null : v.get(0);
    }

    // ---- evaluation ----

    /** expression := term (OR term)*; term := factor+; factor := NOT factor | BEGIN expression END | condition. */
    private final class Parser {
        int at;
        final Object o;
        Parser(Object o) { this.o = o; }

        boolean expression() {
            boolean value = term();
            while (at < tokens.size() && tokens.get(at) == OR) {
                at++;
                boolean right = term();
                value = value || right;
            }
            return value;
        }

        boolean term() {
            boolean value = true;
            while (at < tokens.size() && tokens.get(at) != OR && tokens.get(at) != END) {
                boolean f = factor();
                value = value && f;
            }
            return value;
        }

        @SuppressWarnings("unchecked")
        boolean factor() {
            Object t = tokens.get(at++);
            if (t == NOT) return !factor();
            if (t == BEGIN) {
                boolean value = expression();
                if (at < tokens.size() && tokens.get(at) == END) at++;
                return value;
            }
            return ((Predicate<Object>) t).test(o);
        }
    }

    List<E> evaluate() {
        List<E> out = new ArrayList<>();
        for (E e : source.get()) {
            if (e == null || (e instanceof RealmObject && !((RealmObject) e).isValid())) continue;
            if (tokens.isEmpty() || new Parser(e).expression()) out.add(e);
        }
        if (!distinct.isEmpty()) {
            Set<List<Object>> seen = new HashSet<>();
            out.removeIf(e -> {
                List<Object> key = new ArrayList<>();
                for (String f : distinct) key.add(first(e, f));
                return !seen.add(key);
            });
        }
        if (!order.isEmpty()) {
            Comparator<E> c = order.get(0);
            for (int i = 1; i < order.size(); i++) c = c.thenComparing(order.get(i));
            out.sort(c);
        }
        if (limit >= 0 && out.size() > limit) return new ArrayList<>(out.subList(0, (int) limit));
        return out;
    }

    public RealmResults<E> findAll() { return new RealmResults<>(this); }

    public RealmResults<E> findAllAsync() { return findAll(); }

    public E findFirst() {
        List<E> all = evaluate();
        return all.isEmpty() ? null : all.get(0);
    }

    /** As Realm's: never null; where no row matches, an empty object that is not valid until one does (RealmObject.follow). */
    public E findFirstAsync() {
        E first = findFirst();
        if (first != null) return first;
        try {
            java.lang.reflect.Constructor<E> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            E empty = constructor.newInstance();
            ((RealmObject) empty).missing = true;
            if (store != null) ((RealmObject) empty).follow(this);
            return empty;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public long count() { return evaluate().size(); }

    // ---- aggregates ----

    static Number sum(List<?> rows, Class<?> cls, String field) {
        boolean floating = isFloating(cls, field);
        double d = 0;
        long l = 0;
        for (Object o : rows) for (Object v : values(o, field)) if (v instanceof Number) {
            d += ((Number) v).doubleValue();
            l += ((Number) v).longValue();
        }
        return floating ? (Number) d : (Number) l;
    }

    static Object extreme(List<?> rows, String field, int sign) {
        Object best = null;
        for (Object o : rows) for (Object v : values(o, field)) {
            if (v != null && (best == null || Integer.signum(compare(v, best)) == sign)) best = v;
        }
        return best;
    }

    static double average(List<?> rows, String field) {
        double total = 0;
        int n = 0;
        for (Object o : rows) for (Object v : values(o, field)) if (v instanceof Number) { total += ((Number) v).doubleValue(); n++; }
        return n == 0 ? 0 : total / n;
    }

    private static boolean isFloating(Class<?> cls, String path) {
        Class<?> c = cls;
        Field f = null;
        for (String name : path.split("\\.")) {
            if (c == null || c == Object.class) return true;
            f = RealmStore.field(c, name);
            if (f == null) throw new IllegalArgumentException("Invalid field name '" + name + "'");
            c = List.class.isAssignableFrom(f.getType()) ? RealmStore.elementType(f) : f.getType();
        }
        return c == double.class || c == Double.class || c == float.class || c == Float.class || c == Object.class;
    }

    public Number sum(String field) { return sum(evaluate(), cls, field); }
    public Number max(String field) { return (Number) extreme(evaluate(), field, 1); }
    public Number min(String field) { return (Number) extreme(evaluate(), field, -1); }
    public double average(String field) { return average(evaluate(), field); }
    public Date maximumDate(String field) { return (Date) extreme(evaluate(), field, 1); }
    public Date minimumDate(String field) { return (Date) extreme(evaluate(), field, -1); }

}
