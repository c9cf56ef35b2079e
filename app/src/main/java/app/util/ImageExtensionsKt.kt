/*
 * Decodes the whole byte array as a bitmap and wraps it in a drawable using the context's
 * resources.
 */
package app.util

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

fun ByteArray.asImageDrawable(context: Context): Drawable {
    return BitmapDrawable(context.resources, BitmapFactory.decodeByteArray(this, 0, size))
}
