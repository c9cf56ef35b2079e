/*
 * Holds the 14 views of a flicker screen layout as public final fields. They include texts, two
 * buttons, a GifImageView from the pl.droidsonroids.gif package, a FlickerView, a
 * LockableScrollView container and a CircleImageView. A concrete subclass passes them into the
 * protected constructor, which forwards the base arguments to ViewDataBinding and stores each view
 * once. The class binds no variables, so all updates go through the fields.
 */
package com.norvonor.veldadex.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import de.veldadex.ui.widget.CircleImageView;
import de.veldadex.ui.widget.LockableScrollView;
import de.veldadex.ui.widget.flickerview.FlickerView;

import pl.droidsonroids.gif.GifImageView;

public abstract class FlickerScreenBinding extends ViewDataBinding {
    public final RelativeLayout contentLayout;
    public final TextView hintText;
    public final GifImageView loadingGif;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView infoText;
    public final FlickerView flickerView;
    public final Button primaryButton;
    public final Button secondaryButton;
    public final ImageView logoImage;
    public final TextView statusText;
    public final TextView footerText;
    public final LockableScrollView scrollContainer;
    public final CircleImageView avatarImage;
    /**
     * The parameter list starts with titleText and ends with contentLayout, an order unrelated to
     * the declarations above. Six arguments share the type TextView and two share Button, so a
     * swapped pair within either group is not caught by the compiler.
     */
    protected FlickerScreenBinding(Object bindingComponent, View root, int localFieldCount
        , TextView titleText
        , Button primaryButton
        , Button secondaryButton
        , TextView subtitleText
        , GifImageView loadingGif
        , ImageView logoImage
        , TextView hintText
        , TextView footerText
        , TextView statusText
        , FlickerView flickerView
        , LockableScrollView scrollContainer
        , CircleImageView avatarImage
        , TextView infoText
        , RelativeLayout contentLayout
        ) {
            super(bindingComponent, root, localFieldCount);
            this.titleText = titleText;
            this.primaryButton = primaryButton;
            this.secondaryButton = secondaryButton;
            this.subtitleText = subtitleText;
            this.loadingGif = loadingGif;
            this.logoImage = logoImage;
            this.hintText = hintText;
            this.footerText = footerText;
            this.statusText = statusText;
            this.flickerView = flickerView;
            this.scrollContainer = scrollContainer;
            this.avatarImage = avatarImage;
            this.infoText = infoText;
            this.contentLayout = contentLayout;
    }
}
