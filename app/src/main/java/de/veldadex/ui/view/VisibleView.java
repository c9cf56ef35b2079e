package de.veldadex.ui.view;

/**
 * A view that can be shown and hidden.
 */
public interface VisibleView {

    /**
     * show a view
     */
    void show();

    /**
     * hide a view
     */
    void hide();

}
