package app.persistence

/**
 * The common type of the repositories over the local store.
 */
interface Repository : RealmRxBuilder
