package app.model

/**
 * A stored object known by its id.
 */
interface Identifiable {
    var id: String
}
