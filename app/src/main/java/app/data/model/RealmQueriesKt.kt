/*
 * Adds a repository lookup that filters on kernelObjectID and passes the findFirst flag to
 * findOne.
 */
package app.data.model

import app.account.offline.BaseRealmRepository
import app.util.findOne
import io.realm.RealmObject

fun <T> BaseRealmRepository<T>.byKernelObjectId(
    kernelObjectID: String,
    findFirst: Boolean = false
)
        where T : RealmObject,
              T : ModelProxy = createQuery().equalTo("kernelObjectID", kernelObjectID).findOne(findFirst)
