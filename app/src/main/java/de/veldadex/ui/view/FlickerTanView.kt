/*
 * Declares the TAN entry screen, which combines a flicker code or TAN image with a text input, a
 * paste button and sender info. The presenter sets these through properties, and the listener
 * handles paste, cancel and submitted text. The listener also answers whether the clipboard is
 * empty.
 */
package de.veldadex.ui.view

import android.widget.EditText
import de.veldadex.kernel.banking.FlickerView
import de.veldadex.ui.model.FlickerViewSetting
import de.veldadex.ui.model.InputField
import de.veldadex.ui.model.PaymentViewModel
import app.data.model.Account2

interface FlickerTanView : VisibleView {

	interface FlickerTanListener {

		fun onPasteClicked(inputEditText: EditText)

		fun onCancelRequested()

		fun isClipboardEmpty(): Boolean

		fun onTextSubmitted(inputText: String)
	}

	fun setPasteButton(buttonTitle: String, hidden: Boolean)

	fun hideKeyboard()

	fun flashTanWarning()

	/**
	 * The title is shown above the message.
	 */
	fun showMessage(title: String, message: String)

	var flickerViewSetting: FlickerViewSetting

	/**
	 * The type is PaymentViewModel.PaymentType, not a string.
	 */
	var authorizationButtonTitle: PaymentViewModel.PaymentType

	var authorizeButtonVisibility: Boolean

	var flickerView: FlickerView?

	var GIFimage: ByteArray

	var inputField: InputField

	var inputText: String

	var senderInfo: Account2?

	var senderInfoVisibility: Boolean

	var TANImage: ByteArray

	var listener: FlickerTanListener?

}
