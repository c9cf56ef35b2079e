/*
 * Loads an image from a content URI string and returns it as PNG bytes, scaled to 256 by 256
 * pixels.
 */
package de.veldadex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import de.veldadex.kernel.log.DebugLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ImageUriLoader implements ByteLoader {
    private final Context context;

    public ImageUriLoader(Context context) {
        this.context = context;
    }

    @Override
    public byte[] loadBytes(String uriString) throws IOException {
        // Null or empty input yields an empty array instead of an error.
        if (TextUtils.isEmpty(uriString)) {
            return new byte[0];
        }
        Uri uri = Uri.parse(uriString);
        int maxSize = 256;

        // Read failures here reach the caller as IOException; only errors during compression below
        // are caught.
        Bitmap rawBitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
        // Both sides are forced to 256 pixels, so a non-square image is stretched; true turns on
        // filtering while scaling.
        Bitmap bitmap = Bitmap.createScaledBitmap(rawBitmap, maxSize, maxSize, true);
        ByteArrayOutputStream outputStream = null;
        byte[] result = null;
        try {
            outputStream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            result = new byte[outputStream.toByteArray().length];
            result = outputStream.toByteArray();
        } catch (Exception e) {
            DebugLog.INSTANCE.logException(e, null, null);
        } finally {
            org.apache.commons.io.IOUtils.closeQuietly(outputStream);
        }

        // If compression fails, result stays null and the caller gets an empty array.
        return result == null ? new byte[0] : result;
    }
}
