/*
 * Keeps no state: the constructor arguments are not stored, isEnabled always returns false, and
 * each method body is empty, so calls change nothing.
 */
package de.veldadex.util.input

import android.app.Activity
import android.view.ViewGroup
import android.widget.EditText

class TextInputHelper
constructor(activity: Activity, countT: Boolean, updateT: Boolean, floatT: Boolean, gatheringT: Boolean) {

    val isEnabled: Boolean
        get() = false

    fun applyToViewGroup(viewGroup: ViewGroup) {}

    fun applyToEditText(editText: EditText) {}

    fun reset() {}

    fun hideKeyboard() {}

}
