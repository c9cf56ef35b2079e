/*
 * Locates the views of a challenge-confirmation screen and passes them to FlickerScreenBinding:
 * sender info, title and description texts, a FlickerView with its hint, a static and an animated
 * image, and confirm and cancel buttons. No values are bound. The class only tracks a dirty flag,
 * so the framework knows whether executeBindings is still due.
 */
package com.norvonor.veldadex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norvonor.veldadex.android.R;

public class ChallengeConfirmationBinding extends FlickerScreenBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Thirteen ids map to slots 1 to 13. Slot 0 is the root, which gives 14 slots for mapBindings.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * -1 makes the binding pending from construction until executeBindings first clears it.
     */
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.sender_info_layout, 1);
        sViewsWithIds.put(R.id.account_alias, 2);
        sViewsWithIds.put(R.id.sender_iban, 3);
        sViewsWithIds.put(R.id.sender_bank_logo, 4);
        sViewsWithIds.put(R.id.challenge_confirmation_title, 5);
        sViewsWithIds.put(R.id.challenge_confirmation_description, 6);
        sViewsWithIds.put(R.id.flicker_view, 7);
        sViewsWithIds.put(R.id.flicker_hint, 8);
        sViewsWithIds.put(R.id.challenge_confirmation_image, 9);
        sViewsWithIds.put(R.id.challenge_confirmation_gif_image, 10);
        sViewsWithIds.put(R.id.challenge_confirmation_image_interaction_hint, 11);
        sViewsWithIds.put(R.id.button_confirm_challenge, 12);
        sViewsWithIds.put(R.id.button_cancel_challenge, 13);
    }

    public ChallengeConfirmationBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    private ChallengeConfirmationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to its concrete widget type, so a layout whose view at that id has a
        // different class fails here with ClassCastException; the layout and this list must change
        // together. The order follows the base constructor's parameters: slot 13, the cancel
        // button, comes before slot 12, the confirm button.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[2]
                , (android.widget.Button) bindings[13]
                , (android.widget.Button) bindings[12]
                , (android.widget.TextView) bindings[6]
                , (pl.droidsonroids.gif.GifImageView) bindings[10]
                , (android.widget.ImageView) bindings[9]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[8]
                , (de.veldadex.ui.widget.flickerview.FlickerView) bindings[7]
                , (de.veldadex.ui.widget.LockableScrollView) bindings[0]
                , (de.veldadex.ui.widget.CircleImageView) bindings[4]
                , (android.widget.TextView) bindings[3]
                , (android.widget.RelativeLayout) bindings[1]
                );
        // Clears the tag of scrollContainer, a field of the superclass, so no layout marker stays
        // on it before the binding is attached to root.
        this.scrollContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
