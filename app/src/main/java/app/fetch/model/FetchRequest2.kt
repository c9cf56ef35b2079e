package app.fetch.model

/**
 * Request for fetching actions, using a model representation.
 */
interface FetchRequest2
