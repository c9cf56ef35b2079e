// Stand-in for Google Mobile Vision (com.google.android.gms.vision.Frame, not served by Maven Central): an image
// handed to a detector.
package com.google.android.gms.vision;

import android.graphics.Bitmap;

public class Frame {
    private Bitmap bitmap;

    public Bitmap getBitmap() { return bitmap; }

    public static class Builder {
        private final Frame frame = new Frame();

        public Builder setBitmap(Bitmap bitmap) { frame.bitmap = bitmap; return this; }

        public Frame build() {
            if (frame.bitmap == null) throw new IllegalStateException("Missing image data.");
            return frame;
        }
    }
}
