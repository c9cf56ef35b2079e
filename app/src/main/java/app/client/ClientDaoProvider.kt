/*
 * Holds one shared AppPreferences that callers must set before use.
 */
package app.client

object ClientDaoProvider {
    lateinit var clientDAO: AppPreferences

    fun hasClientDAO(): Boolean {
        return this::clientDAO.isInitialized
    }

}
