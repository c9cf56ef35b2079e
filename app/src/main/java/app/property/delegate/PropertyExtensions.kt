/*
 * Text property whose view is shown only while its text is non-empty.
 */
package app.property.delegate

import app.util.setVisible

fun TextViewProperty.hideIfEmpty(): TextViewListenerProperty {
    return TextViewListenerProperty(textViewProvider, {
        it.setVisible(it.text?.isNotEmpty() == true)
    })
}
