/*
 * One app-wide queue of any item type, built in persistent mode.
 */
package app.injection.factories

import de.veldadex.util.queue.PersistentQueue

object PersistentEventQueue : PersistentQueue<Any>(true)
