/*
 * Visibility helpers mapping Booleans onto VISIBLE, INVISIBLE and GONE; visible counts INVISIBLE
 * as shown, while isVisible is true only for VISIBLE.
 */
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

var View.invisible: Boolean
	get() {
		return this.visibility == View.INVISIBLE
	}
	set(value) {
		// Setting false always gives VISIBLE, even if the view was GONE before.
		this.visibility = if (value) {
			View.INVISIBLE
		} else {
			View.VISIBLE
		}
	}

/**
 * Shows the view when visible is true, else hides it (GONE).
 */
@JvmName("setViewVisibility")
infix fun View.setVisible(visible: Boolean) {
	this.visible = visible
}

@JvmName("setViewVisible")
fun setVisible(view: View?, visible: Boolean) {
	view?.setVisible(visible)
}

val View.isVisible: Boolean
	get() = this.visibility == View.VISIBLE

@JvmName("isViewVisible")
fun View.isVisible(): Boolean = this.isVisible

@JvmName("isNullableViewVisible")
fun isVisible(view: View?): Boolean = view?.isVisible ?: false
