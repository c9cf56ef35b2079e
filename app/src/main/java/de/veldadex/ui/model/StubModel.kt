/*
 * Serializable type whose primary and secondary getters and hashCode each throw
 * NullPointerException on every call.
 */
package de.veldadex.ui.model

import java.io.Serializable

class StubModel : Serializable
{
    val primary : String
        get() = throw NullPointerException()

    val secondary : String
        get() = throw NullPointerException()

    override fun hashCode() : Int
    {
        throw NullPointerException()
    }
}
