/*
 * Shows one non-cancelable modal dialog for any number of overlapping loading requests, counted in
 * pendingCount. showLoading builds the dialog only when nothing is pending and always increments
 * the count. hideLoading decrements it, dismisses the dialog at zero and otherwise restores the
 * text recorded for the remaining level. setMessage records text per level while the dialog shows,
 * and reset drops every level at once.
 */
package de.veldadex.ui.view.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.norvonor.veldadex.android.R;

import java.util.HashMap;
import java.util.Map;

public class BlockingLoadingIndicator implements LoadingIndicator {

    private Activity activity;
    private androidx.appcompat.app.AlertDialog dialog;
    private Map<Integer, String> messages = new HashMap<>();
    /**
     * Number of showLoading calls not yet matched by hideLoading, and also the key under which
     * setMessage stores text.
     */
    private int pendingCount = 0;
    private View indicatorView;

    public BlockingLoadingIndicator(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void showLoading() {
        if (pendingCount <= 0) {
            this.indicatorView = activity.getLayoutInflater().inflate(R.layout.blocking_loading_indicator, null);

            androidx.appcompat.app.AlertDialog.Builder builder =
                    new androidx.appcompat.app.AlertDialog.Builder(activity);
            builder.setCancelable(false);
            builder.setView(this.indicatorView);

            dialog = builder.create();
            dialog.show();
        }

        pendingCount++;
    }

    @Override
    public void show() {
    }

    @Override
    public void hideLoading() {
        // Example: with texts stored at levels 1 and 2, hiding from level 2 leaves level 1, so the
        // level-1 text is shown again.
        if (--pendingCount <= 0) {
            Dialog shownDialog = dialog;
            if (shownDialog != null && shownDialog.isShowing())
                dialog.dismiss();
            dialog = null;
            indicatorView = null;
            messages.clear();
        }else{
            ((TextView)indicatorView.findViewById(R.id.text_view)).setText(messages.get(pendingCount));
        }
    }

    @Override
    public void hide() {
    }

    @Override
    public void setMessage(int messageId) {
        // Ignored while no dialog is showing, so a message set before showLoading is lost.
        if(dialog != null && dialog.isShowing() && indicatorView != null){
            TextView textView = indicatorView.findViewById(R.id.text_view);
            textView.setText(messageId);
            messages.put(pendingCount, activity.getString(messageId));
        }
    }

    @Override
    public void setMessage(String message) {
        if(dialog != null && dialog.isShowing() && indicatorView != null){
            TextView textView = indicatorView.findViewById(R.id.text_view);
            textView.setText(message);
            messages.put(pendingCount, message);
        }
    }

    @Override
    public void reset() {
        pendingCount = 0;
        messages.clear();
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        dialog = null;
        indicatorView = null;
    }

}
