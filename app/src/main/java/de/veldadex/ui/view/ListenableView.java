package de.veldadex.ui.view;

/**
 * A view that passes its events to a {@link Listener}.
 */
public interface ListenableView extends VisibleView {

    /**
     * Receives the events of the view.
     */
    interface Listener {

        /**
         * Listener that does nothing.
         */
        Listener NO_OP = new Listener() {
            // Ignores every call, so NO_OP can serve as a default where no real listener is set.
            @Override
            public void onAction() {
                // no-op
            }
        };

        /**
         * Handles the action of the view.
         */
        void onAction();

    }


    /**
     * sets the listener that receives the events of the view
     *
     * @param listener the listener to notify
     */
    void setListener(Listener listener);

}
