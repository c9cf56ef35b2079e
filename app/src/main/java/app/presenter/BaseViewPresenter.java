package app.presenter;

import de.veldadex.ui.view.StateConsumer;

public class BaseViewPresenter<State, View extends StateConsumer<State>> {

    ///// GLOBAL VARIABLES

    protected State model;
    protected View view;

    ///// PUBLIC METHODS

    public void attachView(View view) {
        // A newly attached view immediately receives the last known model
        State state = this.model;
        // A null model is never replayed; the view waits for the first update.
        if (state != null) {
            view.accept(state);
        }
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    ///// PROTECTED METHODS

    protected final void updateView(final State model) {
        // Kept even with no view attached, so the next attachView replays it.
        this.model = model;
        if (view != null) {
            view.accept(model);
        }
    }

}
