/*
 * Shows a form for entering and confirming a new password, with a strength bar, a match indicator
 * and a button that passes the confirmed password to the listener. Text watchers on the two fields
 * copy their text into enteredPassword and retypedPassword and then call updateValidation, which
 * sets every indicator from those two strings. setPasswordStrengthHint maps a zxcvbn score from 0
 * to 4 onto the bar, the drawable level and the hint text. setSecureKeyboardUseCase must be called
 * before applySecureKeyboard, because both read the interactor with a non-null assertion.
 */
package de.veldadex.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import app.backup.PasswordSubject
import app.util.setVisible
import com.nulabinc.zxcvbn.Strength
import com.nulabinc.zxcvbn.Zxcvbn
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.ui.interactor.SecureKeyboardInteractor
import de.veldadex.util.input.TextInputHelper

/**
 * Custom view whose layout is inflated into itself, so every findViewById call below searches the
 * inflated form.
 */
@SuppressLint("UseCompatLoadingForDrawables")
class EnterPasswordView constructor(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), ItemSelectionView {
    /**
     * Text read from the first styled attribute in readStyledAttributes. It is shown by
     * setupViews, so it must be read before initViews runs.
     */
    private var description: String? = null

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    override lateinit var listener: ItemSelectionView.ItemSelectionListener
    /**
     * Null until setSecureKeyboardUseCase is called. focusAndShowKeyboard and applySecureKeyboard
     * both assert non-null.
     */
    private var secureKeyboardUseCase: SecureKeyboardInteractor? = null

    /**
     * Copies of the two fields' text, kept current by the onTextChanged callbacks.
     * updateValidation works from these copies rather than from the fields, and both are saved and
     * restored with the instance state.
     */
    private var enteredPassword: String = ""
    private var retypedPassword: String = ""

    /**
     * The same instance is set as the strength bar's progressDrawable, so changing its level
     * changes how the bar is drawn.
     */
    private val strengthDrawable: Drawable
    private val zxcvbn: Zxcvbn

    /**
     * The order matters. Attributes and the drawable must exist before the layout is inflated and
     * initViews looks up views and applies them.
     */
    init {
        readStyledAttributes(context, attrs)
        strengthDrawable = context.resources.getDrawable(R.drawable.password_strength_progressbar)
        inflater.inflate(R.layout.create_master_password_view, this, true)
        zxcvbn = Zxcvbn()
        initViews()
    }

    /**
     * Wraps the parent's state and both password strings in one Bundle, under the keys that
     * onRestoreInstanceState reads.
     */
    override fun onSaveInstanceState(): Parcelable {
        val bundle = Bundle()
        bundle.putParcelable("SUPER_STATE", super.onSaveInstanceState())
        bundle.putString("CURRENT_ENTERED_PASSWORD", enteredPassword)
        bundle.putString("CURRENT_RETYPED_PASSWORD", retypedPassword)
        return bundle
    }

    /**
     * A Bundle is unpacked into the two password fields and the parent's saved state. Any other
     * Parcelable goes to the parent unchanged. Both string keys are asserted non-null.
     */
    public override fun onRestoreInstanceState(parcelable: Parcelable?) {
        val _parcelable = if (parcelable is Bundle) {
            enteredPassword = parcelable.getString("CURRENT_ENTERED_PASSWORD")!!
            retypedPassword = parcelable.getString("CURRENT_RETYPED_PASSWORD")!!
            parcelable.getParcelable<Parcelable>("SUPER_STATE")
        } else {
            parcelable
        }
        super.onRestoreInstanceState(_parcelable)
    }

    /**
     * Always focuses the first field. The system soft keyboard is requested only when the
     * interactor reports the secure keyboard as disabled.
     */
    private fun focusAndShowKeyboard() {
        findViewById<EditText>(ViewIds.create_master_password_enter_password_edit_text).requestFocus()
        if (!secureKeyboardUseCase!!.isSecureKeyboardEnabled()) {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(findViewById<EditText>(ViewIds.create_master_password_enter_password_edit_text), InputMethodManager.SHOW_IMPLICIT)
        }
    }

    /**
     * Sets the show-password image and the strength status text to the same visibility value, for
     * example View.INVISIBLE while the first field is blank.
     */
    private fun setStrengthVisibility(visiblity: Int) {
        findViewById<View>(ViewIds.create_master_password_show_password_image).visibility = visiblity
        findViewById<View>(ViewIds.create_master_password_strength_status_text).visibility = visiblity
    }

