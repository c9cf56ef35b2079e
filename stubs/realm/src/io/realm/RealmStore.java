// Part of the io.realm stand-in (no Realm counterpart): the objects of one configuration, kept in memory while it is
// open and written after each commit to the configured file, encrypted (AES-GCM) with the configuration's key.
package io.realm;

import android.os.Handler;
import android.os.Looper;
import io.realm.annotations.Ignore;
import io.realm.annotations.LinkingObjects;
import io.realm.annotations.RealmField;
import io.realm.annotations.RealmModule;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keeps the objects of one configuration path in memory and shares them through a
 * reference-counted map of open stores. The whole set is written to the file after each commit,
 * through a temporary file that then replaces the old one. Writes hold a reentrant lock owned by
 * the writing thread. A commit first adds any newly linked objects, then saves, then raises the
 * version that results compare to decide when to evaluate again. Last, it runs the listeners,
 * posting to a listener's own looper when that differs from the current one. Loading reads the
 * file and runs the configured migration when the stored schema version is lower and the file
 * holds records; records whose class cannot be resolved are kept raw and written back as they were
 * read.
 */
final class RealmStore {
    private static final byte[] MAGIC = {'R', 'L', 'M', 'S'};
    private static final Map<String, RealmStore> OPEN = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();

    /** A stored object of the file: its schema (class) name, its Java class when known, its field values. */
    static final class Rec {
        String schema;
        String javaClass;
        LinkedHashMap<String, Object> fields = new LinkedHashMap<>();
    }

    /** A link between records in the file: the index of the target record. */
    static final class Ref implements Serializable {
        private static final long serialVersionUID = 1L;
        final int index;
        Ref(int index) { this.index = index; }
    }

    static final class Listener {
        final Object owner;
        final Object key;
        /** The handle whose close ends the listener (as Realm's), or null. */
        final Realm realm;
        final Looper looper;
        final Runnable action;
        Listener(Object owner, Object key, Realm realm, Runnable action) {
            this.owner = owner; this.key = key; this.realm = realm; this.action = action;
            Looper l = null;
            try { l = Looper.myLooper(); } catch (RuntimeException ignored) { }
            this.looper = l;
        }
    }

    volatile RealmConfiguration config;
    final File file;
    private int refs;
    volatile long version;
    private final ReentrantLock writeLock = new ReentrantLock();
    private final Map<Class<?>, List<Object>> objects = new LinkedHashMap<>();
    private final Set<Object> managed = Collections.newSetFromMap(new IdentityHashMap<>());
    private final List<Rec> raw = new ArrayList<>();
    private final Map<Rec, Object> loaded = new IdentityHashMap<>();
    private Map<String, LinkedHashMap<String, String>> rawSchema = new LinkedHashMap<>();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    private RealmStore(RealmConfiguration config) {
        this.config = config;
        this.file = new File(config.getPath());
    }

    static RealmStore open(RealmConfiguration config) {
        synchronized (OPEN) {
            RealmStore store = OPEN.get(config.getPath());
            if (store == null) {
                store = new RealmStore(config);
                store.load();
                OPEN.put(config.getPath(), store);
            }
            store.refs++;
            return store;
        }
    }

    static boolean isOpen(RealmConfiguration config) {
        synchronized (OPEN) { return OPEN.containsKey(config.getPath()); }
    }

    void release() {
        synchronized (OPEN) {
            if (--refs <= 0 && OPEN.get(config.getPath()) == this) OPEN.remove(config.getPath());
        }
    }

    // ---- transactions ----

    boolean isInTransaction() { return writeLock.isHeldByCurrentThread(); }

    void begin() {
        if (writeLock.isHeldByCurrentThread()) throw new IllegalStateException("The Realm is already in a write transaction");
        writeLock.lock();
    }

    void checkWrite() {
        if (!writeLock.isHeldByCurrentThread()) throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
    }

    void commit() {
        checkWrite();
        try {
            synchronized (this) {
                for (Object o : new ArrayList<>(managed)) adoptLinks(o);
                save(file, config.getEncryptionKey());
                version++;
            }
        } finally {
            writeLock.unlock();
        }
        notifyListeners();
    }

