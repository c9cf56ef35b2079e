// Stand-in for io.realm.Realm (Realm Java): an open handle on the objects of one configuration (see RealmStore),
// with transactions, queries, copies in and out, listeners and encrypted copies for backups.
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class Realm implements Closeable {
    private static File directory;
    private static RealmConfiguration defaultConfiguration;

    final RealmStore store;
    private boolean closed;
    /** This handle began the open transaction: other handles on the thread share it, so only this one's close cancels it. */
    private boolean began;
    /** A handle lent by an object or query (getRealm): closing it leaves the store open. */
    private final boolean borrowed;

    /** The work of Realm.executeTransaction. */
    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(RealmStore store) {
        this(store, false);
    }

    private Realm(RealmStore store, boolean borrowed) {
        this.store = store;
        this.borrowed = borrowed;
    }

    static Realm borrowed(RealmStore store) {
        return new Realm(store, true);
    }

    /** As Realm's own: only the first call sets the default folder (later ones, such as each start of the app in a
     *  test JVM, keep it, so the store's writer thread and the screens open the same files). */
    public static synchronized void init(Context context) {
        if (directory == null) directory = context.getFilesDir();
    }

    static synchronized File defaultDirectory() {
        return directory != null ? directory : new File(System.getProperty("java.io.tmpdir"));
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration = getDefaultConfiguration();
        if (configuration == null) throw new IllegalStateException("Call `Realm.init(Context)` and set a default configuration first.");
        return getInstance(configuration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        return new Realm(RealmStore.open(configuration));
    }

    public RealmConfiguration getConfiguration() { return store.config; }

    public boolean isEmpty() { return store.isEmpty(); }

    public boolean isInTransaction() { return store.isInTransaction(); }

    private void checkOpen() {
        if (closed) throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
    }

    public void beginTransaction() { checkOpen(); store.begin(); began = true; }

    public void commitTransaction() { began = false; store.commit(); }

    public void cancelTransaction() { began = false; store.cancel(); }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException | Error e) {
            if (isInTransaction()) cancelTransaction();
            throw e;
        }
    }

    /** Realm objects are always current here, so there is nothing to refresh. */
    public void refresh() { }

    public <E> RealmQuery<E> where(Class<E> cls) {
        checkOpen();
        RealmQuery<E> query = new RealmQuery<>(store, cls, () -> store.all(cls));
        query.owner = this;
        return query;
    }

    public <E extends RealmObject> E copyToRealm(E object) {
        checkOpen();
        store.checkWrite();
        store.add(object);
        return object;
    }

    public <E extends RealmObject> List<E> copyToRealm(Iterable<E> objects) {
        List<E> out = new ArrayList<>();
        for (E e : objects) out.add(copyToRealm(e));
        return out;
    }

    public void insert(RealmObject object) { copyToRealm(object); }

    public void insert(java.util.Collection<? extends RealmObject> objects) {
        for (RealmObject o : objects) insert(o);
    }

    public <E extends RealmObject> E createObject(Class<E> cls) {
        store.checkWrite();
        E object = RealmStore.instantiate(cls);
        store.add(object);
        return object;
    }

    /**
     * The models carry no @PrimaryKey; their primary key is the field "id", as the migrations name it, or for the
     * records without one the field "kernelObjectID" that their identifier reads.
     */
    public <E extends RealmObject> E createObject(Class<E> cls, Object primaryKeyValue) {
        checkOpen();
        store.checkWrite();
        Field id = RealmStore.field(cls, "id");
        if (id == null) id = RealmStore.field(cls, "kernelObjectID");
        if (id == null) throw new IllegalArgumentException(cls.getSimpleName() + " has no primary key field 'id'");
        for (E existing : store.all(cls)) {
            if (primaryKeyValue != null && primaryKeyValue.equals(RealmStore.read(id, existing))) {
                throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue);
            }
        }
        E object = RealmStore.instantiate(cls);
        RealmStore.write(id, object, RealmStore.coerce(primaryKeyValue, id.getType()));
        store.add(object);
        return object;
    }

    public <E extends RealmObject> E copyFromRealm(E object) {
        return copy(object, new IdentityHashMap<>());
    }

    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        Map<Object, Object> done = new IdentityHashMap<>();
        List<E> out = new ArrayList<>();
        for (E e : objects) out.add(copy(e, done));
        return out;
    }

    @SuppressWarnings("unchecked")
    static <E> E copy(E object, Map<Object, Object> done) {
        if (object == null) return null;
        Object seen = done.get(object);
        if (seen != null) return (E) seen;
        E copy = (E) RealmStore.instantiate(object.getClass());
        done.put(object, copy);
        for (Field f : RealmStore.fields(object.getClass())) {
            Object v = RealmStore.read(f, object);
            if (v instanceof RealmObject) v = copy(v, done);
            else if (v instanceof List) {
                RealmList<Object> list = new RealmList<>();
                for (Object e : (List<?>) v) list.add(e instanceof RealmObject ? copy(e, done) : e);
                v = list;
            }
            RealmStore.write(f, copy, v);
        }
        return copy;
    }

    public void delete(Class<? extends RealmObject> cls) {
        store.checkWrite();
        store.removeAll(cls);
    }

    public void deleteAll() {
        store.checkWrite();
        store.removeAll(null);
    }

    /** Writes a copy of this Realm to destination, encrypted with key; destination must not exist yet. */
    public void writeEncryptedCopyTo(File destination, byte[] key) {
        checkOpen();
        if (destination.exists()) throw new IllegalArgumentException("The destination file already exists: " + destination);
        store.save(destination, key);
    }

    public void writeCopyTo(File destination) {
        writeEncryptedCopyTo(destination, null);
    }

    public void addChangeListener(RealmChangeListener<Realm> listener) {
        store.addListener(this, listener, () -> { if (!closed) listener.onChange(this); });
    }

    public void removeChangeListener(RealmChangeListener<Realm> listener) {
        store.removeListener(this, listener);
    }

    public void removeAllChangeListeners() {
        store.removeListener(this, null);
    }

    public boolean isClosed() { return closed; }

    @Override
    public void close() {
        if (closed) return;
        closed = true;
        if (borrowed) return;
        if (began && store.isInTransaction()) store.cancel();
        store.removeListener(this, null);
        store.release();
    }

    /** Deletes the file of configuration; refused while a Realm on it is open. */
    public static boolean deleteRealm(RealmConfiguration configuration) {
        if (RealmStore.isOpen(configuration)) throw new IllegalStateException("The Realm is still open: " + configuration.getPath());
        return new File(configuration.getPath()).delete();
    }
}
