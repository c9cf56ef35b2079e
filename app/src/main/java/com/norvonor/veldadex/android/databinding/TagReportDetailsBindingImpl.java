/*
 * Turns a TagReport and a ReportPeriod into the details screen's texts and visibilities. The
 * setters store an input, set its dirty bit (0x2 for the report, 0x1 for the period) and request a
 * rebind. executeBindings then snapshots the bits and updates the views that depend on the changed
 * input; 0x4 from invalidateAll matches both groups. The report decides the incoming and outgoing
 * amounts and whether the incoming bar and the tag list are shown. The period decides the summary
 * text.
 */
package com.norvonor.veldadex.android.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norvonor.veldadex.android.R;

public class TagReportDetailsBindingImpl extends TagReportDetailsBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.top_info_bar, 6);
        sViewsWithIds.put(R.id.divider, 7);
        sViewsWithIds.put(R.id.captions, 8);
        sViewsWithIds.put(R.id.incoming_caption, 9);
        sViewsWithIds.put(R.id.outgoing_caption, 10);
        sViewsWithIds.put(R.id.graph_list_holder, 11);
        sViewsWithIds.put(R.id.bar_chart_graph, 12);
        sViewsWithIds.put(R.id.tag_report_details_view_max_tag_report_value, 13);
        sViewsWithIds.put(R.id.empty_text, 14);
        sViewsWithIds.put(R.id.settings_button, 15);
        // Slots 1 to 5 and the root in slot 0 have no entry here. They are the views this class
        // writes, found through layout tags that the constructor later clears.
        sViewsWithIds.put(R.id.period_selection_component, 16);
    }
    private final android.widget.RelativeLayout mboundView0;

    public TagReportDetailsBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private TagReportDetailsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (de.veldadex.ui.view.report_period_component.barchart.tags.TagBarChartView) bindings[12]
            , (android.widget.LinearLayout) bindings[8]
            , (android.view.View) bindings[7]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.TextView) bindings[14]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[10]
            , (de.veldadex.ui.view.report_period_component.ReportPeriodSelectionView) bindings[16]
            , (android.widget.Button) bindings[15]
            , (android.widget.TextView) bindings[13]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[1]
            );
        this.incomingBar.setTag(null);
        this.incomingValue.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.outgoingValue.setTag(null);
        this.tagList.setTag(null);
        this.summaryText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 alone matches both the 0x5 and 0x6 masks, so every bound view is
                // rewritten on the next pass.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Ids 8 and 9 are the same ids the setters pass to notifyPropertyChanged; any other id
        // leaves both inputs untouched and returns false.
        if (8 == variableId) {
            setTagReport((de.veldadex.kernel.banking.TagReport) variable);
        }
        else if (9 == variableId) {
            setReportPeriod((de.veldadex.kernel.banking.ReportPeriod) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setTagReport(de.veldadex.kernel.banking.TagReport TagReport) {
        // The value is stored first and bit 0x2 is added under the lock, so the pass scheduled by
        // requestRebind reads the new report and refreshes the 0x6 group. The period bit is left
        // as it was.
        this.mTagReport = TagReport;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setReportPeriod(de.veldadex.kernel.banking.ReportPeriod ReportPeriod) {
        this.mReportPeriod = ReportPeriod;
        synchronized(this) {
            // Bit 0x1 touches only the 0x5 group, so changing the period rewrites the summary text
            // and leaves the report views alone.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Flags are copied and cleared under the lock so that a setter called during this pass
            // raises its bit for the next pass instead of losing it.
            mDirtyFlags = 0;
        }
        de.veldadex.kernel.banking.ReportPeriod reportPeriod = mReportPeriod;
        de.veldadex.kernel.banking.TagReport tagReport = mTagReport;
        java.lang.String reportPeriodSummaryText = null;
        java.lang.String incomingLocalizedString = null;
        java.lang.String outgoingLocalizedString = null;
        boolean tagReportHasTransactions = false;
        boolean isTagReportNull = false;
        int reportEmptyViewVisibility = 0;
        int reportTagListVisibility = 0;

        if ((dirtyFlags & 0x5L) != 0) {
            if(reportPeriod != null) {
                reportPeriodSummaryText = reportPeriod.getShortDescription();
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            de.veldadex.kernel.banking.ReportValue tagReportIncoming = null;
            de.veldadex.kernel.banking.ReportValue tagReportOutgoing = null;
            if (tagReport != null) {
                tagReportIncoming = tagReport.getIncoming();
                tagReportOutgoing = tagReport.getOutgoing();
            }
            // The derived bits split the null and non-null cases. 0x10 and 0x400 mark a missing
            // report, and 0x8 and 0x200 mark a present one; only the latter open the transactions
            // block below.
            isTagReportNull = tagReport == null;
            if (isTagReportNull) {
                dirtyFlags |= 0x10L | 0x400L;
            } else {
                dirtyFlags |= 0x8L | 0x200L;
            }
            // If the incoming or outgoing value is null, the matching text view is set to null
            // text.
            if (tagReportIncoming != null) {
                incomingLocalizedString = tagReportIncoming.getLocalized();
            }
            if (tagReportOutgoing != null) {
                outgoingLocalizedString = tagReportOutgoing.getLocalized();
            }
        }
        // Entered only when a report is present, because 0x8 and 0x200 are added only in that
        // branch.
        if ((dirtyFlags & 0x208L) != 0) {
            if (tagReport != null) {
                tagReportHasTransactions = tagReport.getHasTransactions();
            }
            if ((dirtyFlags & 0x8L) != 0) {
                dirtyFlags |= tagReportHasTransactions ? 0x40L : 0x20L;
            }
            if ((dirtyFlags & 0x200L) != 0) {
                dirtyFlags |= tagReportHasTransactions ? 0x100L : 0x80L;
            }
            // Example: a report with transactions gives GONE here and VISIBLE for the list. A
            // report without transactions gives VISIBLE here and GONE for the list. Either way,
            // exactly one of the incoming bar and the tag list is shown.
            reportEmptyViewVisibility = ((dirtyFlags & 0x8L) != 0 && tagReportHasTransactions) ? View.GONE : View.VISIBLE;
            reportTagListVisibility = ((dirtyFlags & 0x200L) != 0 && !tagReportHasTransactions) ? View.GONE : View.VISIBLE;
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // without a report the list stays visible and the bar is hidden
            int incomingBarVisibility = isTagReportNull ? View.GONE : reportEmptyViewVisibility;
            int tagListVisibility = isTagReportNull ? View.VISIBLE : reportTagListVisibility;
            this.incomingBar.setVisibility(incomingBarVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.incomingValue, incomingLocalizedString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.outgoingValue, outgoingLocalizedString);
            this.tagList.setVisibility(tagListVisibility);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // Example: setReportPeriod alone sets 0x1, so this is the only view written in that
            // pass.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.summaryText, reportPeriodSummaryText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
