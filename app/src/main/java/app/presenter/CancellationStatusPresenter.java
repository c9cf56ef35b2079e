/*
 * Presents one stored cancellation status to its view. The constructor restores or creates a state
 * holding the status id, registers itself as the view's listener and fills the view from the
 * repository entry for that id. Each open action looks the same entry up again and queues one of
 * its URLs as a simple request. Closing removes the entry and navigates away, and getState hands
 * back the Serializable state for a later constructor call.
 */
package app.presenter;

import app.injection.factories.UrlRequestQueue;
import app.format.token.ParkingTicketStore;
import app.navigation2.Navigator;
import de.veldadex.kernel.banking.CancelContractCancellationStatus;
import de.veldadex.ui.view.CancellationStatusContract;

import java.io.Serializable;

public class CancellationStatusPresenter implements CancellationStatusContract.Action {
    private final CancellationStatusContract view;
    private final ParkingTicketStore statusRepository;
    private final app.injection.factories.UrlRequestQueue UrlRequestQueue;
    private final Navigator tracker;
    private CancellationState state;

    public CancellationStatusPresenter(CancellationStatusContract statusView, String statusId, ParkingTicketStore statusRepository, UrlRequestQueue UrlRequestQueue, Navigator tracker, Serializable state) {
        this.view = statusView;
        this.statusRepository = statusRepository;
        this.UrlRequestQueue = UrlRequestQueue;
        this.tracker = tracker;
        // A saved CancellationState wins over statusId; any other value, null included, builds a
        // fresh state from statusId, so a restored screen keeps its first id.
        this.state = state instanceof CancellationState ? (CancellationState)state : new CancellationState.Builder().withStatusId(statusId).build();
        this.view.setListener(this);
        // The entry stored under this id is cast to CancelContractCancellationStatus, so it must
        // be of that type here and in each open method.
        view.setViewItems((CancelContractCancellationStatus)this.statusRepository.get(this.state.statusId));
    }

    @Override
    public void openReceiptPdf() {
        CancelContractCancellationStatus cancellationStatus = (CancelContractCancellationStatus)statusRepository.get(state.statusId);
        openUrl(cancellationStatus.getReceiptPDFURL());
    }

    @Override
    public void openConfirmation() {
        CancelContractCancellationStatus cancellationStatus = (CancelContractCancellationStatus)statusRepository.get(state.statusId);
        openUrl(cancellationStatus.getConfirmationURL());
    }

    @Override
    public void openCancellationPdf() {
        CancelContractCancellationStatus cancellationStatus = (CancelContractCancellationStatus)statusRepository.get(state.statusId);
        openUrl(cancellationStatus.getCancellationPDFURL());
    }

    public boolean closeScreen() {
        // Drops this screen's entry from the repository before navigating; the method always
        // returns true.
        statusRepository.remove(state.statusId);
        tracker.navigate("CLOSE_CANCELLATION_STATUS_SCREEN");
        return true;
    }

    public Serializable getState() {
        return state;
    }

    public void refreshView() {
        view.hide();
    }

    public void dismissView() {
        view.show();
    }

    public boolean openUrl(String url) {
        // Wraps the URL in a SimpleUrlRequest with a null second argument and queues it; always
        // returns true.
        UrlRequestQueue.addSimpleUrlRequest(new UrlRequestQueue.SimpleUrlRequest(url, null));
        return true;
    }

    /**
     * Serializable snapshot of the screen that keeps only the status id and is built through
     * Builder.
     */
    static class CancellationState implements Serializable {
        final String statusId;

        public static final class Builder {
            private String statusId;

            Builder withStatusId(String statusId) {
                this.statusId = statusId;
                return this;
            }

            public CancellationState build() {
                return new CancellationState(this);
            }
        }

        private CancellationState(Builder builder) {
            statusId = builder.statusId;
        }
    }
}
