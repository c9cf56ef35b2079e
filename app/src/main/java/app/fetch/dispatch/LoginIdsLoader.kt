package app.fetch.dispatch

import app.backup.RealmWriter
import app.util.loginRepository
import h.a.v

internal object LoginIdsLoader : (RealmWriter,v<List<String>>) -> Unit {
    override fun invoke(database: RealmWriter, emitter: v<List<String>>) {
        // Takes the obstId of every login, so no login is filtered out here.
        val loginIds = loginRepository(database).findAll().map { it.obstId }
        emitter.a(loginIds)
    }
}
