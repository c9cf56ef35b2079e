package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.NetworkInfo;

import java.io.IOException;

/**
 * Base for loaders. Subclasses implement the two abstract methods; the defaults below answer 0 and
 * false unless a subclass overrides them.
 */
public abstract class y {

  /**
   * Container object for information about the loaded bitmap.
   */
  public static final class a {
    private final m.s c;
    private final Bitmap b;
    private final int d;
    private final t.e_2 a;

    /** Construct a new result from a bitmap. */
    public a(Bitmap bitmap, t.e_2 loadedFrom) {
      // The null check has to sit inside the argument because nothing may run before this(...).
      // Without it, a null bitmap would reach the exactly-one test and end in an AssertionError.
      this(requireBitmap(bitmap), null, loadedFrom, 0);
    }

    /** Construct a new result from a source. */
    public a(m.s source, t.e_2 loadedFrom) {
      this(null, requireSource(source), loadedFrom, 0);
    }

    /**
     * Built from the public constructors, exifRotation is always 0.
     */
    a(Bitmap bitmap, m.s source, t.e_2 loadedFrom, int exifRotation) {
      // Exactly one of bitmap and source must be set.
      if ((bitmap != null) == (source != null)) {
        throw new AssertionError();
      }
      this.b = bitmap;
      this.c = source;
      f0.a(loadedFrom, "loadedFrom == null");
      this.a = loadedFrom;
      this.d = exifRotation;
    }

    private static Bitmap requireBitmap(Bitmap bitmap) {
      f0.a(bitmap, "bitmap == null");
      return bitmap;
    }

    private static m.s requireSource(m.s source) {
      f0.a(source, "source == null");
      return source;
    }

    /** Returns the bitmap. */
    public Bitmap a() {
      return b;
    }

    int b() {
      return d;
    }

    /** Returns where the image was loaded from. */
    public t.e_2 c() {
      return a;
    }

    /**
     * Null when this result was built from a bitmap.
     */
    public m.s d() {
      return c;
    }
  }

  public abstract boolean a(w data);

  /**
   * Loads an image for the given {@link w}.
   *
   * @param request the data from which the image should be resolved.
   */
  public abstract a a(w request, int networkPolicy) throws IOException;

  int a() {
    return 0;
  }

  boolean a(boolean airplaneMode, NetworkInfo info) {
    return false;
  }

  boolean b() {
    return false;
  }

  /**
   * Lazily create {@link BitmapFactory.Options} based in given
   * {@link w}, only instantiating them if needed.
   */
  static BitmapFactory.Options b(w data) {
    // Options are created only when one of these three settings needs them. Otherwise this returns
    // null, and a(Options) reads null as not bounds-only.
    final boolean justBounds = data.c();
    final boolean hasConfig = data.s != null;
    BitmapFactory.Options options = null;
    if (justBounds || hasConfig || data.r) {
      options = new BitmapFactory.Options();
      options.inJustDecodeBounds = justBounds;
      options.inPurgeable = options.inInputShareable = data.r;
      if (hasConfig) {
        options.inPreferredConfig = data.s;
      }
    }
    return options;
  }

  static boolean a(BitmapFactory.Options options) {
    return options != null && options.inJustDecodeBounds;
  }

  /**
   * Reads outWidth and outHeight, so a bounds-only decode must already have filled them in.
   */
  static void a(int reqWidth, int reqHeight, BitmapFactory.Options options,
                w request) {
    y.a(reqWidth, reqHeight, options.outWidth, options.outHeight, options, request);
  }

  /**
   * Example: a 4000x3000 image at 1000x1000 gives a width ratio of 4 and a height ratio of 3. When
   * request.l is set the result is 4, otherwise 3. A zero reqHeight or reqWidth means only the
   * other dimension's ratio counts.
   */
  static void a(int reqWidth, int reqHeight, int width, int height,
                BitmapFactory.Options options, w request) {
    int sampleSize = 1;
    if (height > reqHeight || width > reqWidth) {
      final int widthRatio;
      final int heightRatio;
      if (reqHeight == 0) {
        sampleSize = (int) Math.floor((float) width / (float) reqWidth);
      } else if (reqWidth == 0) {
        sampleSize = (int) Math.floor((float) height / (float) reqHeight);
      } else {
        heightRatio = (int) Math.floor((float) height / (float) reqHeight);
        widthRatio = (int) Math.floor((float) width / (float) reqWidth);

        // The smaller ratio can floor to 0 when one side is already within bounds. The decoder
        // treats values below 1 as 1.
        sampleSize = request.l ? Math.max(heightRatio, widthRatio) : Math.min(heightRatio, widthRatio);
      }
    }
    options.inSampleSize = sampleSize;
    // Cleared so the same options object can go straight into the full decode.
    options.inJustDecodeBounds = false;
  }
}
