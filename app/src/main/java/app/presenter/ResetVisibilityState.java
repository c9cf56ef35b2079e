/*
 * Defines two states, STATE_HIDE_RESET then STATE_SHOW_RESET, with ordinals 0 and 1.
 */
package app.presenter;

public enum ResetVisibilityState {
    STATE_HIDE_RESET,
    STATE_SHOW_RESET
}
