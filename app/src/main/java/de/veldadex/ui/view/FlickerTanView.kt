package de.veldadex.ui.view

import android.widget.EditText
import de.veldadex.kernel.banking.FlickerView
import de.veldadex.ui.model.FlickerViewSetting
import de.veldadex.ui.model.InputField2
import de.veldadex.ui.model.PaymentViewModel
import app.data.model.Account2

interface FlickerTanView : VisibleView {

	interface FlickerTanListener {

		/**
		 * Passes the EditText itself rather than its text, so the listener can read or change the
		 * field.
		 */
		fun onInputChanged(inputEditText: EditText)

		fun onSendClicked()

		/**
		 * The view asks the listener before authorizing instead of deciding itself.
		 */
		fun canAuthorize(): Boolean

		fun onTextSubmitted(inputText: String)
	}

	/**
	 * Fields are addressed by their identifier string, not by view.
	 */
	fun setEnabledState(inputIdentifier: String, enabledState: Boolean)

	fun showProgress()

	fun hideProgress()

	/**
	 * The status code travels as a String alongside the message.
	 */
	fun showMessage(message: String, flickerErrorStatusCode: String)

	fun getFlickerViewSetting(): FlickerViewSetting

	fun setAuthorizationButtonTitle(paymentType: PaymentViewModel.PaymentType?)

	fun setAuthorizeButtonVisibility(visibility: Boolean)

	fun setFlickerView(flickerView: FlickerView?)

	fun setFlickerViewSetting(flickerViewSetting: FlickerViewSetting?)

	fun setGIFimage(gifImage: ByteArray?)

	fun setInputField(inputField: InputField2?)

	fun setInputText(inputText: String?)

	fun setSenderInfo(account: Account2?)

	fun setSenderInfoVisibility(visible: Boolean)

	fun setTANImage(tanImage: ByteArray?)

	fun setListener(listener: FlickerTanListener)

}
