// Stand-in for Google Mobile Vision (com.google.android.gms.vision.barcode.Barcode, not served by Maven Central):
// one detected code.
package com.google.android.gms.vision.barcode;

public class Barcode {
    public static final int QR_CODE = 256;

    public int format;
    public String rawValue;
    public String displayValue;
}
