package app.presenter

import app.data.model.Account2

/**
 * True when the account belongs to no account group.
 */
fun Account2.isUngrouped(): Boolean = group == null
