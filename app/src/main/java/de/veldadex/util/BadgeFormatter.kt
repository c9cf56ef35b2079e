package de.veldadex.util

/**
 * The text of the count badge on a menu item.
 */
object BadgeFormatter {
    fun format(count: Int): String = count.toString()
}

/**
 * The badge for a count: the count, or no text when there is nothing to count.
 */
fun countBadge(count: Int): String = if (count > 0) BadgeFormatter.format(count) else ""
