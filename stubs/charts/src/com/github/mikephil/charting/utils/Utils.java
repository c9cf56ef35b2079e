// Stand-in for MPAndroidChart (com.github.mikephil.charting, served by JitPack only, not by Maven Central): text measuring.
package com.github.mikephil.charting.utils;

import android.graphics.Paint;

public final class Utils {
    private Utils() { }

    public static int calcTextWidth(Paint paint, String demoText) { return (int) paint.measureText(demoText); }
}
