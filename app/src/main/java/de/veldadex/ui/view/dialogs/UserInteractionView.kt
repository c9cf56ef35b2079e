/*
 * Describes a dialog view driven by a single UserInteractionViewState, the type argument it gives
 * StateConsumer. The input type selects which input view and hint the dialog shows. Answers go out
 * through Listener, or through the flicker TAN and image listeners for those challenge kinds.
 */
package de.veldadex.ui.view.dialogs

import android.view.View
import app.data.model.Account2
import app.data.model.BankLogin
import de.veldadex.kernel.banking.FlickerView
import de.veldadex.ui.model.FlickerViewSetting
import de.veldadex.ui.model.InputField2
import de.veldadex.ui.view.FlickerTanView
import de.veldadex.ui.view.FlickerImageView
import de.veldadex.ui.view.StateConsumer

interface UserInteractionView : StateConsumer<UserInteractionView.UserInteractionViewState> {
    /**
     * Every field has a default, so UserInteractionViewState() is a hidden, empty dialog with
     * InputType.NONE. Since image is a ByteArray, the data class equals compares it by reference,
     * not by content.
     */
    data class UserInteractionViewState(
        val visible: Boolean = false,
        val title: String = "",
        val message: String = "",
        val inputType: InputType = InputType.NONE,
        val inputField: InputField2 = InputField2(),
        val flickerView: FlickerView = FlickerView(ArrayList()),
        val flickerViewSetting: FlickerViewSetting? = null,
        val image: ByteArray = ByteArray(0),
        val mimeType: String = "",
        val buttons: List<String> = emptyList(),
        val account: Account2? = null,
        val login: BankLogin? = null,
        val bankId: String? = null,
        val inputTan: String = ""
    )

    interface Listener {
        fun onChallengeResponse(input: String, selected: Int)
        fun onImageSelected(selected: ByteArray)
    }

    fun getInputView(inputType: InputType): View

    fun getInputHint(inputType: InputType): String

    fun getFlickerViewSetting(): FlickerViewSetting

    fun setFlickerTanListener(listener: FlickerTanView.FlickerTanListener)

    fun setPaymentChallengeListener(listener: FlickerImageView.FlickerImageListener)

    fun setListener(listener: Listener)

    public enum class InputType {
        NONE, TEXT, PASSWORD, CHALLENGE, CHALLENGECONFIRMATION
    }
}
