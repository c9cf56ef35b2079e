package app.fetch.dispatch

import app.backup.RealmWriter
import app.util.loginRepository
import io.reactivex.SingleEmitter

internal object LoginIdsLoader : (RealmWriter,SingleEmitter<List<String>>) -> Unit {
    override fun invoke(database: RealmWriter, emitter: SingleEmitter<List<String>>) {
        // Takes the id of every login, so no login is filtered out here.
        val loginIds = loginRepository(database).findAll().map { it.id }
        emitter.onSuccess(loginIds)
    }
}
