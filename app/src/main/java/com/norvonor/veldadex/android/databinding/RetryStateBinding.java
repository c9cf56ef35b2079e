/*
 * Exposes the four views of a retry state as public final fields set once by the protected
 * constructor: a retry button, a description image, a description text and a progress bar. The
 * class binds no variables, so callers change these views directly.
 */
package com.norvonor.veldadex.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class RetryStateBinding extends ViewDataBinding {
    public final Button retryButton;
    public final ImageView descriptionImage;
    public final TextView descriptionText;
    public final ProgressBar progressBar;
    /**
     * Arguments arrive in the same order as the field declarations.
     */
    protected RetryStateBinding(Object bindingComponent, View root, int localFieldCount
        , Button retryButton
        , ImageView descriptionImage
        , TextView descriptionText
        , ProgressBar progressBar
        ) {
            super(bindingComponent, root, localFieldCount);
            this.retryButton = retryButton;
            this.descriptionImage = descriptionImage;
            this.descriptionText = descriptionText;
            this.progressBar = progressBar;
    }
}
