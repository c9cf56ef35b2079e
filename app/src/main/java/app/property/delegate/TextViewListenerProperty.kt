/*
 * Text-view-backed string property that also calls an optional listener with the view after every
 * write.
 */
package app.property.delegate

import android.widget.TextView
import kotlin.reflect.KProperty

open class TextViewListenerProperty(
        textViewProvider: () -> TextView,
        private val listener: ((TextView) -> Unit)?
) : TextViewProperty(textViewProvider) {
    override fun <T> getValue(thisRef: T, property: KProperty<*>): String {
        return textViewProvider().text.toString()
    }

    override fun <T> setValue(thisRef: T, property: KProperty<*>, value: String) {
        val textView = textViewProvider()
        textView.setText(value)
        // Runs after setText, so the listener sees the new text.
        listener?.invoke(textView)
    }
}
