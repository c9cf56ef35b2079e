/*
 * Contract for objects that OpenedRealmAuthority can force-close from a coroutine.
 */
package app.account.offline

interface RealmCloseable {
  suspend fun forceClose()
}
