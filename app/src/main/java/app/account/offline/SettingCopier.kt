package app.account.offline

import app.data.model.Setting2

/**
 * Copies the stored fields of this setting into [into].
 */
fun Setting2.copyElement(into: Setting2) {
    // Identifier and timestamps are not copied; only these six fields are.
    into.keyRaw = getKeyRawText()
    into.setDeviceID(getDeviceIdText())
    into.setSortOrder(getSortOrderValue())
    into.setEnabled(getEnabledFlag())
    into.setAmount(getAmountOrZero())
    into.setStringValue(getStringValueOrNull())
}
