/*
 * Visible-view contract for showing and hiding loading progress with optional message text.
 */
package de.veldadex.ui.view.dialogs;

import de.veldadex.ui.view.VisibleView;

public interface LoadingIndicator extends VisibleView {
    void showLoading();

    void hideLoading();

    void setMessage(int messageId);

    void setMessage(String message);

    void reset();
}