    void cancel() {
        checkWrite();
        try {
            synchronized (this) {
                // Unlike Realm, where objects read before the transaction stay usable and show the
                // old values after a cancel, here every managed instance loses its store and the
                // file is loaded again into new instances.
                for (Object o : managed) if (o instanceof RealmObject) ((RealmObject) o).store = null;
                objects.clear(); managed.clear(); raw.clear(); loaded.clear();
                load();
                version++;
            }
        } finally {
            writeLock.unlock();
        }
    }

    // ---- objects ----

    synchronized <E> List<E> all(Class<E> cls) {
        List<Object> list = objects.get(cls);
        @SuppressWarnings("unchecked") List<E> copy = list == null ? new ArrayList<>() : new ArrayList<>((List<E>) list);
        return copy;
    }

    synchronized boolean isEmpty() {
        return managed.isEmpty() && raw.isEmpty();
    }

    synchronized boolean isManaged(Object o) { return managed.contains(o); }

    /** Makes o and every object it links to part of this store. */
    synchronized void add(Object o) {
        if (o == null || managed.contains(o)) return;
        managed.add(o);
        objects.computeIfAbsent(o.getClass(), c -> new ArrayList<>()).add(o);
        if (o instanceof RealmObject) ((RealmObject) o).store = this;
        initBacklinks(o);
        adoptLinks(o);
    }

    private void adoptLinks(Object o) {
        for (Field f : fields(o.getClass())) {
            Object v = read(f, o);
            if (v instanceof RealmObject) add(v);
            else if (v instanceof List) for (Object e : new ArrayList<>((List<?>) v)) if (e instanceof RealmObject) add(e);
        }
    }

    synchronized void remove(Collection<?> gone) {
        Set<Object> dead = Collections.newSetFromMap(new IdentityHashMap<>());
        for (Object o : gone) if (managed.remove(o)) dead.add(o);
        if (dead.isEmpty()) return;
        for (Object o : dead) {
            List<Object> list = objects.get(o.getClass());
            if (list != null) list.removeIf(dead::contains);
            // a deleted object is no longer valid, as in Realm (an unmanaged one stays valid)
            if (o instanceof RealmObject) { ((RealmObject) o).store = null; ((RealmObject) o).missing = true; }
        }
        // Links to deleted objects are cleared, as Realm does.
        for (Object o : managed) {
            for (Field f : fields(o.getClass())) {
                Object v = read(f, o);
                if (v instanceof List) ((List<?>) v).removeIf(dead::contains);
                else if (v != null && dead.contains(v)) write(f, o, null);
            }
        }
    }

    synchronized void removeAll(Class<?> cls) {
        if (cls == null) {
            List<Object> all = new ArrayList<>(managed);
            remove(all);
            raw.clear();
        } else {
            remove(all(cls));
        }
    }

