/*
 * Runs all database writes on one dedicated handler thread. Each public write call reads plain ids
 * and classes on the caller's thread. enqueueWrite then runs a closure on the writer thread that
 * reloads the rows inside a transaction, passes them to the caller's lambda and requests a backup.
 * Callers on other threads block until the closure finishes. The shared session field lets nested
 * writes join an open transaction.
 */
package app.account.offline

import android.os.Handler
import android.os.HandlerThread
import app.backup.BackupManager
import app.backup.RealmAccessor
import app.data.model.ModelProxy
import com.norvonor.veldadex.android.Application
import de.veldadex.kernel.banking.LogLevel
import de.veldadex.kernel.banking.UnifiedLogger
import de.veldadex.persistance.configuration.RealmConfigurationHolder
import io.realm.RealmObject
import io.realm.RealmResults
import javax.inject.Inject

object RealmWriter : RealmCloseable {
    private val writerThread = HandlerThread("MODEL_REALM_WRITER_THREAD")
    private val writerHandler: Handler

    @Inject
    lateinit var backupManager: BackupManager

    /**
     * The database opens on first access. When it is null, writes are skipped but the backup still
     * runs.
     */
    val realm: RealmAccessor? by lazy {
        RealmAccessor.openDatabase(RealmConfigurationHolder.getRealmConfiguration(), this)
    }

    /**
     * Set when writeInSession starts a transaction and cleared after the writer returns. Nested
     * writes read it.
     */
    var session: TransactionScope? = null

    /**
     * The thread must be started before its looper is read for the Handler.
     */
    init {
        Application.component.inject(this)
        writerThread.start()
        writerHandler = Handler(writerThread.looper)
    }

    private val isOnWriterThread: Boolean get() = (Thread.currentThread().id == writerThread.id)

    fun write(writer: (TransactionScope) -> Unit) {
        enqueueWrite(writer)
    }

    fun <T> writeElement(element: T, writer: (T?, TransactionScope) -> Unit) where T : RealmObject, T : ModelProxy {
        // Only the id and class cross to the writer thread, where the row is reloaded. dbElement
        // is null when no row has that id.
        val identifier = element.id
        val clazz = element.javaClass
        enqueueWrite { session ->
            val realm = session.database
            val query = realm.query(clazz)
            query.equalTo("id", identifier)
            val dbElement = query.findFirst()
            writer(dbElement, session)
        }
    }

    fun <T, R> writeElementWithList(element: T, elements: List<R>, writer: (T, RealmResults<R>, TransactionScope) -> Unit)
            where T : RealmObject, T : ModelProxy,
                  R : RealmObject, R : ModelProxy {
        val identifier = element.id
        val listItemIdentifiers = elements.map { it.id }
        val clazz = element.javaClass
        // The list's class comes from its first element, so elements must not be empty.
        val listItemClass = elements.first().javaClass
        enqueueWrite { session ->
            val realm = session.database
            val query = realm.query(clazz)
            query.equalTo("id", identifier)
            val dbElement = query.findFirst()

            val realm2 = session.database
            val query2 = realm2.query(listItemClass)
            query2.`in`("id", listItemIdentifiers.toTypedArray())
            val dbList = query2.findAll()

            writer(dbElement, dbList, session)
        }
    }

    fun <T> writeList(elements: List<T>, writer: (RealmResults<T>, TransactionScope) -> Unit)
            where T : RealmObject, T : ModelProxy {
        // An empty list returns before anything is queued, so no write and no backup happen.
        if (elements.isEmpty()) return
        val identifiers = elements.map { it.id }
        val clazz = elements.first().javaClass
        enqueueWrite { session ->
            val realm = session.database
            val query = realm.query(clazz)
            // Ids with no stored row are simply absent from the results. For example,
            // ["a","b","a"] with only "a" stored yields one row.
            query.`in`("id", identifiers.toTypedArray())
            val dbList = query.findAll()
            writer(dbList, session)
        }
    }

    /** The write of [write] under the name most callers use. */
    fun runOnWriterThread(writer: (TransactionScope) -> Unit) = write(writer)

    private fun enqueueWrite(writer: (TransactionScope) -> Unit) {
        // The explicit empty arrow selects the private no-argument overload rather than the public
        // one.
        runOnWriterThread { ->
            val realm = realm
            if (realm != null) {
                writeInSession(realm, writer)
            }

            // A backup is requested after every queued write. Errors become false and the result
            // is ignored.
            backupManager.createBackup(false)
                .onErrorReturn { false }
                .subscribe()
        }
    }

    private fun runOnWriterThread(action: () -> Unit) {
        // Posting from the writer thread and then waiting would block its own looper, so such
        // calls run directly.
        if (isOnWriterThread) {
            action()
            return
        }
        // The lock lets one caller at a time post and wait. postAtFrontOfQueue puts the action
        // ahead of messages already queued.
        synchronized(this) {
            val writeSignal = WriteSignal()
            writerHandler.postAtFrontOfQueue {
                try {
                    action()
                } catch (t: Throwable) {
                    UnifiedLogger.log(
                        LogLevel.WARNING,
                        "APP",
                        "DatabaseTransaction.kt",
                        434,
                        "runOnWriter",
                        "Crash occured on writer thread: ${t.message} /n ${org.apache.commons.lang3.exception.ExceptionUtils.getStackTrace(t)}",
                        ""
                    )
                    // This rethrow happens on the writer thread. The waiting caller is released by
                    // the finally block.
                    throw t
                } finally {
                    writeSignal.signal()
                }
            }
            writeSignal.await()
        }
    }

    private fun writeInSession(realm: RealmAccessor, writer: (TransactionScope) -> Unit) {
        // Inside an open transaction, the writer joins it through the stored session.
        if (realm.isInTransaction()) {
            if (session != null) {
                writer(session!!)
            } else {
                throw RuntimeException("Writing without session.")
            }
        } else {
            realm.executeTransaction {
                session = TransactionScope(realm, this)
                writer(session!!)
                session = null
            }
        }
    }

    override suspend fun forceClose() {
        runOnWriterThread { ->
            realm?.close()
        }
    }

    /**
     * Works as a one-shot latch. The flag makes await return at once if signal already ran, and
     * the loop waits again after a wakeup that left it unset.
     */
    class WriteSignal {
        private var signaled = false

        @Synchronized
        fun await() {
            while (!signaled) {
                try {
                    (this as java.lang.Object).wait()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        @Synchronized
        fun signal() {
            signaled = true
            (this as java.lang.Object).notifyAll()
        }
    }

    interface SessionCallback {
        fun onSession(session: TransactionScope)
    }

    interface SessionConsumer {
        fun accept(session: TransactionScope)
    }
}

/**
 * The write calls of RealmWriter, with the session as the receiver of write.
 */
object TransactionRunner {
    /**
     * Wraps the receiver-style lambda into the plain session lambda that RealmWriter.write
     * expects.
     */
    fun write(writer: TransactionScope.() -> Unit) = RealmWriter.write { session -> session.writer() }

    fun <T> writeElement(element: T, writer: (T?, TransactionScope) -> Unit) where T : RealmObject, T : ModelProxy =
        RealmWriter.writeElement(element, writer)

    fun <T> writeList(elements: List<T>, writer: (RealmResults<T>, TransactionScope) -> Unit) where T : RealmObject, T : ModelProxy =
        RealmWriter.writeList(elements, writer)
}
