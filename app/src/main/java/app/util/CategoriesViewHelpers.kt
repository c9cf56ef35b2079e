package app.util

import android.widget.ImageView

/**
 * Shows the drawable of the given resource name (for example "ic_category_food"); a name with no
 * drawable clears the image.
 */
fun ImageView.setImageResourceByName(name: String) {
    setImageResource(context.resources.getIdentifier(name, "drawable", context.packageName))
}
