/*
 * Delegates a Boolean property to a view's visibility through the app's isVisible and setVisible
 * helpers, looking up the view on each access.
 */
package app.property.delegate

import android.view.View
import app.util.isVisible
import app.util.setVisible
import kotlin.reflect.KProperty

class ViewVisibilityProperty(
        private val provider: () -> View
) {
    operator fun <T> getValue(thisRef: T, property: KProperty<*>): Boolean {
        return provider().isVisible
    }

    operator fun <T> setValue(thisRef: T, property: KProperty<*>, value: Boolean) {
        provider().setVisible(value)
    }
}
