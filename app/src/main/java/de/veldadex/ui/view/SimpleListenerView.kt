package de.veldadex.ui.view

interface SimpleListenerView : VisibleView {

	/**
	 * Has no callbacks. It only gives setListener a type.
	 */
	interface SimpleListener

	fun setListener(listener: SimpleListener)
}
