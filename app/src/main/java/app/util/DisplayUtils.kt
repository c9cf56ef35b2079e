@file:JvmName("DisplayUtils")

package app.util

import android.content.Context
import android.content.res.Resources
import com.norvonor.veldadex.android.R
import kotlin.math.roundToInt

/**
 * Builds the tag count label used in the manual tag management.
 */
fun tagCountLabel(numberOfBookmarkedEntries: Int, context: Context): String {
    // The count is both prepended and passed as the plural's selector and format argument.
    val label = StringBuilder()
        .append(numberOfBookmarkedEntries)
        .append(" ")
        .append(
            context.resources.getQuantityString(
                R.plurals.tag_management_manual_tag_count,
                numberOfBookmarkedEntries,
                numberOfBookmarkedEntries
            )
        )
        .toString()
    return label
}

/**
 * Converts dp value to actual pixels on the device for different screen pixel densities.
 *
 * @param dp The value in dp.
 * @param context Context to get resources and device specific display metrics.
 *
 * @return dp in pixels based on display pixel density.
 */
fun dpToPx(dp: Int, context: Context): Int {
    val density = context.resources.displayMetrics.density
    // Rounds to nearest, e.g. 3 dp at density 1.5 is 4.5, giving 5 px.
    return (dp * density).roundToInt()
}

/**
 * Converts dp value to actual pixels on the device for different screen pixel densities.
 *
 * @param dp The value in dp.
 *
 * @return dp in pixels based on the system's global display pixel density.
 */
fun systemDpToPx(dp: Int): Int {
    // Uses the system-wide metrics, so no Context is needed.
    val density = Resources.getSystem().displayMetrics.density
    // Adding 0.5 then truncating rounds halves up only for non-negative values; negative results
    // truncate toward zero.
    val px = (dp * density + 0.5f).toInt()
    return px
}

fun max(firstValue: Float, secondValue: Float): Float {
    return if (secondValue > firstValue) secondValue else firstValue
}

fun max(firstValue: Int, secondValue: Int): Int {
    return if (firstValue > secondValue) firstValue else secondValue
}

fun min(firstValue: Int, secondValue: Int): Int {
    return if (firstValue < secondValue) firstValue else secondValue
}
