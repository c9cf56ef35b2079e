/*
 * Delegates a String property to a text view. The provider runs on every access, so the view is
 * looked up then, and reads return its text as a String.
 */
package app.property.delegate

import android.widget.TextView
import kotlin.reflect.KProperty

open class TextViewProperty(val textViewProvider: () -> TextView) {
    open operator fun <T> getValue(thisRef: T, property: KProperty<*>): String {
        return textViewProvider().text.toString()
    }

    open operator fun <T> setValue(thisRef: T, property: KProperty<*>, value: String) {
        textViewProvider().setText(value)
    }

}
