package app.data.model

import app.model.TextHolder

/**
 * Lets callers set coordinates and lastUpdated through the interface without knowing the concrete
 * model class. A model keeps either the properties or the update functions (and identifier with
 * setText, or id); each default goes through the other, so a model overrides one of each pair.
 */
interface ModelProxy : TextHolder {
    var id: String get() = identifier; set(value) { setText(value) }
    var latitude: Double get() = 0.0; set(value) { updateLatitude(value) }
    var longitude: Double get() = 0.0; set(value) { updateLongitude(value) }
    var lastUpdated: Long get() = 0L; set(value) { updateLastUpdated(value) }

    override val identifier: String get() = id
    override fun setText(text: String) { id = text }

    fun updateLatitude(newValue: Double) { latitude = newValue }
    fun updateLongitude(newValue: Double) { longitude = newValue }
    fun updateLastUpdated(newValue: Long) { lastUpdated = newValue }
}
