/*
 * Exposes the views of a feature-tip popup as public final fields, among them a text, a link with
 * its image, two powered-by rows and two relative containers. The static inflate methods are the
 * way in. The one-argument form supplies the default binding component, and both forms inflate the
 * popup layout with no parent and without attaching it, so the caller must place the root.
 */
package com.norvonor.veldadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norvonor.veldadex.android.R;

public abstract class FeatureTipPopupViewBinding extends ViewDataBinding {

    public final RelativeLayout inclusionLayout;
    public final LinearLayout poweredByAboalarm;
    public final LinearLayout poweredByVerivox;
    public final TextView protectLink;
    public final ImageView protectLinkImage;
    public final RelativeLayout relativeLayout;
    public final TextView text;

    protected FeatureTipPopupViewBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout inclusionLayout, LinearLayout poweredByAboalarm, LinearLayout poweredByVerivox, TextView protectLink, ImageView protectLinkImage, RelativeLayout relativeLayout, TextView text) {
        super(_bindingComponent, _root, _localFieldCount);
        this.inclusionLayout = inclusionLayout;
        this.poweredByAboalarm = poweredByAboalarm;
        this.poweredByVerivox = poweredByVerivox;
        this.protectLink = protectLink;
        this.protectLinkImage = protectLinkImage;
        this.relativeLayout = relativeLayout;
        this.text = text;
    }

    public static FeatureTipPopupViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FeatureTipPopupViewBinding inflate(LayoutInflater inflater,
            Object component) {
        // With a null parent, the layout params of the XML root are not applied here; the caller
        // must add the view wherever the popup is shown.
        return ViewDataBinding.inflateInternal(inflater, R.layout.feature_tip_popup_view, null, false, component);
    }
}
