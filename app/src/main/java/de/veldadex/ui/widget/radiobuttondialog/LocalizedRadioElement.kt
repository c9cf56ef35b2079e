/*
 * Radio element whose title is computed from its id by TextUtils2.readableCurrencyName each time
 * it is read.
 */
package de.veldadex.ui.widget.radiobuttondialog

import android.content.Context
import app.util.TextUtils2

class LocalizedRadioElement(
    override val id: String,
    context: Context
) : RadioButtonListAdapter.RadioElement() {
    override val title: String
        get() = TextUtils2.readableCurrencyName(id)

}
