/*
 * Serializable Long timestamp paired with a boolean, where equality goes by identity because it is
 * not a data class.
 */
package de.veldadex.ui.model

import java.io.Serializable

class TimestampFlag(val timestamp: Long,
                    val flag: Boolean) : Serializable
