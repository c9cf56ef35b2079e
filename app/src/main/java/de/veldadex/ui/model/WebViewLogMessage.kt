/*
 * Serializable log entry holding a type string, a URL and a header map.
 */
package de.veldadex.ui.model

import java.io.Serializable

data class WebViewLogMessage(
    val type: String,
    val url: String,
    val headers: Map<String, String>
) : Serializable
