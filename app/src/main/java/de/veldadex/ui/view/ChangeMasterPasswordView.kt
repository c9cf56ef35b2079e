/*
 * Runs a form with three password fields for the current, new and repeated password. It forwards
 * every keystroke and the visibility-icon tap to a PasswordChangeView.PasswordChangeListener, and
 * that listener pushes text, strength, hints and dialogs back through the overridden setters.
 * Edits leave through TextWatchers and return through the set...Password methods, which put back
 * the caret after replacing the text. The Done key walks focus from field to field and, on the
 * last field, asks the listener to save. listener must be assigned before any input arrives, and
 * setSecureKeyboardUseCase must run before attachSecureKeyboard, because both are lateinit.
 */
package de.veldadex.ui.view

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.format.token.ActivitySecurityHelper
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.databinding.ContractFormBinding
import de.veldadex.ui.interactor.SecureKeyboardInteractor
import de.veldadex.util.input.TextInputHelper

class ChangeMasterPasswordView(
        context: Context,
        attrs: AttributeSet
) : FrameLayout(context, attrs), PasswordChangeView {

    /**
     * Inflates the layout with attachToRoot set to true, so the inflated views become children of
     * this FrameLayout.
     */
    private val binding: ContractFormBinding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(context),
            R.layout.change_master_password_view,
            this,
            true
    ) as ContractFormBinding

    /**
     * The progress bar and setPasswordStrength share this one drawable instance, so changing its
     * level restyles the bar.
     */
    private val passwordStrengthDrawable: Drawable = context.resources.getDrawable(R.drawable.password_strength_progressbar)
    private lateinit var secureKeyboardStateUseCase: SecureKeyboardInteractor
    /**
     * The watchers and editor actions call this, so input before assignment throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var listener: PasswordChangeView.PasswordChangeListener

    init {

        binding.firstInput.setOnEditorActionListener { _, actionId, _ ->
            var handled = false
            // Only Done is consumed; any other action returns false and keeps its default
            // handling.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                binding.secondInput.requestFocus()
                // Puts the caret after any text already in the next field.
                binding.secondInput.setSelection(binding.secondInput.text.length)

                handled = true
            }
            handled
        }
        binding.secondInput.setOnEditorActionListener { _, actionId, _ ->
            var handled = false
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                binding.thirdInput.requestFocus()
                binding.thirdInput.setSelection(binding.thirdInput.text.length)

                handled = true
            }
            handled
        }
        binding.thirdInput.setOnEditorActionListener { _, actionId, _ ->
            var handled = false
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Saving needs a new password of at least six characters that was repeated exactly
                if (binding.secondInput.text.length >= 6) {
                    if (binding.secondInput.text.toString() == binding.thirdInput.text.toString()) {
                        // Example: "secret1" typed in both fields has length 7, which is at least
                        // 6, and matches, so save fires; "abc12" fires nothing. No text is passed
                        // along.
                        listener.onSaveClicked()
                    }
                }

                // Returns true even when the checks fail, so Done on the last field is always
                // consumed and shows no message.
                handled = true
            }
            handled
        }

        with(binding.progressBar) {
            // A max of 4 matches the top strength, so a strength of 2 fills half the bar.
            max = PASSWORD_STRENGTH_STRONG
            progressDrawable = passwordStrengthDrawable
        }

        binding.firstInput.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
                // Fires on every change, including changes made by setCurrentPassword.
                listener.onCurrentPasswordChanged(text.toString())
            }
        })

        binding.secondInput.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
                listener.onNewPasswordChanged(text.toString())
            }
        })

        binding.thirdInput.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
                listener.onRepeatPasswordChanged(text.toString())
            }
        })

        // Only requests the toggle; the fields change when the listener calls setPasswordsVisible.
        binding.thirdIcon.setOnClickListener {
            listener.onPasswordVisibilityToggled()
        }
    }

    override fun showFailure() {
        val builder = AlertDialog.Builder(context)
        builder.setMessage(R.string.password_not_correct)
        // OK only closes the dialog and triggers nothing else.
        builder.setPositiveButton(R.string.interaction_ok, DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
        })

        builder.show()
    }

    override fun showPasswordUnchanged() {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(R.string.password_is_the_same_title)
        builder.setMessage(R.string.password_is_the_same)
        builder.setPositiveButton(R.string.interaction_ok, DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
        })

        builder.show()
    }

    override fun showMinimumLengthHint() {
        with(binding.progressBar) {
            // Sets the bar to 0 but leaves the drawable level where setPasswordStrength last put
            // it.
            progress = PASSWORD_STRENGTH_INVALID
        }

        binding.secondLabel.setText(R.string.minimum_password_hint)
        binding.secondLabel.setTextColor(resources.getColor(R.color.rust))
    }

    override fun setBothPasswordsAreSame(isPasswordSame: Boolean) {
        if (isPasswordSame) {
            binding.secondIcon.visibility = View.VISIBLE
        } else {
            binding.secondIcon.visibility = View.GONE
        }
    }

    /**
     * setText moves the caret to the start, so the saved selection is restored to keep the caret
     * where the user typed. The saved positions must fit inside the new text, because setSelection
     * rejects indexes past its length. setText also fires the TextWatcher, which reports the same
     * text to the listener again.
     */
    override fun setCurrentPassword(password: String) {
        val selectionStart = binding.firstInput.selectionStart
        val selectionEnd = binding.firstInput.selectionEnd
        binding.firstInput.setText(password)
        binding.firstInput.setSelection(selectionStart, selectionEnd)
    }

    /**
     * Keeps the caret in place and re-fires the watcher, in the same way as setCurrentPassword.
     */
    override fun setNewPassword(password: String) {
        val selectionStart = binding.secondInput.selectionStart
        val selectionEnd = binding.secondInput.selectionEnd
        binding.secondInput.setText(password)
        binding.secondInput.setSelection(selectionStart, selectionEnd)
    }

    override fun setNewPasswordInformationViewsVisibility(visible: Boolean) {
        if (visible) {
            binding.thirdIcon.visibility = View.VISIBLE
            binding.secondLabel.visibility = View.VISIBLE
        } else {
            binding.thirdIcon.visibility = View.GONE
            // INVISIBLE keeps the label's space so the layout does not shift, while the icon is
            // removed with GONE.
            binding.secondLabel.visibility = View.INVISIBLE
        }
    }

    override fun setPasswordStrength(strength: Int) {
        with(binding.progressBar) {
            progress = strength
        }

        // Maps the strength range 0..4 onto the drawable level range 0..10000
        passwordStrengthDrawable.level = strength * 2500

        // Example: a strength of 3 sets progress 3 of 4 and level 7500 and shows the strong hint
        // in leafy. Strengths 0 to 2 use carrot. A value outside 0..4 still moves the bar but
        // leaves the label unchanged.
        when (strength) {
            PASSWORD_STRENGTH_INVALID -> {
                binding.secondLabel.setText(R.string.weak_password_hint)
                binding.secondLabel.setTextColor(resources.getColor(R.color.carrot))
            }
            PASSWORD_STRENGTH_SLIGHTLY_OK -> {
                binding.secondLabel.setText(R.string.fair_password_hint)
                binding.secondLabel.setTextColor(resources.getColor(R.color.carrot))
            }
            PASSWORD_STRENGTH_OK -> {
                binding.secondLabel.setText(R.string.good_password_hint)
                binding.secondLabel.setTextColor(resources.getColor(R.color.carrot))
            }
            PASSWORD_STRENGTH_GOOD -> {
                binding.secondLabel.setText(R.string.strong_password_hint)
                binding.secondLabel.setTextColor(resources.getColor(R.color.leafy))
            }
            PASSWORD_STRENGTH_STRONG -> {
                binding.secondLabel.setText(R.string.very_strong_password_hint)
                binding.secondLabel.setTextColor(resources.getColor(R.color.leafy))
            }
        }
    }

    /**
     * Keeps the caret in place and re-fires the watcher, in the same way as setCurrentPassword.
     */
    override fun setRepeatPassword(password: String) {
        val selectionStart = binding.thirdInput.selectionStart
        val selectionEnd = binding.thirdInput.selectionEnd
        binding.thirdInput.setText(password)
        binding.thirdInput.setSelection(selectionStart, selectionEnd)
    }

    override fun setRepeatPasswordInformationViewVisibility(visible: Boolean) {
        // The error text and the fourth icon always share one visibility.
        binding.errorText.visibility = if (visible) View.VISIBLE else View.GONE
        binding.fourthIcon.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setSecureKeyboardUseCase(secureKeyboardUseCase: SecureKeyboardInteractor) {
        this.secureKeyboardStateUseCase = secureKeyboardUseCase
    }

    fun attachSecureKeyboard(secureKeyboardUtilityManager: TextInputHelper) {
        // Reads the lateinit interactor. Only the new-password field gets the secure keyboard; the
        // current and repeat fields keep their default input.
        if (secureKeyboardStateUseCase.isSecureKeyboardEnabled()) {
            secureKeyboardUtilityManager.applyToEditText(binding.secondInput)
        }
    }

    // Toggles whether the new and repeated passwords are shown in plain text
    override fun setPasswordsVisible(visible: Boolean) {
        binding.thirdIcon.setImageResource(if (visible) R.drawable.ic_hide_password else R.drawable.ic_show_password)

        val selectionStart1 = binding.secondInput.selectionStart
        val selectionEnd1 = binding.secondInput.selectionEnd
        // Assigning inputType resets the selection, which is why it is saved before and restored
        // after.
        binding.secondInput.inputType = if(visible)(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) else (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
        binding.secondInput.setSelection(selectionStart1, selectionEnd1)

        val selectionStart2 = binding.thirdInput.selectionStart
        val selectionEnd2 = binding.thirdInput.selectionEnd
        binding.thirdInput.inputType = if(visible)(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) else (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
        binding.thirdInput.setSelection(selectionStart2, selectionEnd2)
        // A password input variation can switch the field's typeface, so copying the first field's
        // typeface keeps all three fields looking alike.
        binding.secondInput.typeface = binding.firstInput.typeface
        binding.thirdInput.typeface = binding.firstInput.typeface
    }

    override fun clearFields() {
        // Hands the host Activity to the helper. The view's context must be an Activity, or the
        // cast throws ClassCastException.
        ActivitySecurityHelper.clearPasswordFields(context as Activity)

    }

    companion object {
        /**
         * Strength levels that the listener passes to setPasswordStrength; 4 also serves as the
         * progress bar's maximum.
         */
        private const val PASSWORD_STRENGTH_INVALID = 0
        private const val PASSWORD_STRENGTH_SLIGHTLY_OK = 1
        private const val PASSWORD_STRENGTH_OK = 2
        private const val PASSWORD_STRENGTH_GOOD = 3
        private const val PASSWORD_STRENGTH_STRONG = 4
    }
}
