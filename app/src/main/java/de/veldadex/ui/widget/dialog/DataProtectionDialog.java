/*
 * Builds a non-cancelable AlertDialog whose body is an inflated popup layout with a
 * FeaturePopupView added inside it. The Builder collects text, visibility flags and listeners, and
 * create() hands the Builder to the private constructor. The constructor fills the layout, wires
 * the optional details link, and creates the AlertDialog once. The dialog is not shown on
 * creation: callers use show() and dismiss(), and both check isShowing, so a repeated call does
 * nothing. getContentView returns the added FeaturePopupView so callers can fill the dialog body
 * afterwards.
 */
package de.veldadex.ui.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import org.apache.commons.lang3.StringUtils;

import com.norvonor.veldadex.android.R;
import com.norvonor.veldadex.android.databinding.FeatureTipPopupViewBinding;

import de.veldadex.ui.view.FeaturePopupView;

public class DataProtectionDialog {

    private final AlertDialog dialog;
    private final View contentView;

    /**
     * Collects settings through chained setters that return this; nothing is read until create().
     * A resource id of 0 counts as unset, and the strings default to empty, which
     * StringUtils.isEmpty treats the same as null.
     */
    public static class Builder {
        private final Context context;

        private int titleResId = 0;
        private String title = "";

        private int messageResId = 0;
        private String message = "";

        /**
         * A button is added only when its listener is non-null. Its label is the string when that
         * is non-empty, and otherwise the resource id.
         */
        private DialogInterface.OnClickListener positiveListener = null;
        private String positiveButtonText = "";
        private int positiveButtonResId;

        private DialogInterface.OnClickListener negativeListener = null;
        private String negativeButtonText = "";
        private int negativeButtonResId;

        private DialogInterface.OnClickListener neutralListener = null;
        private String neutralButtonText = "";
        private int neutralButtonResId;

        private View.OnClickListener detailsClickListener;

        /**
         * With cancelable false, the back key and outside taps cannot close the dialog.
         * showNeutralButton only matters once a neutral listener exists.
         */
        private boolean cancelable = false;
        private boolean showHeader = false;
        private boolean secondaryVisible = false;
        private boolean showNeutralButton = true;

        public Builder(Context context) {
            super();
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;

            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;

            return this;
        }

        public Builder setShowNeutralButton(boolean showNeutralButton) {
            this.showNeutralButton = showNeutralButton;

            return this;
        }

        public Builder setPositiveButton(String positiveText, DialogInterface.OnClickListener listener) {
            this.positiveListener = listener;
            this.positiveButtonText = positiveText;

            return this;
        }

        public Builder setSecondaryVisible(boolean secondaryVisible) {
            this.secondaryVisible = secondaryVisible;

            return this;
        }

        public Builder setDetailsClickListener(View.OnClickListener detailsClickListener) {
            this.detailsClickListener = detailsClickListener;

            return this;
        }

        public Builder setShowHeader(boolean showHeader) {
            this.showHeader = showHeader;

            return this;
        }

        /**
         * Each call inflates a new layout, content view and AlertDialog from the builder's current
         * values.
         */
        public DataProtectionDialog create() {
            return new DataProtectionDialog(this);
        }
    }



    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Returns the FeaturePopupView placed in the inclusion layout, which is available right after
     * create().
     */
    public View getContentView() {
        return contentView;
    }

    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    private DataProtectionDialog(Builder builder) {
        // The layout is inflated without a parent; its root becomes the whole dialog body through
        // setView below.
        FeatureTipPopupViewBinding binding = FeatureTipPopupViewBinding.inflate(LayoutInflater.from(builder.context));

        //Text einrichten
        if (builder.messageResId != 0) {
            // A nonzero message resource id takes precedence, and the message string is used only
            // when it is non-empty. With neither, the text view is GONE so no empty gap remains.
            binding.text.setText(builder.messageResId);
        } else if (!StringUtils.isEmpty(builder.message)) {
            binding.text.setText(builder.message);
        } else {
            binding.text.setVisibility(View.GONE);
        }

        // Both optional header views are GONE unless their flag is set, and both flags default to
        // false.
        binding.poweredByAboalarm.setVisibility(builder.showHeader ? View.VISIBLE : View.GONE);
        binding.poweredByVerivox.setVisibility(builder.secondaryVisible ? View.VISIBLE : View.GONE);

        //Inhalt einrichten
        contentView = new FeaturePopupView(builder.context);

        // The content view is always added and the inclusion layout forced visible, whatever the
        // builder holds.
        binding.inclusionLayout.addView(contentView);
        binding.inclusionLayout.setVisibility(View.VISIBLE);

        // The link and its image appear only when a details listener is given. Without one, both
        // are GONE, so a link with no action is never shown.
        if (builder.detailsClickListener != null) {
            binding.protectLink.setVisibility(View.VISIBLE);
            binding.protectLinkImage.setVisibility(View.VISIBLE);
            binding.protectLink.setOnClickListener(builder.detailsClickListener);
        } else {
            binding.protectLink.setVisibility(View.GONE);
            binding.protectLinkImage.setVisibility(View.GONE);
        }

        // The link text is always set from a string resource parsed as HTML, even when the link is
        // hidden.
        binding.protectLink.setText(Html.fromHtml(builder.context.getResources().getString(R.string.Tips_Popup_DataProtection_Title)));

        //Alles im Dialog einrichten
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(builder.context);
        // The title resource id wins. The title string is used only when StringUtils.isEmpty(title) is
        // false, and otherwise no title is set.
        if (builder.titleResId != 0) {
            mBuilder.setTitle(builder.titleResId);
        } else if (!StringUtils.isEmpty(builder.title)) {
            mBuilder.setTitle(builder.title);
        }

        // Title and buttons come from the AlertDialog frame around this root, not from the
        // inflated layout.
        mBuilder.setView(binding.getRoot());
        //Buttons einrichten

        if (builder.positiveListener != null) {
            // Here the text string wins, and the resource id is used only when the text is empty.
            // Example: "OK" plus a listener adds an OK button; empty text plus a listener uses
            // positiveButtonResId.
            if (StringUtils.isEmpty(builder.positiveButtonText)) {
                mBuilder.setPositiveButton(builder.positiveButtonResId, builder.positiveListener);
            } else {
                mBuilder.setPositiveButton(builder.positiveButtonText, builder.positiveListener);
            }
        }

        if (builder.negativeListener != null) {
            if (StringUtils.isEmpty(builder.negativeButtonText)) {
                mBuilder.setNegativeButton(builder.negativeButtonResId, builder.negativeListener);
            } else {
                mBuilder.setNegativeButton(builder.negativeButtonText, builder.negativeListener);
            }
        }

        // The neutral button needs both a listener and showNeutralButton, which defaults to true.
        if (builder.neutralListener != null && builder.showNeutralButton) {
            if (StringUtils.isEmpty(builder.neutralButtonText)) {
                mBuilder.setNeutralButton(builder.neutralButtonResId, builder.neutralListener);
            } else {
                mBuilder.setNeutralButton(builder.neutralButtonText, builder.neutralListener);
            }
        }

        mBuilder.setCancelable(builder.cancelable);
        // The AlertDialog is built here once and stays hidden until show() is called.
        dialog = mBuilder.create();
    }
}