    /**
     * Returns the zxcvbn score, which the library gives in the range 0 to 4. This matches the bar
     * maximum of 4 set in setupViews.
     */
    private fun measureStrength(password: String): Int {
        val strength: Strength = zxcvbn.measure(password)
        return strength.score
    }

    /**
     * The button starts disabled. Only updateValidation enables it, once the confirm field is not
     * blank.
     */
    private fun setupButton() {
        val button: Button = this.findViewById<Button>(ViewIds.create_master_password_button)
        button.setText(R.string.onboarding_continue)
        button.isEnabled = false
        button.setOnClickListener(View.OnClickListener {
            val passwordString = this.findViewById<EditText>(ViewIds.create_master_password_enter_password_edit_text).text.toString()
            val confirmPassword = this.findViewById<EditText>(ViewIds.create_master_password_confirm_password_edit_text).text.toString()

            // The click repeats every check, because the button can be enabled while the fields
            // differ. "secret1" typed twice has length 7 and is confirmed. "abc12" typed twice has
            // length 5 and is ignored, and so are any two texts that differ only in case.
            if (passwordString.equals(confirmPassword, ignoreCase = false) && passwordString.length >= 6 && !passwordString.isBlank() && !confirmPassword.isBlank()) {
                this.listener.onPasswordConfirmed(
                        PasswordSubject.Password(confirmPassword))
            }
        })
    }

