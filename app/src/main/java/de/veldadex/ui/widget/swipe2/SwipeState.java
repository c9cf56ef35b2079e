/*
 * Tells which button row, if any, is held open after the finger lifts.
 */
package de.veldadex.ui.widget.swipe2;

enum SwipeState {
    GONE,
    LEFT_VISIBLE,
    RIGHT_VISIBLE
}
