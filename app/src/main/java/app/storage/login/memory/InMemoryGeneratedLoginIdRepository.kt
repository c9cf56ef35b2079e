package app.storage.login.memory

/**
 * Keeps the login id that the last bank connection generated, in memory only, until it is cleared.
 */
class InMemoryGeneratedLoginIdRepository {

    private var generatedLoginId: String? = null

    fun storeGeneratedLoginId(loginId: String) {
        generatedLoginId = loginId
    }

    fun clear() {
        generatedLoginId = null
    }
}
