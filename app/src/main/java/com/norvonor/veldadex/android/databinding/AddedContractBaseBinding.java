/*
 * Holds typed references to the views of one inflated layout, so callers reach the alias and plan
 * texts, the plan image, the card layout, the fields list and the scroll container without looking
 * them up. The constructor hands the binding component, root view and local field count to
 * ViewDataBinding and keeps each view in a final field, so the references never change for the
 * life of the binding.
 */
package com.norvonor.veldadex.android.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base of the cancel_contract_view binding: the added contract's card and the list of its cancellation fields.
 * Fields and constructor parameters follow the generated order (by field name).
 */
public abstract class AddedContractBaseBinding extends ViewDataBinding {
    public final android.widget.TextView addedContractItemAliasName;
    public final android.widget.RelativeLayout addedContractItemViewLayout;
    public final androidx.recyclerview.widget.RecyclerView cancelContractFieldsList;
    public final android.widget.TextView financialPlanCategoryName;
    public final android.widget.ImageView financialPlanImage;
    public final android.widget.TextView financialPlanItemBalance;
    public final android.widget.TextView financialPlanItemRecurrence;
    public final androidx.core.widget.NestedScrollView scrollView;

    /**
     * A subclass passes in every view it has already found in the inflated root. Each one is
     * assigned exactly once here.
     */
    protected AddedContractBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView addedContractItemAliasName
        , android.widget.RelativeLayout addedContractItemViewLayout
        , androidx.recyclerview.widget.RecyclerView cancelContractFieldsList
        , android.widget.TextView financialPlanCategoryName
        , android.widget.ImageView financialPlanImage
        , android.widget.TextView financialPlanItemBalance
        , android.widget.TextView financialPlanItemRecurrence
        , androidx.core.widget.NestedScrollView scrollView
    ) {
        // This call must come first, because ViewDataBinding keeps the root view and the count of
        // observed local fields that it tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.addedContractItemAliasName = addedContractItemAliasName;
        this.addedContractItemViewLayout = addedContractItemViewLayout;
        this.cancelContractFieldsList = cancelContractFieldsList;
        this.financialPlanCategoryName = financialPlanCategoryName;
        this.financialPlanImage = financialPlanImage;
        this.financialPlanItemBalance = financialPlanItemBalance;
        this.financialPlanItemRecurrence = financialPlanItemRecurrence;
        this.scrollView = scrollView;
    }
}
