package app.data.model

import app.model.TextHolder

/**
 * Lets callers set coordinates and lastUpdated through the interface without knowing the concrete
 * model class.
 */
interface ModelProxy : TextHolder {
    fun updateLatitude(newValue: Double)
    fun updateLongitude(newValue: Double)
    fun updateLastUpdated(newValue: Long)
}
