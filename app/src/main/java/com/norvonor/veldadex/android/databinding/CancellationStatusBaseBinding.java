/*
 * Holds final references to the views of a cancellation-status screen, so subclasses and callers
 * reach them without lookups. Most of the views form five rows, each a RelativeLayout with a label
 * TextView and a value TextView: confirmation URL, created-on, receipt URL, sent-on and show-PDF.
 * Besides these there are a NestedScrollView, two LinearLayouts and a status indicator TextView. A
 * subclass finds the views and passes them once to the protected constructor; nothing here
 * reassigns them or sets their contents.
 */
package com.norvonor.veldadex.android.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class CancellationStatusBaseBinding extends ViewDataBinding {
    /**
     * The label, layout and text fields of each row come in threes, and all fields are sorted
     * alphabetically by name rather than grouped by kind.
     */
    public final android.widget.TextView cancellationStatusConfirmationUrlLabel;
    public final android.widget.RelativeLayout cancellationStatusConfirmationUrlLayout;
    public final android.widget.TextView cancellationStatusConfirmationUrlText;
    public final android.widget.TextView cancellationStatusCreatedOnLabel;
    public final android.widget.RelativeLayout cancellationStatusCreatedOnLayout;
    public final android.widget.TextView cancellationStatusCreatedOnText;
    public final android.widget.LinearLayout cancellationStatusDataLayout;
    public final android.widget.TextView cancellationStatusIndicator;
    public final android.widget.LinearLayout cancellationStatusPoweredByAboalarmLayout;
    public final android.widget.TextView cancellationStatusReceiptUrlLabel;
    public final android.widget.RelativeLayout cancellationStatusReceiptUrlLayout;
    public final android.widget.TextView cancellationStatusReceiptUrlText;
    /**
     * The only field typed from AndroidX rather than android.widget.
     */
    public final androidx.core.widget.NestedScrollView cancellationStatusScrollView;
    public final android.widget.TextView cancellationStatusSentOnLabel;
    public final android.widget.RelativeLayout cancellationStatusSentOnLayout;
    public final android.widget.TextView cancellationStatusSentOnText;
    public final android.widget.TextView cancellationStatusShowPdfLabel;
    public final android.widget.RelativeLayout cancellationStatusShowPdfLayout;
    public final android.widget.TextView cancellationStatusShowPdfText;

    /**
     * Parameters follow the same alphabetical order as the fields and are stored one to one, so a
     * subclass must pass its views in exactly this order. Swapping two views of the same type,
     * such as two label TextViews, still compiles but wires each view to the wrong field.
     */
    protected CancellationStatusBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView cancellationStatusConfirmationUrlLabel
        , android.widget.RelativeLayout cancellationStatusConfirmationUrlLayout
        , android.widget.TextView cancellationStatusConfirmationUrlText
        , android.widget.TextView cancellationStatusCreatedOnLabel
        , android.widget.RelativeLayout cancellationStatusCreatedOnLayout
        , android.widget.TextView cancellationStatusCreatedOnText
        , android.widget.LinearLayout cancellationStatusDataLayout
        , android.widget.TextView cancellationStatusIndicator
        , android.widget.LinearLayout cancellationStatusPoweredByAboalarmLayout
        , android.widget.TextView cancellationStatusReceiptUrlLabel
        , android.widget.RelativeLayout cancellationStatusReceiptUrlLayout
        , android.widget.TextView cancellationStatusReceiptUrlText
        , androidx.core.widget.NestedScrollView cancellationStatusScrollView
        , android.widget.TextView cancellationStatusSentOnLabel
        , android.widget.RelativeLayout cancellationStatusSentOnLayout
        , android.widget.TextView cancellationStatusSentOnText
        , android.widget.TextView cancellationStatusShowPdfLabel
        , android.widget.RelativeLayout cancellationStatusShowPdfLayout
        , android.widget.TextView cancellationStatusShowPdfText
    ) {
        // _localFieldCount tells ViewDataBinding how many observable fields to watch.
        // CancellationStatusBinding passes 0, so nothing is watched for changes.
        super(_bindingComponent, _root, _localFieldCount);
        this.cancellationStatusConfirmationUrlLabel = cancellationStatusConfirmationUrlLabel;
        this.cancellationStatusConfirmationUrlLayout = cancellationStatusConfirmationUrlLayout;
        this.cancellationStatusConfirmationUrlText = cancellationStatusConfirmationUrlText;
        this.cancellationStatusCreatedOnLabel = cancellationStatusCreatedOnLabel;
        this.cancellationStatusCreatedOnLayout = cancellationStatusCreatedOnLayout;
        this.cancellationStatusCreatedOnText = cancellationStatusCreatedOnText;
        this.cancellationStatusDataLayout = cancellationStatusDataLayout;
        this.cancellationStatusIndicator = cancellationStatusIndicator;
        this.cancellationStatusPoweredByAboalarmLayout = cancellationStatusPoweredByAboalarmLayout;
        this.cancellationStatusReceiptUrlLabel = cancellationStatusReceiptUrlLabel;
        this.cancellationStatusReceiptUrlLayout = cancellationStatusReceiptUrlLayout;
        this.cancellationStatusReceiptUrlText = cancellationStatusReceiptUrlText;
        this.cancellationStatusScrollView = cancellationStatusScrollView;
        this.cancellationStatusSentOnLabel = cancellationStatusSentOnLabel;
        this.cancellationStatusSentOnLayout = cancellationStatusSentOnLayout;
        this.cancellationStatusSentOnText = cancellationStatusSentOnText;
        this.cancellationStatusShowPdfLabel = cancellationStatusShowPdfLabel;
        this.cancellationStatusShowPdfLayout = cancellationStatusShowPdfLayout;
        this.cancellationStatusShowPdfText = cancellationStatusShowPdfText;
    }
}
