/*
 * Pairs live Realm query results with a mutable position that starts at zero.
 */
package app.util

import io.realm.RealmObject
import io.realm.RealmResults

class IndexedRealmList<T: RealmObject>(val list: RealmResults<T>) {
    var index = 0
}
