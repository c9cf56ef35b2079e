package app.persistence

import app.backup.RealmWriter
import h.a.d0.f_2

class RealmCancellable(private val realm: RealmWriter?) : f_2 {
    override fun cancel() {
        realm?.closeAndRelease()
    }

}
