/*
 * Single callback that receives a text string plus two ints, length and linesCount.
 */
package de.veldadex.ui.view.util;

public interface TextChangeListener {
    void onTextUpdated(String text, int length, int linesCount);
}
