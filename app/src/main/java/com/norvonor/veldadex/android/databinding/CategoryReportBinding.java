/*
 * Binds the category report screen from two inputs, a ReportPeriod and a CategoryReportModel2.
 * Each setter stores its value, sets its own dirty bit (period 1, model 2) and requests a rebind.
 * invalidateAll sets bit 4, which both paths treat as changed. executeBindings takes and clears
 * the flags under the lock, then rebinds only the views whose mask matches: 5 for the period
 * footer, 6 for the model's values and the selector visibility. All views are located once, in the
 * constructor, from a 17-slot bindings array.
 */
package com.norvonor.veldadex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.norvonor.veldadex.android.BR;
import com.norvonor.veldadex.android.R;

import de.veldadex.kernel.banking.CategoryReportListData;
import de.veldadex.kernel.banking.ReportPeriod;
import de.veldadex.kernel.banking.ReportValue;
import de.veldadex.ui.model.CategoryReportModel2;
import de.veldadex.ui.view.report_period_component.ReportPeriodSelectionView;
import de.veldadex.ui.view.report_period_component.barchart.trends.TrendsBarChartView;

public class CategoryReportBinding extends ReportPeriodSelectionBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the array returned by mapBindings. Slots 0 to 4 have no entry
     * here, so mapBindings fills them from the views' binding tags instead.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    private final RelativeLayout mboundView0;
    /**
     * Bits of pending change: 1 is reportPeriod, 2 is model and 4 is a full refresh. Bits 8 to 64
     * are only ever set on the local copy inside executeBindings. It starts at -1, with every bit
     * set, but the constructor's invalidateAll replaces that with 4.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.top_info_bar, 5);
        sViewsWithIds.put(R.id.divider, 6);
        sViewsWithIds.put(R.id.captions, 7);
        sViewsWithIds.put(R.id.incoming_caption, 8);
        sViewsWithIds.put(R.id.outgoing_caption, 9);
        sViewsWithIds.put(R.id.graph_list_holder, 10);
        sViewsWithIds.put(R.id.bar_chart_graph, 11);
        sViewsWithIds.put(R.id.max_graph_value, 12);
        sViewsWithIds.put(R.id.category_report_details_recycler_view, 13);
        sViewsWithIds.put(R.id.empty_text, 14);
        sViewsWithIds.put(R.id.settings_button, 15);
        sViewsWithIds.put(R.id.period_selection_component, 16);
    }

    public CategoryReportBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the slot count: index 0 is the root RelativeLayout and 1 to 16 are the child
        // views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private CategoryReportBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, @Nullable Object[] bindings) {
        // Each cast must match the view type in the layout, or construction throws
        // ClassCastException. The arguments follow the superclass constructor's parameter order,
        // not slot order; for example, slot 11, the bar chart, comes first.
        super(bindingComponent, root, 0, (TrendsBarChartView) bindings[11], (LinearLayout) bindings[7], (RecyclerView) bindings[13], (View) bindings[6], (RelativeLayout) bindings[4], (TextView) bindings[14], (RelativeLayout) bindings[10], (TextView) bindings[2], (TextView) bindings[8], (TextView) bindings[12], (TextView) bindings[3], (TextView) bindings[9], (ReportPeriodSelectionView) bindings[16], (Button) bindings[15], (LinearLayout) bindings[5], (TextView) bindings[1]);
        // Clears the binding markers that mapBindings used to find these tagged views.
        this.selectorLayout.setTag(null);
        this.summaryValue.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.endDateText.setTag(null);
        this.footerLabel.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings fills every bound view.
        invalidateAll();
    }

    @Override
    public void setModel(@Nullable CategoryReportModel2 Model) {
        // The model is stored before its bit is raised, so an executeBindings that sees bit 2 also
        // reads the new model. Bit 2 belongs to mask 6.
        this.model = Model;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public void setReportPeriod(@Nullable ReportPeriod ReportPeriod) {
        // Bit 1 belongs only to mask 5, so a period change rebinds just the footer label.
        this.reportPeriod = ReportPeriod;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and clearing the flags together means a setter that runs during binding
            // leaves its bit for the next pass instead of losing it.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }

        String str;
        String endDate;
        String startDate;
        int selectedCategoryReportVisible;
        int reportValueVisible;
        int checkoutsListVisible;
        ReportPeriod reportPeriod2 = this.reportPeriod;
        CategoryReportModel2 categoryReport = this.model;
        // Mask 5 matches a period change or a full refresh. A null period gives null footer text.
        if ((dirtyFlags & 5) != 0) {
            if (reportPeriod2 != null) {
                str = reportPeriod2.getShortDescription();
            } else {
                str = null;
            }
        } else {
            str = null;
        }
        long dirtyFlags8 = dirtyFlags & 6;
        if (dirtyFlags8 != 0) {
            CategoryReportListData selectedCategory;
            if (categoryReport != null) {
                selectedCategory = categoryReport.getCategory();
            } else {
                selectedCategory = null;
            }
            // Holds 1 when there is no model. A non-null model goes on to the hasData check
            // through bit 32.
            if (categoryReport == null) {
                selectedCategoryReportVisible = 1;
            } else {
                selectedCategoryReportVisible = 0;
            }
            if (dirtyFlags8 != 0) {
                if (selectedCategoryReportVisible != 0) {
                    dirtyFlags |= 64;
                } else {
                    dirtyFlags |= 32;
                }
            }
            ReportValue outgoing = selectedCategory != null ? selectedCategory.getOutgoing() : null;
            ReportValue incoming = selectedCategory != null ? selectedCategory.getIncoming() : null;
            if (outgoing != null) {
                endDate = outgoing.getLocalized();
            } else {
                endDate = null;
            }
            if (incoming != null) {
                startDate = incoming.getLocalized();
            } else {
                startDate = null;
            }
        } else {
            endDate = null;
            startDate = null;
            selectedCategoryReportVisible = 0;
        }
        // Bit 32 is set above only when mask 6 matched and the model is non-null, so hasData is
        // never asked of a null model.
        long dirtyFlags9 = dirtyFlags & 32;
        if (dirtyFlags9 != 0) {
            boolean hasData = categoryReport != null ? categoryReport.hasData() : false;
            if (dirtyFlags9 != 0) {
                if (hasData) {
                    dirtyFlags |= 16;
                } else {
                    dirtyFlags |= 8;
                }
            }
            // 8 is View.GONE and 0 is View.VISIBLE.
            if (hasData) {
                reportValueVisible = 8;
            } else {
                reportValueVisible = 0;
            }
        } else {
            reportValueVisible = 0;
        }
        long dirtyFlags10 = 6 & dirtyFlags;
        // Worked cases: a null model gives GONE, a model with data gives GONE, and a model without
        // data gives VISIBLE.
        if (dirtyFlags10 != 0) {
            if (selectedCategoryReportVisible != 0) {
                checkoutsListVisible = 8;
            } else {
                checkoutsListVisible = reportValueVisible;
            }
        } else {
            checkoutsListVisible = 0;
        }
        if (dirtyFlags10 != 0) {
            this.selectorLayout.setVisibility(checkoutsListVisible);
            // startDate carries the selected category's incoming localized value and endDate its
            // outgoing one. Both are null when there is no model or no category.
            TextViewBindingAdapter.setText(this.summaryValue, startDate);
            TextViewBindingAdapter.setText(this.endDateText, endDate);
        }
        // Runs independently of the model block, so a period change never touches the category
        // values.
        if ((dirtyFlags & 5) != 0) {
            TextViewBindingAdapter.setText(this.footerLabel, str);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (BR.model == variableId) {
            setModel((CategoryReportModel2) variable);
        }
        else if (BR.reportPeriod == variableId) {
            setReportPeriod((ReportPeriod) variable);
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
}
