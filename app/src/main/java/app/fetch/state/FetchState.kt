/*
 * Lists the phases a fetch can be in, as held by FetchStateStore.
 */
package app.fetch.state

enum class FetchState {
    FETCH_RUN,
    FETCH_FINISHED,
    FETCH_IDLE,
    FETCH_ABORTED,
}
