// Stand-in for io.realm.RealmObject: base of the stored models. Objects stay plain Java objects; "managed" means
// that the object belongs to an open store (see RealmStore).
package io.realm;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class RealmObject {
    transient RealmStore store;
    /** The answer of findFirstAsync where no row matched. */
    transient boolean missing;
    /** For findFirstAsync's answer: its query and the row it now stands for (see follow). */
    transient RealmQuery<?> query;
    transient Object row;
    /** A findFirstAsync answer that found nothing is loaded on the main loop's next turn, as Realm's query runs apart. */
    transient boolean loading;
    /** The handle that read it last (RealmQuery.findFirst): its close ends the listeners added since, as Realm's. */
    transient Realm realm;
    /** The store its listeners were added to: as Realm's, they can still be removed once it is deleted. */
    transient RealmStore listenedTo;

    public final boolean isManaged() { return store != null; }

    public final boolean isValid() { return !missing && (store == null || store.isManaged(query == null ? this : row)); }

    /**
     * As Realm's asynchronous object becomes its row once one matches: after each commit this takes the values of
     * the query's first match (valid) or is empty and not valid where none matches.
     */
    final void follow(RealmQuery<?> query) {
        this.query = query;
        store = query.store;
        realm = query.realm;
        store.addListener(query, this, this::refresh);
        refresh();
        Looper looper = null;
        try { looper = Looper.myLooper(); } catch (RuntimeException ignored) { }
        if (missing && looper != null) {
            loading = true;
            // then its listeners hear of it (not valid where still nothing matches)
            new Handler(looper).post(() -> { loading = false; store.notifyOwner(this); });
        }
    }

    private void refresh() {
        Object first = query.findFirst();
        row = first;
        missing = first == null;
        if (first != null) for (Field f : RealmStore.fields(getClass())) RealmStore.write(f, this, RealmStore.read(f, first));
    }

    public final boolean isLoaded() { return !loading; }

    /** The Realm this object is stored in, or null when it is not managed. */
    public Realm getRealm() { return store == null ? null : Realm.borrowed(store); }

    public final void deleteFromRealm() {
        if (store == null) throw new IllegalStateException("This object is not managed by Realm.");
        store.checkWrite();
        store.remove(Collections.singletonList(this));
    }

    public static boolean isManaged(RealmObject object) { return object != null && object.isManaged(); }

    public static boolean isValid(RealmObject object) { return object != null && object.isValid(); }

    public static void deleteFromRealm(RealmObject object) { object.deleteFromRealm(); }

    /** The listener runs after a commit that changed a field of this object. */
    public final <E extends RealmObject> void addChangeListener(RealmChangeListener<E> listener) {
        if (store == null) throw new IllegalArgumentException("Only managed objects can be observed.");
        RealmStore owner = listenedTo = store;
        Object[][] last = {snapshot()};
        boolean[] deleted = {false};
        owner.addListener(this, listener, realm, () -> {
            if (deleted[0]) return;
            Object[] now = snapshot();
            // as in Realm, an object's deletion is told once (findFirstAsync's answer follows its query instead)
            deleted[0] = query == null && !owner.isManaged(this);
            if (!owner.isManaged(this) || !java.util.Arrays.deepEquals(now, last[0])) {
                last[0] = now;
                @SuppressWarnings("unchecked") E self = (E) this;
                listener.onChange(self);
            }
        });
    }

    public final void removeChangeListener(RealmChangeListener<?> listener) {
        if (listenedTo != null) listenedTo.removeListener(this, listener);
    }

    public final void removeAllChangeListeners() {
        if (listenedTo != null) listenedTo.removeListener(this, null);
    }

    public static <E extends RealmObject> void addChangeListener(E object, RealmChangeListener<E> listener) {
        object.addChangeListener(listener);
    }

    public static <E extends RealmObject> void removeAllChangeListeners(E object) {
        object.removeAllChangeListeners();
    }

    /** Emits this object now and after each commit that changes it. */
    public final <E extends RealmObject> Flowable<E> asFlowable() {
        @SuppressWarnings("unchecked") E self = (E) this;
        if (store == null) return Flowable.just(self);
        return Flowable.create(emitter -> {
            RealmChangeListener<E> listener = emitter::onNext;
            emitter.onNext(self);
            addChangeListener(listener);
            emitter.setCancellable(() -> removeChangeListener(listener));
        }, BackpressureStrategy.LATEST);
    }

    public static <E extends RealmObject> Flowable<E> asFlowable(E object) {
        return object.asFlowable();
    }

    Object[] snapshot() {
        List<Object> values = new ArrayList<>();
        for (Field f : RealmStore.fields(getClass())) {
            Object v = RealmStore.read(f, this);
            values.add(v instanceof List ? new ArrayList<>((List<?>) v) : v);
        }
        return values.toArray();
    }
}
