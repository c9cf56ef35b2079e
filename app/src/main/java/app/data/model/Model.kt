package app.data.model

import app.model.TextHolder

/**
 * A stored model that names its Realm class and takes coordinates and a timestamp through setters.
 * Its text is its id.
 */
interface Model<T> : TextHolder {
    var id: String
    val modelClass: Class<T>

    fun setLatitude(value: Double)
    fun setLongitude(value: Double)
    fun setLastUpdated(lastUpdated: Long)

    override val identifier: String get() = id
    override fun setText(text: String) { id = text }
}
