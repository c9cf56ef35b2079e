/*
 * Fills a selectable account row from an Account2 and a selected flag. The account's name goes to
 * the title, and its bank login yields a logo, a display name and a colour for the circular
 * avatar. A missing group hides the status icon. setItem sets dirty bit 2, setSelected bit 1 and
 * invalidateAll bit 4. executeBindings recolours the avatar whenever any bit is set, but redoes
 * the logo, name, title and icon only for bits 2 or 4.
 */
package com.norvonor.veldadex.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.norvonor.veldadex.android.BR;
import com.norvonor.veldadex.android.R;

import app.data.model.Account2;
import app.data.model.BankLogin;
import app.data.model.UserGroupRecord;
import app.format.token.UiFormatter;
import app.util.BankKt;
import de.veldadex.kernel.banking.BankDisplayParameter;
import de.veldadex.ui.widget.SelectableAccountCircleImageView;

public class SelectableAccountItemBindingImpl extends SelectableAccountItemBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Null: no child has an id mapping, so mapBindings finds all four views through their binding
     * tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    private long mDirtyFlags = -1L;

    public SelectableAccountItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private SelectableAccountItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root, @Nullable Object[] bindings) {
        // Slots: 0 is the root, 1 the avatar, 2 the status icon and 3 the title. The arguments
        // follow the superclass parameter order, which differs from slot order.
        super(bindingComponent, root, 0, (SelectableAccountCircleImageView) bindings[1], (TextView) bindings[3], (ImageView) bindings[2], (LinearLayout) bindings[0]);
        this.avatar.setTag(null);
        this.title.setTag(null);
        this.statusIcon.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setItem(@Nullable Account2 Item) {
        this.item = Item;
        synchronized (this) {
            // Bit 2 belongs to both mask 6 and mask 7, so an item change rebinds the text, logo,
            // icon and colour.
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setSelected(@Nullable Boolean Selected) {
        this.selected = Selected;
        synchronized (this) {
            // Bit 1 belongs only to mask 7, so a selection change recolours the avatar and leaves
            // the text and logo alone.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        Boolean selected = this.selected;
        Account2 item = this.item;
        // Mask 7 means any input changed. The avatar colour depends on both the selection and the
        // item, so it is recomputed on every pass.
        long flagSelected = dirtyFlags & 7;
        boolean selectedBoolean = false;
        if (flagSelected != 0) {
            selectedBoolean = UiFormatter.toBooleanOrFalse(selected);
            if (flagSelected != 0) {
                if (selectedBoolean) {
                    // Bit 64 later gates the bank colour lookup, so that lookup happens only for
                    // selected rows.
                    dirtyFlags |= 64;
                } else {
                    dirtyFlags |= 32;
                }
            }
        }
        // Mask 6 means an item change or a full refresh. A change of selected alone skips these
        // lookups.
        long flagItem = dirtyFlags & 6;
        int statusIconVisibility = 0;
        String itemName = null;
        String bankLogo = null;
        String bankNameOrDefault = null;
        BankLogin bankLogin = null;
        if (flagItem != 0) {
            UserGroupRecord groupRecord = null;
            // A null item leaves the name, login and group null, and the BankKt helpers below then
            // receive a null login.
            if (item != null) {
                itemName = item.getName2();
                bankLogin = item.getBankLogin();
                groupRecord = item.getGroup();
            }
            BankDisplayParameter bankDisplayParameter = BankKt.getBankDisplayParameters(bankLogin);
            bankLogo = BankKt.logo(bankLogin);
            int itemGroupIsMissing = groupRecord == null ? 1 : 0;
            if (flagItem != 0) {
                if (itemGroupIsMissing != 0) {
                    dirtyFlags |= 16;
                } else {
                    dirtyFlags |= 8;
                }
            }
            String bankShortName = bankDisplayParameter != null ? bankDisplayParameter.getBankName() : null;
            // A missing group gives View.GONE (8); otherwise the icon is View.VISIBLE (0).
            statusIconVisibility = itemGroupIsMissing != 0 ? 8 : 0;
            bankNameOrDefault = UiFormatter.getBankNameOrDefault(bankLogo, bankShortName);
        }
        int bankColor = 0;
        if ((dirtyFlags & 64) != 0) {
            // When only selected changed, bankLogin was not loaded above, so the login is read
            // from item again. Worked case: with an item already set, setSelected(true) leaves
            // flags at 1, bit 64 is set, the colour comes from item.getBankLogin(), and the logo
            // and title are untouched.
            bankColor = BankKt.bankColor(item != null ? item.getBankLogin() : bankLogin);
        }
        int colorOrGrey = 0;
        long flagColor = dirtyFlags & 7;
        if (flagColor != 0) {
            // selected accounts use the bank colour, others are greyed out
            if (selectedBoolean) {
                colorOrGrey = bankColor;
            } else {
                colorOrGrey = ViewDataBinding.getColorFromResource(this.avatar, R.color.ash);
            }
        }
        if (flagColor != 0) {
            UiFormatter.setSelectableAccountCircleColor(this.avatar, colorOrGrey);
        }
        if ((dirtyFlags & 6) != 0) {
            // Logo, display name, title and icon visibility all come from item, so they share the
            // item mask.
            UiFormatter.setBankLogo(this.avatar, bankLogo);
            this.avatar.setText(bankNameOrDefault);
            TextViewBindingAdapter.setText(this.title, itemName);
            this.statusIcon.setVisibility(statusIconVisibility);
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
            // Bit 4 falls in both mask 7 and mask 6, so a full refresh rebinds every view.
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Unknown ids return false. A value of the wrong type makes the cast throw
        // ClassCastException.
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((Account2) variable);
        }
        else if (BR.selected == variableId) {
            setSelected((Boolean) variable);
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
