/*
 * Keeps the views of one contract provider list row in public final fields that the protected
 * constructor assigns once: the row LinearLayout, the provider name and contract type texts, and a
 * separator RelativeLayout.
 */
package com.norvonor.veldadex.android.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ContractProviderItemBinding extends ViewDataBinding {
    public final TextView contractType;
    public final RelativeLayout separatorLayout;
    public final LinearLayout rowLayout;
    public final TextView providerName;
    /**
     * Parameters follow the row, name, type, separator order, not the declaration order above.
     */
    protected ContractProviderItemBinding(Object bindingComponent, View root, int localFieldCount
        , LinearLayout rowLayout
        , TextView providerName
        , TextView contractType
        , RelativeLayout separatorLayout
        ) {
            super(bindingComponent, root, localFieldCount);
            this.rowLayout = rowLayout;
            this.providerName = providerName;
            this.contractType = contractType;
            this.separatorLayout = separatorLayout;
    }
}
