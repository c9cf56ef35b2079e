/*
 * A string map prefilled with the news ID and event entries.
 */
package app.presenter

internal class NewsEventParams(newsId: String, event: String) : HashMap<String, String>() {

    init {
        this["newsID"] = newsId
        this["event"] = event
    }
}
