// Stand-in for android-gif-drawable's GifDrawable (pl.droidsonroids.gif), whose decoder is a native library that
// can't run on the JVM. It keeps the GIF bytes and the loop count and draws nothing.
package pl.droidsonroids.gif;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import java.io.IOException;

public class GifDrawable extends Drawable {
    private final byte[] bytes;
    private int loopCount = 1;

    public GifDrawable(byte[] bytes) throws IOException {
        if (bytes == null || bytes.length < 6 || bytes[0] != 'G' || bytes[1] != 'I' || bytes[2] != 'F') {
            throw new IOException("not a GIF");
        }
        this.bytes = bytes.clone();
    }

    public int getLoopCount() { return loopCount; }

    /** 0 repeats without end. */
    public void setLoopCount(int loopCount) { this.loopCount = loopCount; }

    public int getInputSourceByteCount() { return bytes.length; }

    @Override public void draw(Canvas canvas) { }

    @Override public void setAlpha(int alpha) { }

    @Override public void setColorFilter(ColorFilter colorFilter) { }

    @Override public int getOpacity() { return PixelFormat.TRANSPARENT; }
}
