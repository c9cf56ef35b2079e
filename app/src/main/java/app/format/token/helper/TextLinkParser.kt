package app.format.token.helper

import android.util.Patterns

/**
 * Finds the links written out in a text: e-mail addresses and web addresses, in the order they stand.
 */
object TextLinkParser {

    fun findLinks(text: CharSequence): List<String> {
        val links = mutableListOf<Pair<Int, String>>()
        val emails = Patterns.EMAIL_ADDRESS.matcher(text)
        while (emails.find()) {
            links.add(emails.start() to emails.group())
        }
        val urls = Patterns.WEB_URL.matcher(text)
        while (urls.find()) {
            // The domain part of an e-mail address also reads as a web address; it is found once.
            if (links.none { (start, link) -> urls.start() >= start && urls.start() < start + link.length }) {
                links.add(urls.start() to urls.group())
            }
        }
        return links.sortedBy { it.first }.map { it.second }
    }
}
