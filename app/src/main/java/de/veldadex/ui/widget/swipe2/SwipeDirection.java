/*
 * Tells which side's buttons a swipe uncovers, chosen from the sign of dX.
 */
package de.veldadex.ui.widget.swipe2;

enum SwipeDirection {
    NONE,
    LEFT_OPENING,
    RIGHT_OPENING
}
