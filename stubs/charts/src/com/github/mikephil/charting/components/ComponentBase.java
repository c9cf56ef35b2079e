// Stand-in for MPAndroidChart (com.github.mikephil.charting, served by JitPack only, not by Maven Central): what every chart component has.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.Typeface;

public abstract class ComponentBase {
    protected boolean mEnabled = true;
    protected float mXOffset = 5f;
    protected float mYOffset = 5f;
    protected Typeface mTypeface;
    protected float mTextSize = 10f;
    protected int mTextColor = Color.BLACK;

    public boolean isEnabled() { return mEnabled; }

    public void setEnabled(boolean enabled) { mEnabled = enabled; }

    public float getXOffset() { return mXOffset; }

    public float getYOffset() { return mYOffset; }

    public void setYOffset(float yOffset) { mYOffset = yOffset; }

    public Typeface getTypeface() { return mTypeface; }

    public void setTypeface(Typeface typeface) { mTypeface = typeface; }

    public float getTextSize() { return mTextSize; }

    /**
     * Clamped as in the library, but kept in dp where the library converts to pixels: 30 reads
     * back as 24.
     */
    public void setTextSize(float size) { mTextSize = Math.max(6f, Math.min(24f, size)); }

    public int getTextColor() { return mTextColor; }

    public void setTextColor(int color) { mTextColor = color; }
}
