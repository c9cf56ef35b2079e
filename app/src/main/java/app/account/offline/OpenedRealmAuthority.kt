/*
 * Tracks RealmCloseable managers so they can all be force-closed together. forceCloseAll closes a
 * snapshot outside the lock, then removes only the managers it closed.
 */
package app.account.offline

object OpenedRealmAuthority {
  private val managers = ArrayList<RealmCloseable>()

  @Synchronized
  fun register(manager: RealmCloseable) {
    managers.add(manager)
  }

  @Synchronized
  fun unregister(manager: RealmCloseable) {
    managers.remove(manager)
  }

  suspend fun forceCloseAll() {
    val copy = synchronized(this) { ArrayList(managers) }
    copy.forEach {
      it.forceClose()
    }
    synchronized(this) { managers.removeAll(copy) }
  }
}
