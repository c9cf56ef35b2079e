package de.veldadex.ui.view;

/**
 * A view that can be shown and hidden.
 */
public interface VisibleView {

    /**
     * show a view; a view writes either show() or show2(), and each of the two calls the other
     */
    default void show() { show2(); }

    default void show2() { show(); }

    /**
     * hide a view
     */
    void hide();

}
