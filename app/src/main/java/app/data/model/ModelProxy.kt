package app.data.model

import app.model.TextHolder

/**
 * Lets callers set coordinates and lastUpdated through the interface without knowing the concrete
 * model class.
 */
interface ModelProxy : TextHolder {
    var id: String
    var latitude: Double
    var longitude: Double
    var lastUpdated: Long

    override val identifier: String get() = id
    override fun setText(text: String) { id = text }

    fun updateLatitude(newValue: Double) { latitude = newValue }
    fun updateLongitude(newValue: Double) { longitude = newValue }
    fun updateLastUpdated(newValue: Long) { lastUpdated = newValue }
}
