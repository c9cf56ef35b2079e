// Stand-in for Google Mobile Vision (com.google.android.gms.vision.barcode.BarcodeDetector, not served by Maven
// Central). Its detector is a native model of Play services that can't run here: the detector reports that it is
// not operational and finds no codes.
package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.util.SparseArray;
import com.google.android.gms.vision.Frame;

public class BarcodeDetector {
    private final int formats;

    private BarcodeDetector(int formats) { this.formats = formats; }

    public boolean isOperational() { return false; }

    public SparseArray<Barcode> detect(Frame frame) {
        if (frame == null) throw new IllegalArgumentException("No frame supplied.");
        return new SparseArray<>();
    }

    public void release() { }

    public static class Builder {
        private int formats;

        public Builder(Context context) { }

        public Builder setBarcodeFormats(int formats) { this.formats = formats; return this; }

        public BarcodeDetector build() { return new BarcodeDetector(formats); }
    }
}
