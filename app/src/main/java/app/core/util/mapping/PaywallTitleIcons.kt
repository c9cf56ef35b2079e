package app.core.util.mapping

import android.content.Context
import android.graphics.drawable.Drawable
import de.veldadex.kernel.licensing.PaywallTitleText

/**
 * The drawable that a paywall title names by its iconName, looked up among the app's drawables;
 * null when the app has no drawable of that name.
 */
fun titleIconDrawable(paywallTitleText: PaywallTitleText, context: Context): Drawable? {
    val resId = context.resources.getIdentifier(paywallTitleText.iconName, "drawable", context.packageName)
    return if (resId == 0) null else context.getDrawable(resId)
}
