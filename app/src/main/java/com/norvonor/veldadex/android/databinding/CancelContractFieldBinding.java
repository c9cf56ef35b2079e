/*
 * Exposes the three views of a cancel-contract input field as public final fields: an EditText,
 * its LinearLayout container and a title TextView. A concrete subclass fills them through the
 * protected constructor.
 */
package com.norvonor.veldadex.android.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class CancelContractFieldBinding extends ViewDataBinding {
    public final EditText inputField;
    public final LinearLayout inputContainer;
    public final TextView titleText;
    /**
     * The parameter order differs from the declaration order above; subclasses must follow this
     * list.
     */
    protected CancelContractFieldBinding(Object bindingComponent, View root, int localFieldCount
        , EditText inputField
        , LinearLayout inputContainer
        , TextView titleText
        ) {
            super(bindingComponent, root, localFieldCount);
            this.inputField = inputField;
            this.inputContainer = inputContainer;
            this.titleText = titleText;
    }
}
