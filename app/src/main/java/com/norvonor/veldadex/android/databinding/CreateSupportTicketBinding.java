/*
 * Holds the eleven views of the support request form as public final fields: the subject, message
 * and account inputs, the account help text and holder, three screenshot images, a title and the
 * send button. A concrete subclass fills them once from its inflated layout. The class declares no
 * bindable variables.
 */
package com.norvonor.veldadex.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class CreateSupportTicketBinding extends ViewDataBinding {

    @NonNull
    public final EditText accountsInput;
    @NonNull
    public final LinearLayout accountsLayout;
    @NonNull
    public final TextView attachScreenshotTitle;
    @NonNull
    public final LinearLayout helpInfoHolder;
    @NonNull
    public final TextView helpArticlesText;
    @NonNull
    public final EditText messageInput;
    @NonNull
    public final ImageView screenshotOne;
    @NonNull
    public final ImageView screenshotThree;
    @NonNull
    public final ImageView screenshotTwo;
    @NonNull
    public final Button sendButton;
    @NonNull
    public final EditText subjectInput;

    /**
     * The parameters come in a different order from the field declarations, and each is assigned
     * by name. Callers must therefore pass views in this parameter order, or, for example, two
     * ImageViews or two EditTexts would silently swap.
     */
    protected CreateSupportTicketBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout helpInfoHolder2, EditText accountsInput2, LinearLayout accountsLayout2, TextView attachScreenshotTitle2, Button sendButton2, EditText messageInput2, ImageView screenshotOne2, ImageView screenshotThree2, ImageView screenshotTwo2, EditText subjectInput2, TextView helpArticlesText2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.helpInfoHolder = helpInfoHolder2;
        this.accountsInput = accountsInput2;
        this.accountsLayout = accountsLayout2;
        this.attachScreenshotTitle = attachScreenshotTitle2;
        this.sendButton = sendButton2;
        this.messageInput = messageInput2;
        this.screenshotOne = screenshotOne2;
        this.screenshotThree = screenshotThree2;
        this.screenshotTwo = screenshotTwo2;
        this.subjectInput = subjectInput2;
        this.helpArticlesText = helpArticlesText2;
    }
}
