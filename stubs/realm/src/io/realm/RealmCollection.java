// Stand-in for io.realm.RealmCollection: a collection of stored objects with aggregates.
package io.realm;

import java.util.Collection;
import java.util.Date;

public interface RealmCollection<E> extends Collection<E> {
    RealmQuery<E> where();
    boolean isValid();
    boolean isManaged();
    boolean isLoaded();
    boolean deleteAllFromRealm();
    Number sum(String field);
    Number max(String field);
    Number min(String field);
    double average(String field);
    Date maxDate(String field);
    Date minDate(String field);
}
