/*
 * Abstract binding for a selectable account row. It exposes the avatar, title, status icon and
 * root views, and holds two bindable inputs, an Account2 item and a Boolean selected flag, which
 * the subclass's setters store before rebinding. The static inflate helpers create it from
 * selectable_account_view_item, optionally attached to a parent.
 */
package com.norvonor.veldadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norvonor.veldadex.android.R;

import app.data.model.Account2;
import de.veldadex.ui.widget.SelectableAccountCircleImageView;

public abstract class SelectableAccountItemBinding extends ViewDataBinding {

    @NonNull
    public final SelectableAccountCircleImageView avatar;
    /**
     * Set through the subclass's setItem. Protected, so the implementation can read it while
     * binding.
     */
    @Bindable
    protected Account2 item;
    @NonNull
    public final LinearLayout rootLayout;
    /**
     * A boxed Boolean, so it stays null until setSelected supplies a value.
     */
    @Bindable
    protected Boolean selected;
    @NonNull
    public final ImageView statusIcon;
    @NonNull
    public final TextView title;

    protected SelectableAccountItemBinding(Object _bindingComponent, View _root, int _localFieldCount, SelectableAccountCircleImageView avatar2, TextView title2, ImageView statusIcon2, LinearLayout rootLayout2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatar = avatar2;
        this.title = title2;
        this.statusIcon = statusIcon2;
        this.rootLayout = rootLayout2;
    }

    public abstract void setItem(@Nullable Account2 Account2);

    public abstract void setSelected(@Nullable Boolean bool);

    @NonNull
    public static SelectableAccountItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Nullable
    public Boolean getSelected() {
        return this.selected;
    }

    @Deprecated
    public static SelectableAccountItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true, the inflated row is added to root immediately. When it is
        // false, root only supplies the layout parameters.
        return (SelectableAccountItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.selectable_account_view_item, root, attachToRoot, component);
    }
}
