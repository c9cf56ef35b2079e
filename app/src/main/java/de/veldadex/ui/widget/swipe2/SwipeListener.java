/*
 * Told whether the active row currently has a non-zero swipe offset.
 */
package de.veldadex.ui.widget.swipe2;

public interface SwipeListener {
    void onSwipeChanged(boolean swiping);
}
