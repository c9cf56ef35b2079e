package app.banking.mapping

import android.content.Context
import android.graphics.drawable.Drawable
import app.util.TextUtils2
import de.veldadex.kernel.licensing.PaywallTitleText

/**
 * Resolves the drawable for the icon name of a paywall title text.
 */
fun PaywallTitleText.icon(context: Context): Drawable? {
    // A resource id without a drawable throws Resources.NotFoundException; it does not return
    // null.
    return context.getDrawable(
        TextUtils2.drawableResourceId(iconName, context)
    )
}
