// Stand-in for io.realm.RealmResults: the live result of a RealmQuery, evaluated again after each commit.
package io.realm;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> implements OrderedRealmCollection<E> {
    private final RealmQuery<E> query;
    private List<E> rows;
    private long computedAt = -1;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    private synchronized List<E> rows() {
        long now = query.store == null ? 0 : query.store.version;
        if (rows == null || computedAt != now) {
            computedAt = now;
            rows = query.evaluate();
        }
        return rows;
    }

    /** The Realm these results read from. */
    public Realm getRealm() { return query.getRealm(); }

    @Override public E get(int index) { return rows().get(index); }
    @Override public int size() { return rows().size(); }

    /** As Realm's: the iterator runs over the rows at its start, whatever the loop changes. */
    @Override public java.util.Iterator<E> iterator() { return listIterator(); }
    @Override public java.util.ListIterator<E> listIterator(int index) {
        return java.util.Collections.unmodifiableList(new ArrayList<>(rows())).listIterator(index);
    }

    @Override public RealmQuery<E> where() {
        RealmQuery<E> narrowed = new RealmQuery<>(query.store, query.cls, () -> new ArrayList<>(rows()));
        narrowed.owner = query.owner;
        return narrowed;
    }

    @Override public boolean isValid() { return true; }
    @Override public boolean isManaged() { return true; }
    @Override public boolean isLoaded() { return true; }
    public boolean load() { return true; }

    @Override public boolean deleteAllFromRealm() {
        List<E> all = new ArrayList<>(rows());
        // A query over a list that holds nothing yet (its store unknown, such as a new object's list) deletes nothing.
        if (all.isEmpty() && query.store == null) return false;
        query.store.checkWrite();
        query.store.remove(all);
        rows = null;
        return !all.isEmpty();
    }

    @Override public void deleteFromRealm(int location) {
        query.store.checkWrite();
        query.store.remove(java.util.Collections.singletonList(rows().get(location)));
        rows = null;
    }

    @Override public boolean deleteFirstFromRealm() {
        if (isEmpty()) return false;
        deleteFromRealm(0);
        return true;
    }

    @Override public boolean deleteLastFromRealm() {
        if (isEmpty()) return false;
        deleteFromRealm(size() - 1);
        return true;
    }

    /** A list of the current elements that later commits don't change. */
    @Override public OrderedRealmCollection<E> createSnapshot() {
        RealmList<E> copy = new RealmList<>();
        copy.addAll(this);
        return copy;
    }

    @Override public E first() {
        if (isEmpty()) throw new IndexOutOfBoundsException("No results were found.");
        return get(0);
    }
    @Override public E first(E defaultValue) { return isEmpty() ? defaultValue : get(0); }
    @Override public E last() {
        if (isEmpty()) throw new IndexOutOfBoundsException("No results were found.");
        return get(size() - 1);
    }
    @Override public E last(E defaultValue) { return isEmpty() ? defaultValue : get(size() - 1); }

    @Override public RealmResults<E> sort(String field) { return where().sort(field).findAll(); }
    @Override public RealmResults<E> sort(String field, Sort sort) { return where().sort(field, sort).findAll(); }
    public RealmResults<E> sort(String[] fields, Sort[] sorts) { return where().sort(fields, sorts).findAll(); }

    @Override public Number sum(String field) { return RealmQuery.sum(rows(), query.cls, field); }
    @Override public Number max(String field) { return (Number) RealmQuery.extreme(rows(), field, 1); }
    @Override public Number min(String field) { return (Number) RealmQuery.extreme(rows(), field, -1); }
    @Override public double average(String field) { return RealmQuery.average(rows(), field); }
    @Override public Date maxDate(String field) { return (Date) RealmQuery.extreme(rows(), field, 1); }
    @Override public Date minDate(String field) { return (Date) RealmQuery.extreme(rows(), field, -1); }

    /**
     * As Realm's, the listener runs after a commit that changed these results: a row in or out, a field of a row or
     * of an object it links (the first commit after it is added always reaches it, as Realm's first delivery); once
     * the Realm that made them is closed, no more.
     */
    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        Object[][] last = {null};
        query.store.addListener(this, listener, () -> {
            if (query.owner != null && query.owner.isClosed()) return;
            Object[] now = state();
            if (last[0] == null || !java.util.Arrays.deepEquals(now, last[0])) {
                last[0] = now;
                listener.onChange(this);
            }
        });
    }

    private Object[] state() {
        List<Object> state = new ArrayList<>();
        for (E row : rows()) {
            state.add(row);
            if (!(row instanceof RealmObject)) continue;
            for (Object value : ((RealmObject) row).snapshot()) {
                state.add(value);
                if (value instanceof RealmObject) state.add(((RealmObject) value).snapshot());
                if (value instanceof List) for (Object item : (List<?>) value) if (item instanceof RealmObject) state.add(((RealmObject) item).snapshot());
            }
        }
        return state.toArray();
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        query.store.removeListener(this, listener);
    }

    public void removeAllChangeListeners() {
        query.store.removeListener(this, null);
    }

    /** Emits these results now and after each commit that changes them. */
    public Flowable<RealmResults<E>> asFlowable() {
        return Flowable.create(emitter -> {
            RealmChangeListener<RealmResults<E>> listener = emitter::onNext;
            emitter.onNext(this);
            addChangeListener(listener);
            emitter.setCancellable(() -> removeChangeListener(listener));
        }, BackpressureStrategy.LATEST);
    }
}
