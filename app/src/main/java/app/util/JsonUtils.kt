/*
 * Reads a Gson element as an Int or String only when it is a primitive of that kind, otherwise
 * returning null instead of throwing.
 */
package app.util

import com.google.gson.JsonElement

fun JsonElement.intValue(): Int? {
    return if (isJsonPrimitive && asJsonPrimitive.isNumber) {
        asJsonPrimitive.asNumber.toInt()
    } else {
        null
    }
}

fun JsonElement.stringValue(): String? {
    return if (isJsonPrimitive && asJsonPrimitive.isString) {
        asJsonPrimitive.asString
    } else {
        null
    }
}
