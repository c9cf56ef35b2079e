/*
 * Abstract holder for the rate-us popup's title, container and message views, with static inflate
 * helpers that create a binding from the rate_us_popup_view layout.
 */
package com.norvonor.veldadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norvonor.veldadex.android.R;

public abstract class RateUsPopupBinding extends ViewDataBinding {

    @NonNull
    public final TextView title;
    @NonNull
    public final RelativeLayout container;
    @NonNull
    public final TextView message;

    protected RateUsPopupBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView title2, RelativeLayout container2, TextView message2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.title = title2;
        this.container = container2;
        this.message = message2;
    }

    @NonNull
    public static RateUsPopupBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with the process-wide default DataBindingComponent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RateUsPopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and attachToRoot false, so the caller must add the root view to
        // a hierarchy itself. The cast assumes the binding generated for this layout extends this
        // class.
        return (RateUsPopupBinding) ViewDataBinding.inflateInternal(inflater, R.layout.rate_us_popup_view, null, false, component);
    }
}
