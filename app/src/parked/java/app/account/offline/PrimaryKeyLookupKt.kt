package app.account.offline

/**
 * The element whose primary key (id) is [id], or null.
 */
fun <T> BaseRealmRepository<T>.findByPrimaryKey(id: String): T? = findById(id)
