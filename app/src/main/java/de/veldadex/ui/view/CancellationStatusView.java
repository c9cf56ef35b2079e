/*
 * Shows one contract cancellation's state: a colored status tag, the created and sent times, and
 * rows that open the cancellation PDF, a confirmation and a receipt. setViewItems fills the
 * inflated layout from a CancelContractCancellationStatus, hides rows whose optional values are
 * null, then binds row clicks to the Action listener. show makes the view visible and titles the
 * host activity's action bar; hide collapses it with GONE.
 */
package de.veldadex.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.norvonor.veldadex.android.R;
import com.norvonor.veldadex.android.databinding.CancellationStatusBaseBinding;

import de.veldadex.kernel.LocalizationKey;
import de.veldadex.kernel.banking.CancelContractCancellationStatus;
import de.veldadex.kernel.banking.Localization;
import de.veldadex.util.TimeFormatter;

public class CancellationStatusView extends FrameLayout implements CancellationStatusContract {

    /**
     * Kept so show() can reach the host activity's action bar, which requires this to be an
     * AppCompatActivity.
     */
    private final Context context;
    /**
     * Inflated with attachToParent true, so the layout becomes this FrameLayout's child and every
     * setter below writes through it.
     */
    private final CancellationStatusBaseBinding binding;

    /**
     * Starts as Action.NONE so a click before setListener still has a target. The click lambdas
     * read this field on each click, so a later setListener also redirects rows bound earlier.
     */
    private Action listener = Action.NONE;

    public CancellationStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.cancellation_status_view, this, true);
    }

    @Override
    public void hide() {
        setVisibility(View.GONE);
    }

    @Override
    public void setListener(Action listener) {
        this.listener = listener;
    }

    @Override
    public void setViewItems(CancelContractCancellationStatus status) {
        // Every step overwrites what a previous status set, so calling setViewItems again fully
        // refreshes the view.
        setCancellationIndicator(status);

        setTextsAndVisibility(status);

        // Rebinding replaces the earlier click listener on each of the three rows rather than
        // adding another one.
        bindClickListeners();
    }

    @Override
    public void show() {
        setVisibility(View.VISIBLE);

        // Casts the construction context, so this throws ClassCastException unless the view was
        // inflated in an AppCompatActivity.
        AppCompatActivity main = (AppCompatActivity) context;
        ActionBar actionBar = main.getSupportActionBar();

        // With no support action bar the view is still shown, just without a title.
        if (actionBar != null) {
            actionBar.show();
            actionBar.setTitle(Localization.BKLocalizedKey(LocalizationKey.CANCELCONTRACTSTATUSSCREENTITLE));
        }
    }

    private void bindClickListeners() {
        binding.cancellationStatusShowPdfLayout.setOnClickListener(v -> listener.openCancellationPdf());

        binding.cancellationStatusConfirmationUrlLayout.setOnClickListener(v -> listener.openConfirmation());

        binding.cancellationStatusReceiptUrlLayout.setOnClickListener(v -> listener.openReceiptPdf());
    }

    private void setCancellationIndicator(CancelContractCancellationStatus status) {
        // Picks the tag colors from the status: SENDING and NEW share orange, FAILED is red, and
        // CANCELLED and DELIVERYCONFIRMED share green.
        switch (status.getStatus()) {
            // UNKNOWN hides the tag and returns before its text is set, so the old text stays in
            // the hidden view.
            case UNKNOWN: {
                binding.cancellationStatusIndicator.setVisibility(View.GONE);
                return;
            }
            case SENDING:
            case NEW: {
                binding.cancellationStatusIndicator.setTextColor(getResources().getColor(R.color.carrot));
                binding.cancellationStatusIndicator.setBackground(getResources().getDrawable(R.drawable.tag_background_orange));
                break;
            }
            case FAILED: {
                binding.cancellationStatusIndicator.setTextColor(getResources().getColor(R.color.rust));
                binding.cancellationStatusIndicator.setBackground(getResources().getDrawable(R.drawable.tag_background_red));
                break;
            }
            case CANCELLED:
            case DELIVERYCONFIRMED: {
                binding.cancellationStatusIndicator.setTextColor(getResources().getColor(R.color.leafy));
                binding.cancellationStatusIndicator.setBackground(getResources().getDrawable(R.drawable.tag_background_green));
                break;
            }
        }

        binding.cancellationStatusIndicator.setText(status.getStatusTitle());
        binding.cancellationStatusIndicator.setVisibility(View.VISIBLE);
    }

    /**
     * set the label texts and whether or not there is a related data field available
     */
    private void setTextsAndVisibility(CancelContractCancellationStatus status) {
        // The created time is always written, with no null check like the one on the sent time.
        binding.cancellationStatusCreatedOnText.setText(TimeFormatter.formatDateTime(status.getCreated()));
        binding.cancellationStatusCreatedOnLabel.setText(Localization.BKLocalizedKey(LocalizationKey.CANCELCONTRACTSTATUSCREATEDDATETITLE));

        // A null sent time hides the whole sent row, label included.
        if (status.getSent() != null) {
            binding.cancellationStatusSentOnText.setText(TimeFormatter.formatDateTime(status.getSent()));
            binding.cancellationStatusSentOnLabel.setText(Localization.BKLocalizedKey(LocalizationKey.CANCELCONTRACTSTATUSSENTDATETITLE));
            binding.cancellationStatusSentOnLayout.setVisibility(View.VISIBLE);
        } else {
            binding.cancellationStatusSentOnLayout.setVisibility(View.GONE);
        }

        // The PDF row has no null check, so it is never hidden here, unlike the confirmation and
        // receipt rows.
        binding.cancellationStatusShowPdfText.setText(Localization.BKLocalizedKey(LocalizationKey.CANCELCONTRACTSTATUSSHOWCANCELLATIONBUTTONTITLE));
        binding.cancellationStatusShowPdfLabel.setText(Localization.BKLocalizedKey(LocalizationKey.CANCELCONTRACTSTATUSSHOWCANCELLATIONDESCRIPTION));

        // Only whether the URL is null decides visibility; the URL itself is not displayed.
        if (status.getConfirmationURL() != null) {
            binding.cancellationStatusConfirmationUrlText.setText(Localization.BKLocalizedKey(LocalizationKey.CANCELCONTRACTSTATUSSHOWCONFIRMATIONBUTTONTITLE));
            binding.cancellationStatusConfirmationUrlLabel.setText(Localization.BKLocalizedKey(LocalizationKey.CANCELCONTRACTSTATUSSHOWCONFIRMATIONDESCRIPTION));
            binding.cancellationStatusConfirmationUrlLayout.setVisibility(View.VISIBLE);
        } else {
            binding.cancellationStatusConfirmationUrlLayout.setVisibility(View.GONE);
        }

        // The receipt row follows the same rule: null hides it, and non-null shows a localized
        // title and description.
        if (status.getReceiptPDFURL() != null) {
            binding.cancellationStatusReceiptUrlText.setText(Localization.BKLocalizedKey(LocalizationKey.CANCELCONTRACTSTATUSSHOWRECEIPTBUTTONTITLE));
            binding.cancellationStatusReceiptUrlLabel.setText(Localization.BKLocalizedKey(LocalizationKey.CANCELCONTRACTSTATUSSHOWRECEIPTDESCRIPTION));
            binding.cancellationStatusReceiptUrlLayout.setVisibility(View.VISIBLE);
        } else {
            binding.cancellationStatusReceiptUrlLayout.setVisibility(View.GONE);
        }
    }
}
