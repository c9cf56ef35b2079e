package de.veldadex.ui.view

interface SimpleListenerView : VisibleView {

	/**
	 * Has no callbacks. It only gives the listener a type.
	 */
	interface SimpleListener

	var listener: SimpleListener?
}
