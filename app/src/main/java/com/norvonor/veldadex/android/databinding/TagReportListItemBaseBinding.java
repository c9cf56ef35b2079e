/*
 * Holds the progress bar of a tag report list item and the TagReportListData, null until assigned,
 * that a subclass reads when it binds the item.
 */
package com.norvonor.veldadex.android.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class TagReportListItemBaseBinding extends ViewDataBinding {
    public final android.widget.ProgressBar progressBar;
    protected de.veldadex.kernel.banking.TagReportListData mTagReportListData;

    protected TagReportListItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ProgressBar progressBar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
    }
}
