package app.account.offline

import app.data.model.ModelProxy
import io.realm.RealmObject

/**
 * The element whose primary key (id) is [id], or null.
 */
fun <T> BaseRealmRepository<T>.findByPrimaryKey(id: String): T? where T : RealmObject, T : ModelProxy = findById(id)
