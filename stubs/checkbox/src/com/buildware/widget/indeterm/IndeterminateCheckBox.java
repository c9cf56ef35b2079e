// Stand-in for the tri-state checkbox com.buildware.widget.indeterm.IndeterminateCheckBox (not served by Maven
// Central): a CheckBox whose state is checked, unchecked or indeterminate (null), with a listener for changes.
package com.buildware.widget.indeterm;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatCheckBox;

public class IndeterminateCheckBox extends AppCompatCheckBox {
    private boolean indeterminate;
    private OnStateChangedListener stateChangedListener;

    public IndeterminateCheckBox(Context context) { super(context); }

    public IndeterminateCheckBox(Context context, AttributeSet attrs) { super(context, attrs); }

    public IndeterminateCheckBox(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    @Override
    public void toggle() {
        if (indeterminate) {
            setChecked(true);
        } else {
            super.toggle();
        }
    }

    @Override
    public void setChecked(boolean checked) {
        boolean changed = indeterminate || checked != isChecked();
        indeterminate = false;
        super.setChecked(checked);
        if (changed) notifyStateChanged();
    }

    public boolean isIndeterminate() { return indeterminate; }

    public void setIndeterminate(boolean indeterminate) {
        if (this.indeterminate == indeterminate) return;
        this.indeterminate = indeterminate;
        // This stub does not override onCreateDrawableState, so refreshing adds no indeterminate
        // drawable state and the box still draws as checked or unchecked; the library's widget
        // draws a distinct indeterminate mark.
        refreshDrawableState();
        notifyStateChanged();
    }

    /** True or false when checked or unchecked, null when indeterminate. */
    public Boolean getState() { return indeterminate ? null : isChecked(); }

    public void setState(Boolean state) {
        if (state == null) {
            setIndeterminate(true);
        } else {
            setChecked(state);
        }
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) { this.stateChangedListener = listener; }

    private void notifyStateChanged() {
        if (stateChangedListener != null) stateChangedListener.onStateChanged(this, getState());
    }

    public interface OnStateChangedListener {
        void onStateChanged(IndeterminateCheckBox checkBox, Boolean state);
    }
}