    private void initBacklinks(Object o) {
        for (Class<?> c = o.getClass(); c != null && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                LinkingObjects link = f.getAnnotation(LinkingObjects.class);
                if (link == null) continue;
                Class<?> source = elementType(f);
                String linkField = link.value();
                RealmQuery<?> query = new RealmQuery<>(this, source, () -> {
                    List<Object> found = new ArrayList<>();
                    for (Object s : all(source)) {
                        for (Object v : RealmQuery.values(s, linkField)) if (v == o) { found.add(s); break; }
                    }
                    return found;
                });
                write(f, o, query.findAll());
            }
        }
    }

    // ---- listeners ----

    void addListener(Object owner, Object key, Runnable action) { addListener(owner, key, null, action); }

    /**
     * Realm refuses a change listener on a thread without a Looper and throws
     * IllegalStateException. Here such a listener is kept with a null looper and runs on the
     * committing thread, inside commit.
     */
    void addListener(Object owner, Object key, Realm realm, Runnable action) { listeners.add(new Listener(owner, key, realm, action)); }

    /** As Realm's close: the listeners of the handle and of the results read through it end. */
    void removeListeners(Realm realm) { listeners.removeIf(l -> l.owner == realm || l.realm == realm); }

    void removeListener(Object owner, Object key) {
        listeners.removeIf(l -> l.owner == owner && (key == null || l.key == key));
    }

    /** Runs the listeners of one object now (an asynchronous answer that has loaded). */
    void notifyOwner(Object owner) {
        for (Listener l : listeners) if (l.owner == owner) l.action.run();
    }

    private void notifyListeners() {
        for (Listener l : listeners) {
            Looper current = null;
            try { current = Looper.myLooper(); } catch (RuntimeException ignored) { }
            // as Realm's, a listener removed before its thread's turn comes is not told
            if (l.looper != null && l.looper != current) new Handler(l.looper).post(() -> { if (listeners.contains(l)) l.action.run(); });
            else l.action.run();
        }
    }

    // ---- model fields ----

    static List<Field> fields(Class<?> cls) {
        synchronized (FIELDS) {
            List<Field> list = FIELDS.get(cls);
            if (list != null) return list;
            list = new ArrayList<>();
            List<Class<?>> chain = new ArrayList<>();
            for (Class<?> c = cls; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) chain.add(0, c);
            for (Class<?> c : chain) {
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) continue;
                    if (f.isAnnotationPresent(Ignore.class) || f.isAnnotationPresent(LinkingObjects.class)) continue;
                    if (!storable(f.getType())) continue;
                    f.setAccessible(true);
                    list.add(f);
                }
            }
            FIELDS.put(cls, list);
            return list;
        }
    }

    static Field field(Class<?> cls, String name) {
        for (Field f : fields(cls)) {
            RealmField as = f.getAnnotation(RealmField.class);
            if (as != null && (name.equals(as.value()) || name.equals(as.name()))) return f;
        }
        for (Field f : fields(cls)) if (f.getName().equals(name)) return f;
        return null;
    }

    private static boolean storable(Class<?> t) {
        return t.isPrimitive() || Number.class.isAssignableFrom(t) || t == Boolean.class || t == String.class
                || t == Date.class || t == byte[].class || RealmObject.class.isAssignableFrom(t) || List.class.isAssignableFrom(t);
    }

    static Class<?> elementType(Field f) {
        Type t = f.getGenericType();
        if (t instanceof ParameterizedType) {
            Type a = ((ParameterizedType) t).getActualTypeArguments()[0];
            if (a instanceof Class) return (Class<?>) a;
            if (a instanceof java.lang.reflect.WildcardType) {
                Type[] up = ((java.lang.reflect.WildcardType) a).getUpperBounds();
                if (up.length > 0 && up[0] instanceof Class) return (Class<?>) up[0];
            }
        }
        return Object.class;
    }

    static Object read(Field f, Object o) {
        try { return f.get(o); } catch (IllegalAccessException e) { throw new IllegalStateException(e); }
    }

    static void write(Field f, Object o, Object v) {
        try {
            f.setAccessible(true);
            if (v == null && f.getType().isPrimitive()) return;
            f.set(o, v);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    static <T> T instantiate(Class<T> cls) {
        try {
            Constructor<T> c = cls.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Could not create an object of " + cls.getName(), e);
        }
    }

    static String typeName(Field f) {
        Class<?> t = f.getType();
        if (RealmObject.class.isAssignableFrom(t)) return "object:" + t.getSimpleName();
        if (List.class.isAssignableFrom(t)) {
            Class<?> e = elementType(f);
            return "list:" + (RealmObject.class.isAssignableFrom(e) ? e.getSimpleName() : e.getName());
        }
        return t.getName();
    }

    static Object coerce(Object v, Class<?> t) {
        if (!(v instanceof Number)) return v;
        Number n = (Number) v;
        if (t == int.class || t == Integer.class) return n.intValue();
        if (t == long.class || t == Long.class) return n.longValue();
        if (t == double.class || t == Double.class) return n.doubleValue();
        if (t == float.class || t == Float.class) return n.floatValue();
        if (t == short.class || t == Short.class) return n.shortValue();
        if (t == byte.class || t == Byte.class) return n.byteValue();
        return v;
    }

    // ---- file ----

    private void load() {
        if (!file.exists()) {
            version = 0;
            save(file, config.getEncryptionKey());
            return;
        }
        Object[] payload = read(file, config.getEncryptionKey());
        long stored = (Long) payload[0];
        @SuppressWarnings("unchecked") Map<String, LinkedHashMap<String, String>> schema = (Map<String, LinkedHashMap<String, String>>) payload[1];
        List<Rec> recs = decode(payload[2]);
        long wanted = config.getSchemaVersion();
        if (stored > wanted) {
            throw new IllegalArgumentException("Provided schema version " + wanted + " is less than last set version " + stored + ".");
        }
        boolean migrated = false;
        if (stored < wanted && !recs.isEmpty()) {
            // Realm reports this with RealmMigrationNeededException, and also when the model's
            // fields differ from the file at the same version. Here only the version numbers are
            // compared, and a file with no records is saved at the new version without running the
            // migration.
            if (config.getMigration() == null) throw new IllegalStateException("Migration is required due to the schema version change");
            DynamicRealm dynamic = new DynamicRealm(schema, recs);
            config.getMigration().migrate(dynamic, stored, wanted);
            recs = dynamic.records();
            schema = dynamic.schemaMap();
            migrated = true;
        }
        rawSchema = schema;
        for (Rec r : recs) {
            Class<?> cls = resolve(r);
            if (cls == null) raw.add(r); else materialize(r, cls);
        }
        for (Object o : loaded.values()) initBacklinks(o);
        if (migrated || stored < wanted) save(file, config.getEncryptionKey());
    }

    /** The class of a record: the configuration's module class of that schema name, else the class it was written from. */
    private Class<?> resolve(Rec r) {
        for (Object module : config.getModules()) {
            RealmModule m = module.getClass().getAnnotation(RealmModule.class);
            if (m != null) for (Class<?> c : m.classes()) if (c.getSimpleName().equals(r.schema)) return c;
        }
        if (r.javaClass != null) {
            try {
                return Class.forName(r.javaClass, false, RealmStore.class.getClassLoader());
            } catch (ClassNotFoundException ignored) {
                // kept as a raw record
            }
        }
        return null;
    }

    private Object materialize(Rec r, Class<?> cls) {
        Object done = loaded.get(r);
        if (done != null) return done;
        Object o = instantiate(cls);
        loaded.put(r, o);
        managed.add(o);
        objects.computeIfAbsent(cls, c -> new ArrayList<>()).add(o);
        if (o instanceof RealmObject) ((RealmObject) o).store = this;
        for (Field f : fields(cls)) {
            if (!r.fields.containsKey(f.getName())) continue;
            Object v = r.fields.get(f.getName());
            if (v instanceof Rec) {
                Class<?> target = resolve((Rec) v);
                v = target != null && f.getType().isAssignableFrom(target) ? materialize((Rec) v, target) : null;
            } else if (v instanceof List) {
                RealmList<Object> list = new RealmList<>();
                for (Object e : (List<?>) v) {
                    if (e instanceof Rec) {
                        Class<?> target = resolve((Rec) e);
                        if (target != null) list.add(materialize((Rec) e, target));
                    } else {
                        list.add(coerce(e, elementType(f)));
                    }
                }
                v = list;
            } else {
                v = coerce(v, f.getType());
            }
            if (v == null || f.getType().isInstance(v) || f.getType().isPrimitive()) write(f, o, v);
        }
        return o;
    }

    static List<Rec> decodeRecords(Object stored) { return decode(stored); }

    private static List<Rec> decode(Object stored) {
        @SuppressWarnings("unchecked") List<Object[]> rows = (List<Object[]>) stored;
        List<Rec> recs = new ArrayList<>();
        for (Object[] row : rows) {
            Rec r = new Rec();
            r.schema = (String) row[0];
            r.javaClass = (String) row[1];
            recs.add(r);
        }
        for (int i = 0; i < rows.size(); i++) {
            @SuppressWarnings("unchecked") Map<String, Object> values = (Map<String, Object>) rows.get(i)[2];
            for (Map.Entry<String, Object> e : values.entrySet()) {
                Object v = e.getValue();
                if (v instanceof Ref) v = recs.get(((Ref) v).index);
                else if (v instanceof List) {
                    List<Object> list = new ArrayList<>();
                    for (Object x : (List<?>) v) list.add(x instanceof Ref ? recs.get(((Ref) x).index) : x);
                    v = list;
                }
                recs.get(i).fields.put(e.getKey(), v);
            }
        }
        return recs;
    }

    /** Writes every object of this store to target, encrypted with key (plain when key is null). */
    synchronized void save(File target, byte[] key) {
        Map<Object, Integer> index = new IdentityHashMap<>();
        List<Object> order = new ArrayList<>();
        for (List<Object> list : objects.values()) for (Object o : list) { index.put(o, order.size()); order.add(o); }
        for (Rec r : raw) { index.put(r, order.size()); order.add(r); }
        for (Map.Entry<Rec, Object> e : loaded.entrySet()) if (index.containsKey(e.getValue())) index.put(e.getKey(), index.get(e.getValue()));
        Map<String, LinkedHashMap<String, String>> schema = new LinkedHashMap<>(rawSchema);
        ArrayList<Object[]> rows = new ArrayList<>();
        for (Object o : order) {
            LinkedHashMap<String, Object> values = new LinkedHashMap<>();
            if (o instanceof Rec) {
                Rec r = (Rec) o;
                for (Map.Entry<String, Object> e : r.fields.entrySet()) values.put(e.getKey(), encode(e.getValue(), index));
                rows.add(new Object[]{r.schema, r.javaClass, values});
                continue;
            }
            LinkedHashMap<String, String> types = new LinkedHashMap<>();
            for (Field f : fields(o.getClass())) {
                values.put(f.getName(), encode(read(f, o), index));
                types.put(f.getName(), typeName(f));
            }
            schema.put(o.getClass().getSimpleName(), types);
            rows.add(new Object[]{o.getClass().getSimpleName(), o.getClass().getName(), values});
        }
        for (Object module : config.getModules()) {
            RealmModule m = module.getClass().getAnnotation(RealmModule.class);
            if (m == null) continue;
            for (Class<?> c : m.classes()) {
                LinkedHashMap<String, String> types = new LinkedHashMap<>();
                for (Field f : fields(c)) types.put(f.getName(), typeName(f));
                schema.put(c.getSimpleName(), types);
            }
        }
        write(target, new Object[]{config.getSchemaVersion(), schema, rows}, key);
    }

    private static Object encode(Object v, Map<Object, Integer> index) {
        if (v instanceof RealmObject || v instanceof Rec) {
            Integer i = index.get(v);
            return i == null ? null : new Ref(i);
        }
        if (v instanceof List) {
            ArrayList<Object> list = new ArrayList<>();
            for (Object e : (List<?>) v) {
                Object x = encode(e, index);
                if (x != null) list.add(x);
            }
            return list;
        }
        return v;
    }

    private static void write(File target, Object[] payload, byte[] key) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) { out.writeObject(payload); }
            byte[] plain = bytes.toByteArray();
            ByteArrayOutputStream sealed = new ByteArrayOutputStream();
            sealed.write(MAGIC);
            if (key == null) {
                sealed.write(0);
                sealed.write(plain);
            } else {
                byte[] iv = new byte[12];
                new SecureRandom().nextBytes(iv);
                Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                cipher.init(Cipher.ENCRYPT_MODE, aesKey(key), new GCMParameterSpec(128, iv));
                sealed.write(1);
                sealed.write(iv);
                sealed.write(cipher.doFinal(plain));
            }
            File dir = target.getAbsoluteFile().getParentFile();
            if (dir != null) dir.mkdirs();
            File tmp = new File(dir, target.getName() + ".tmp");
            Files.write(tmp.toPath(), sealed.toByteArray());
            Files.move(tmp.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException("Could not write " + target, e);
        }
    }

    /** Reads a file written by this store; a wrong or missing key is refused. */
    static Object[] read(File source, byte[] key) {
        try {
            byte[] data = Files.readAllBytes(source.toPath());
            if (data.length < 5 || !Arrays.equals(Arrays.copyOf(data, 4), MAGIC)) {
                throw new IllegalArgumentException("Not a Realm file: " + source);
            }
            byte[] plain;
            if (data[4] == 0) {
                if (key != null) throw new IllegalArgumentException("The Realm file is not encrypted: " + source);
                plain = Arrays.copyOfRange(data, 5, data.length);
            } else {
                if (key == null) throw new IllegalArgumentException("The Realm file is encrypted: " + source);
                Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                cipher.init(Cipher.DECRYPT_MODE, aesKey(key), new GCMParameterSpec(128, data, 5, 12));
                try {
                    plain = cipher.doFinal(data, 17, data.length - 17);
                } catch (GeneralSecurityException e) {
                    throw new IllegalArgumentException("Realm file decryption failed (wrong key?): " + source, e);
                }
            }
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(plain))) {
                return (Object[]) in.readObject();
            }
        } catch (IOException | ClassNotFoundException | GeneralSecurityException e) {
            throw new IllegalStateException("Could not read " + source, e);
        }
    }

    /**
     * Realm takes a 64-byte key for its own file encryption. Here a key of any length is reduced
     * by SHA-256 to a single AES key.
     */
    private static SecretKeySpec aesKey(byte[] key) throws GeneralSecurityException {
        return new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key), "AES");
    }
}
