// Stand-in for io.realm.RealmList: the list field of a model (links to other models or plain values).
package io.realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class RealmList<E> extends ArrayList<E> implements OrderedRealmCollection<E> {

    public RealmList() {
    }

    @SafeVarargs
    public RealmList(E... objects) {
        super(Arrays.asList(objects));
    }

    /**
     * Treats the list as managed when any element belongs to a store; the library decides this by
     * how the list was created.
     */
    private RealmStore store() {
        for (E e : this) if (e instanceof RealmObject && ((RealmObject) e).store != null) return ((RealmObject) e).store;
        return null;
    }

    /**
     * Queries also run on unmanaged lists; the library throws UnsupportedOperationException for
     * where, sort, aggregates and createSnapshot on them.
     */
    @Override public RealmQuery<E> where() {
        Class<?> cls = isEmpty() || get(0) == null ? Object.class : get(0).getClass();
        return new RealmQuery<>(store(), cls, () -> new ArrayList<>(this));
    }

    @Override public boolean isValid() { return true; }
    @Override public boolean isManaged() { return store() != null; }
    @Override public boolean isLoaded() { return true; }

    @Override public boolean deleteAllFromRealm() {
        RealmStore store = store();
        if (store == null) throw new IllegalStateException("This list is not managed by Realm.");
        store.checkWrite();
        ArrayList<E> all = new ArrayList<>(this);
        store.remove(all);
        clear();
        return !all.isEmpty();
    }

    @Override public void deleteFromRealm(int location) {
        RealmStore store = store();
        if (store == null) throw new IllegalStateException("This list is not managed by Realm.");
        store.checkWrite();
        E e = remove(location);
        store.remove(java.util.Collections.singletonList(e));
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
        if (isEmpty()) throw new IndexOutOfBoundsException("The list is empty.");
        return get(0);
    }
    @Override public E first(E defaultValue) { return isEmpty() ? defaultValue : get(0); }
    @Override public E last() {
        if (isEmpty()) throw new IndexOutOfBoundsException("The list is empty.");
        return get(size() - 1);
    }
    @Override public E last(E defaultValue) { return isEmpty() ? defaultValue : get(size() - 1); }

    @Override public RealmResults<E> sort(String field) { return where().sort(field).findAll(); }
    @Override public RealmResults<E> sort(String field, Sort sort) { return where().sort(field, sort).findAll(); }
    @Override public RealmResults<E> sort(String[] fields, Sort[] sorts) { return where().sort(fields, sorts).findAll(); }

    @Override public Number sum(String field) { return RealmQuery.sum(this, isEmpty() ? Object.class : get(0).getClass(), field); }
    @Override public Number max(String field) { return (Number) RealmQuery.extreme(this, field, 1); }
    @Override public Number min(String field) { return (Number) RealmQuery.extreme(this, field, -1); }
    @Override public double average(String field) { return RealmQuery.average(this, field); }
    @Override public Date maxDate(String field) { return (Date) RealmQuery.extreme(this, field, 1); }
    @Override public Date minDate(String field) { return (Date) RealmQuery.extreme(this, field, -1); }
}
