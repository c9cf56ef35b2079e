package app.util

import android.view.View

var View.visible: Boolean
	get() {
		return this.visibility != View.GONE
	}
	set(value) {
		this.visibility = if (value) {
			View.VISIBLE
		} else {
			View.GONE
		}
	}

/**
 * Setting false always makes the view VISIBLE, even if it was GONE.
 */
var View.invisible: Boolean
	get() {
		return this.visibility == View.INVISIBLE
	}
	set(value) {
		this.visibility = if (value) {
			View.INVISIBLE
		} else {
			View.VISIBLE
		}
	}
