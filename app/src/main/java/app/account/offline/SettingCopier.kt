package app.account.offline

import app.data.model.Setting2

/**
 * Copies the stored fields of this setting into [into].
 */
fun Setting2.copyElement(into: Setting2) {
    // Identifier and timestamps are not copied; only these six fields are.
    into.keyRaw = keyRaw
    into.deviceID = deviceID
    into.sortOrder = sortOrder
    into.enabled = enabled
    into.amount = amount
    into.stringValue = stringValue
}
