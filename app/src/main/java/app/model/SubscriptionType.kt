/*
 * Subscription kinds, each tied to a raw Long code from 0 to 4.
 */
package app.model

enum class SubscriptionType(val typeRaw: Long) {
    REGULAR(0L), BUDGET(1L), UNHANDLED_CONTRACT(2L), DISMISSED_CONTRACT(3L), CANCELLED(4L)
}