    /**
     * Each watcher stores the new text in onTextChanged, which runs before afterTextChanged. This
     * way updateValidation already sees the current value.
     */
    private fun setupTextWatchers() {
        findViewById<EditText>(ViewIds.create_master_password_enter_password_edit_text).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                updateValidation()
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                enteredPassword = charSequence.toString()
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
        })
        findViewById<EditText>(ViewIds.create_master_password_confirm_password_edit_text).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                updateValidation()
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                retypedPassword = charSequence.toString()
            }

            override fun beforeTextChanged(editable: CharSequence, start: Int, count: Int, after: Int) {

            }

        })
        // The saved text is written back after the watchers are attached, so these setText calls
        // run updateValidation. Setting the selection to the text length puts the cursor at the
        // end.
        findViewById<EditText>(ViewIds.create_master_password_enter_password_edit_text).setText(enteredPassword)
        findViewById<EditText>(ViewIds.create_master_password_enter_password_edit_text).setSelection(this.findViewById<EditText>(ViewIds.create_master_password_enter_password_edit_text).text.length)

        // The confirm field starts disabled. updateValidation enables it once the first field
        // holds non-blank text and the confirm field is blank.
        findViewById<EditText>(ViewIds.create_master_password_confirm_password_edit_text).isEnabled = false
        findViewById<EditText>(ViewIds.create_master_password_confirm_password_edit_text).setText(retypedPassword)
        findViewById<EditText>(ViewIds.create_master_password_confirm_password_edit_text).setSelection(this.findViewById<EditText>(ViewIds.create_master_password_confirm_password_edit_text).text.length)
    }

    /**
     * Starts with the show-password image, the match icon and the status icon hidden. The bar
     * maximum is set to 4 to match the zxcvbn score range.
     */
    private fun setupViews() {
        findViewById<TextView>(ViewIds.create_master_password_description_text).setText(description)
        setVisible(findViewById<View>(ViewIds.create_master_password_show_password_image), false)
        setVisible(findViewById<View>(ViewIds.create_master_password_passwords_match_icon), false)
        setVisible(findViewById<View>(ViewIds.create_master_password_strength_status_icon), false)
        findViewById<ProgressBar>(ViewIds.create_master_password_strength_bar).max = 4
        findViewById<ProgressBar>(ViewIds.create_master_password_strength_bar).progressDrawable = strengthDrawable
        findViewById<ImageView>(ViewIds.create_master_password_show_password_image).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View?) {
                // Toggles both fields between the two input type values, choosing from the first
                // field's current type, and swaps the eye icon to match.
                if (findViewById<EditText>(ViewIds.create_master_password_enter_password_edit_text).inputType == 129) {
                    findViewById<EditText>(ViewIds.create_master_password_enter_password_edit_text).inputType = 145
                    findViewById<EditText>(ViewIds.create_master_password_confirm_password_edit_text).inputType = 145
                    findViewById<ImageView>(ViewIds.create_master_password_show_password_image).setImageResource(R.drawable.ic_hide_password)
                } else {
                    findViewById<EditText>(ViewIds.create_master_password_enter_password_edit_text).inputType = 129
                    findViewById<EditText>(ViewIds.create_master_password_confirm_password_edit_text).inputType = 129
                    findViewById<ImageView>(ViewIds.create_master_password_show_password_image).setImageResource(R.drawable.ic_show_password)
                }
                // Moves each cursor back to the end after the input type change, then re-enables
                // the first field and gives it focus.
                findViewById<EditText>(ViewIds.create_master_password_enter_password_edit_text).setSelection(findViewById<EditText>(ViewIds.create_master_password_enter_password_edit_text).text.length)
                findViewById<EditText>(ViewIds.create_master_password_confirm_password_edit_text).setSelection(findViewById<EditText>(ViewIds.create_master_password_confirm_password_edit_text).text.length)
                findViewById<EditText>(ViewIds.create_master_password_enter_password_edit_text).isEnabled = true
                findViewById<EditText>(ViewIds.create_master_password_enter_password_edit_text).requestFocus()
                findViewById<EditText>(ViewIds.create_master_password_enter_password_edit_text).requestFocusFromTouch()
            }
        })
    }

    /**
     * Derives all indicators from the two stored strings. When the confirm text is blank, it shows
     * either the minimum-length hint or the strength of the first password. Otherwise it enables
     * the button and shows either the match icon with the strength, or the mismatch error.
     */
    fun updateValidation() {
        // The show-password image is visible whenever either field has non-blank text.
        if (enteredPassword.isBlank() && retypedPassword.isBlank()) {
            setVisible(findViewById<View>(ViewIds.create_master_password_show_password_image), false)
        } else {
            setVisible(findViewById<View>(ViewIds.create_master_password_show_password_image), true)
        }
        if (retypedPassword.isBlank()) {
            // Passwords shorter than 6 characters are not scored. For example, "abc" empties the
            // bar and shows the minimum hint in the rust color.
            if (enteredPassword.length < 6) {
                findViewById<ProgressBar>(ViewIds.create_master_password_strength_bar).progress = 0
                strengthDrawable.level = 0
                findViewById<TextView>(ViewIds.create_master_password_strength_status_text).setText(R.string.minimum_password_hint)
                findViewById<TextView>(ViewIds.create_master_password_strength_status_text).setTextColor(resources.getColor(R.color.rust))
            } else {
                val score = measureStrength(enteredPassword)
                setPasswordStrengthHint(score)
            }
            // Whitespace-only text counts as blank. It hides the strength views and keeps the
            // confirm field disabled.
            if (enteredPassword.isBlank()) {
                setStrengthVisibility(View.INVISIBLE)
                findViewById<EditText>(ViewIds.create_master_password_confirm_password_edit_text).isEnabled = false
            } else {
                setStrengthVisibility(View.VISIBLE)
                findViewById<EditText>(ViewIds.create_master_password_confirm_password_edit_text).isEnabled = true
                findViewById<EditText>(ViewIds.create_master_password_enter_password_edit_text).isCursorVisible = true
            }
            // The status icon is used only for the mismatch state, so it stays hidden while
            // nothing has been retyped.
            findViewById<View>(ViewIds.create_master_password_strength_status_icon).visibility = View.INVISIBLE
        } else {
            findViewById<Button>(ViewIds.create_master_password_button).isEnabled = true
            setVisible(findViewById<View>(ViewIds.create_master_password_strength_status_text), true)
            // The comparison is case-sensitive, so "Secret1" and "secret1" count as a mismatch.
            if (enteredPassword.equals(retypedPassword, ignoreCase = false)) {
                setVisible(findViewById<View>(ViewIds.create_master_password_passwords_match_icon), true)
                setVisible(findViewById<View>(ViewIds.create_master_password_strength_status_icon), false)
                if (enteredPassword.length < 6) {
                    findViewById<ProgressBar>(ViewIds.create_master_password_strength_bar).progress = 0
                    strengthDrawable.level = 0
                    findViewById<TextView>(ViewIds.create_master_password_strength_status_text).setText(R.string.minimum_password_hint)
                    findViewById<TextView>(ViewIds.create_master_password_strength_status_text).setTextColor(resources.getColor(R.color.rust))
                } else {
                    val score = measureStrength(enteredPassword)
                    setPasswordStrengthHint(score)
                }
            } else {
                // On a mismatch, the match icon is swapped for the status icon, the bar is emptied
                // and the error text is shown.
                setVisible(findViewById<View>(ViewIds.create_master_password_passwords_match_icon), false)
                setVisible(findViewById<View>(ViewIds.create_master_password_strength_status_icon), true)
                findViewById<ProgressBar>(ViewIds.create_master_password_strength_bar).progress = 0
                strengthDrawable.level = 0
                findViewById<TextView>(ViewIds.create_master_password_strength_status_text).setText(R.string.error_password_dont_match)
                findViewById<TextView>(ViewIds.create_master_password_strength_status_text).setTextColor(resources.getColor(R.color.rust))
            }
        }
    }

    /**
     * Watchers are attached first, then the static view setup runs, then the button is configured.
     */
    fun initViews() {
        setupTextWatchers()
        setupViews()
        setupButton()
    }

    override fun hide() {
        visibility = GONE
    }

    /**
     * The bar progress is the raw score out of 4, and the drawable level is the score times 2500.
     * A score of 3 gives progress 3 and level 7500 and shows the strong hint in the leafy color.
     * Scores 0 to 2 use the carrot color, and any score outside 0 to 4 leaves the text unchanged.
     */
    fun setPasswordStrengthHint(score: Int) {
        findViewById<ProgressBar>(ViewIds.create_master_password_strength_bar).progress = score
        strengthDrawable.level = score * 2500
        when (score) {
            0 -> {
                findViewById<TextView>(ViewIds.create_master_password_strength_status_text).setText(R.string.weak_password_hint)
                findViewById<TextView>(ViewIds.create_master_password_strength_status_text).setTextColor(resources.getColor(R.color.carrot))
            }
            1 -> {
                findViewById<TextView>(ViewIds.create_master_password_strength_status_text).setText(R.string.fair_password_hint)
                findViewById<TextView>(ViewIds.create_master_password_strength_status_text).setTextColor(resources.getColor(R.color.carrot))
            }
            2 -> {
                findViewById<TextView>(ViewIds.create_master_password_strength_status_text).setText(R.string.good_password_hint)
                findViewById<TextView>(ViewIds.create_master_password_strength_status_text).setTextColor(resources.getColor(R.color.carrot))
            }
            3 -> {
                findViewById<TextView>(ViewIds.create_master_password_strength_status_text).setText(R.string.strong_password_hint)
                findViewById<TextView>(ViewIds.create_master_password_strength_status_text).setTextColor(resources.getColor(R.color.leafy))
            }
            4 -> {
                findViewById<TextView>(ViewIds.create_master_password_strength_status_text).setText(R.string.very_strong_password_hint)
                findViewById<TextView>(ViewIds.create_master_password_strength_status_text).setTextColor(resources.getColor(R.color.leafy))
            }
        }
    }

    /**
     * Stores the interactor and immediately focuses the first field. This call is what brings up
     * the system keyboard when the secure keyboard is disabled.
     */
    fun setSecureKeyboardUseCase(secureKeyboardUseCase: SecureKeyboardInteractor) {
        this.secureKeyboardUseCase = secureKeyboardUseCase
        focusAndShowKeyboard()
    }

    /**
     * Reads the description from index 0 of the EnterPasswordView styleable. The finally block
     * recycles the TypedArray even if the read throws.
     */
    private fun readStyledAttributes(context: Context, attrs: AttributeSet) {
        val a: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.EnterPasswordView)
        try {
            description = a.getString(0)
        } finally {
            a.recycle()
        }
    }

    /**
     * Counterpart of hide, which sets the view to GONE.
     */
    override fun show2() {
        visibility = View.VISIBLE
    }

    /**
     * Passes the group holding the input controls to the helper, but only when the secure keyboard
     * is enabled. It requires setSecureKeyboardUseCase to have been called first.
     */
    fun applySecureKeyboard(secureKeyboardUtilityManager: TextInputHelper) {
        if (secureKeyboardUseCase!!.isSecureKeyboardEnabled()) {
            val createMasterPasswordControlsLayout = findViewById<RelativeLayout>(ViewIds.create_master_password_input_group)
            secureKeyboardUtilityManager.applyToViewGroup(createMasterPasswordControlsLayout)
        }
    }

    companion object
}
