package app.core.persistence

import app.persistence.RealmRxBuilder

/**
 * The interactors' name for a RealmRxBuilder: they build their database Singles and Flowables
 * through it.
 */
interface RealmAware : RealmRxBuilder
