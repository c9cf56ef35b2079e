/*
 * Declares the view that shows a TAN image or a flicker code with optional sender information; the
 * listener gets confirm, cancel and each changed TAN image as raw bytes.
 */
package de.veldadex.ui.view

import app.data.model.Account2
import de.veldadex.kernel.banking.FlickerView
import de.veldadex.ui.model.FlickerViewSetting

interface FlickerImageView : VisibleView {

	interface FlickerImageListener {
		fun onConfirm()
		fun onCancel()
		fun onImageChanged(tanImage: ByteArray)
	}

	fun setFlickerView(flickerViewSetting: FlickerView?)

	fun setFlickerViewSetting(flickerViewSetting: FlickerViewSetting?)

	/**
	 * The image bytes may be null and come with a confirmed flag.
	 */
	fun showTanImage(tanImage: ByteArray?, isConfirmed: Boolean)

	fun showSenderMessage(title: String?, message: String?)

	fun setButtonsAvailability(availability: Boolean)

	fun setSenderInfo(account: Account2?)

	fun setSenderInfoVisibility(shouldShow: Boolean)

	fun setListener(listener: FlickerImageListener?)

}
