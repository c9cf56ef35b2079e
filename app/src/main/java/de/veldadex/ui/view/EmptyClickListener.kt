/*
 * Shared click listener that does nothing, so a view consumes taps without acting on them.
 */
package de.veldadex.ui.view

import android.view.View

internal object EmptyClickListener : View.OnClickListener {
    override fun onClick(view: View) { /* empty body */
    }
}
