/*
 * Marker request without data; instances compare by identity, since equals is not overridden.
 */
package app.fetch.model

class FetchSyncRequest : FetchRequest2
