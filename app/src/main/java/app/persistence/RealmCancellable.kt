/*
 * Closes and releases the given RealmWriter on cancel; a null writer does nothing.
 */
package app.persistence

import app.backup.RealmWriter
import io.reactivex.functions.Cancellable

class RealmCancellable(private val realm: RealmWriter?) : Cancellable {
    override fun cancel() {
        realm?.closeAndRelease()
    }

}
