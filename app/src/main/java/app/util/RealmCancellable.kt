/*
 * Closes and releases a Realm writer on cancellation, and does nothing when the writer is null.
 */
package app.util

import app.backup.RealmWriter
import io.reactivex.functions.Cancellable

internal class RealmCancellable(private val accessor: RealmWriter?) : Cancellable {
    override fun cancel() {
        accessor?.closeAndRelease()
    }
}
