/*
 * Serializable contact record whose fields all have defaults, so it can be built with no
 * arguments.
 */
package app.model

import java.io.Serializable

open class Contact(
    val firstName: String = "",
    val lastName: String = "",
    val email: String = "",
    val phone: String? = null,
    val enabled: Boolean = false
) : Serializable
