/*
 * Exposes a floating action button, a recycler view and a linear content layout as public final
 * fields. A subclass finds the three views and passes them in that order after the base class has
 * recorded the binding component and the root.
 */
package com.norvonor.veldadex.android.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class FloatingActionListBinding extends ViewDataBinding {

    public final FloatingActionButton fab;
    public final RecyclerView recyclerView;
    public final LinearLayout contentLayout;

    protected FloatingActionListBinding(Object _bindingComponent, View _root, int _localFieldCount, FloatingActionButton fab, RecyclerView recyclerView, LinearLayout contentLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fab = fab;
        this.recyclerView = recyclerView;
        this.contentLayout = contentLayout;
    }
}
