/*
 * Holds an immutable button width, text size and label flag; the getters convert the stored width
 * with DisplayUtils.dpToPx and the text size with UiFormatter.spToPx each time they are called.
 */
package de.veldadex.ui.widget.swipe2;

import com.norvonor.veldadex.android.Application;

import app.format.token.UiFormatter;
import app.util.DisplayUtils;

public class SwipeButtonStyle {

    private final int width;
    private final int textSize;
    private final boolean showLabel;

    public int getWidth() {
        return DisplayUtils.dpToPx(width, Application.getInstance());
    }

    public int getTextSize() {
        return UiFormatter.spToPx((float) textSize);
    }

    public boolean isShowLabel() {
        return showLabel;
    }

    private SwipeButtonStyle(int width, int textSize, boolean showLabel) {
        this.width = width;
        this.textSize = textSize;
        this.showLabel = showLabel;
    }

    public static class SwipeButtonStyleBuilder {
        private int width;
        private int textSize;
        private boolean showLabel;

        /**
         * Package-private, so only code in this package can create a builder; it starts with width
         * 100, text size 14 and no label.
         */
        SwipeButtonStyleBuilder() {
            this.width = 100;
            this.textSize = 14;
            this.showLabel = false;
        }

        public SwipeButtonStyle build() {
            return new SwipeButtonStyle(width, textSize, showLabel);
        }
    }
}
