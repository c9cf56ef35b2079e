/*
 * Pairs an arbitrary nullable payload with an optional Class object.
 */
package de.veldadex.ui.model

data class InfoAlertAdditionalInformation(
    val data: Any?,
    val objectClass: Class<*>?
)
