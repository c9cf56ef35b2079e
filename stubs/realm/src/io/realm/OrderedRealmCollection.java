// Stand-in for io.realm.OrderedRealmCollection: the ordered (list) form of RealmCollection.
package io.realm;

import java.util.List;

/**
 * Lacks the library's two-field sort(field1, sort1, field2, sort2) overload.
 */
public interface OrderedRealmCollection<E> extends List<E>, RealmCollection<E> {
    E first();
    E first(E defaultValue);
    E last();
    E last(E defaultValue);
    RealmResults<E> sort(String field);
    RealmResults<E> sort(String field, Sort sort);
    RealmResults<E> sort(String[] fields, Sort[] sorts);
    void deleteFromRealm(int location);
    boolean deleteFirstFromRealm();
    boolean deleteLastFromRealm();
    OrderedRealmCollection<E> createSnapshot();
}
