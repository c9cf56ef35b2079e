/*
 * Four notification levels, each tagged with a Long code from 0 to 3.
 */
package app.model

enum class NotificationLevel(val value: Long) {
    MANUAL(0), INTERNAL(1), CATEGORY(2), CATEGORY_MUTED(3)
}
