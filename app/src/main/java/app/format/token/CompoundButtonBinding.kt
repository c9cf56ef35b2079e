package app.format.token

import android.widget.CompoundButton

/**
 * Reports only the checked changes that the user makes on this button (see CheckedChangeTouchListener).
 */
fun CompoundButton.bind(listener: CompoundButton.OnCheckedChangeListener) = CheckedChangeTouchListener.bind(this, listener)
