/*
 * Shows the TAN step of a payment authorization: the sender account, a challenge drawn as a
 * flicker animation, a static image or a GIF, a TAN input field and a submit button. A caller
 * drives it through the FlickerTanView properties and methods, whose setters write straight into
 * the inflated child views, while user actions go back out through listener as submitted text or
 * paste requests. The constructor inflates the layout before any setter can run, and every setter
 * depends on that because it looks its views up by id. Flicker playback follows the input field:
 * it runs while the field is empty and stops once text is entered.
 */
package de.veldadex.ui.view

import android.animation.Animator
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.PorterDuff
import android.text.Editable
import android.text.Html
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.ui.model.FlickerViewSetting
import de.veldadex.ui.model.InputField
import de.veldadex.ui.model.PaymentViewModel
import de.veldadex.ui.widget.CircleImageView
import de.veldadex.ui.widget.LockableScrollView
import de.veldadex.ui.widget.flickerview.FlickerView
import app.data.model.Account2 as Account
import app.util.bankName
import app.util.account
import app.util.toEditable
import app.util.visible
import org.apache.commons.lang3.StringUtils
import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView

class PaymentAuthTANView : FrameLayout, FlickerTanView, FlickerView.ZoomListener {

    override var listener: FlickerTanView.FlickerTanListener? = null
    private var actionBar: ActionBar? = null
    /**
     * Created once in setupTanAnimator and reused by flashTanWarning, so a warning restarts the
     * same animator instead of creating a new one.
     */
    private var tanAnimator: ValueAnimator? = null

    override var senderInfo: Account? = null
        set(value) {
            field = value
            value?.let {
                val bankLogoCirclimageView = findViewById<CircleImageView>(ViewIds.sender_bank_logo)
                bankLogoCirclimageView.account(value)

                // The IBAN is written when the account has a name or a bank name, and cleared with
                // the alias otherwise. A null account leaves every view unchanged.
                if (value.name.isNotEmpty()) {
                    findViewById<TextView>(ViewIds.account_alias).text = value.name
                    val senderIBAN = findViewById<TextView>(ViewIds.sender_iban)
                    senderIBAN.text = value.code
                } else {
                    // bankName() is reached through a nullable linkedBank, so a missing bank gives
                    // null and falls to the branch that clears both texts.
                    if (!value.linkedBank?.bankName().isNullOrEmpty()) {
                        findViewById<TextView>(ViewIds.account_alias).text = value.linkedBank?.bankName()
                        findViewById<TextView>(ViewIds.sender_iban).text = value.code
                    } else {
                        findViewById<TextView>(ViewIds.account_alias).text = ""
                        findViewById<TextView>(ViewIds.sender_iban).text = ""
                    }
                }
            }
        }

    override var senderInfoVisibility = false
        set(value) {
            field = value
            findViewById<RelativeLayout>(ViewIds.sender_info_layout).visible = value
            findViewById<TextView>(ViewIds.account_alias).visible = value
            findViewById<TextView>(ViewIds.sender_iban).visible = value
        }

    override var authorizeButtonVisibility = false
        set(value) {
            field = value
            val sendPaymentButton = findViewById<Button>(ViewIds.payment_authorize_payment)
            sendPaymentButton.visible = value
        }

    override var flickerView: de.veldadex.kernel.banking.FlickerView? = null
        set(value) {
            field = value
            // Exactly one of the two is shown: null shows the static tan_auth_image, and a value
            // shows the flicker view with its hint.
            findViewById<ImageView>(ViewIds.tan_auth_image).visible = value == null
            findViewById<FlickerView>(ViewIds.flicker_view).visible = value != null
            findViewById<TextView>(ViewIds.flicker_hint).visible = value != null
            value?.let {
                // Registering this as listener routes zoom changes to onZoomChanged, and the
                // frames are loaded before startFlicker so playback begins with the new code.
                findViewById<FlickerView>(ViewIds.flicker_view).listener = this
                findViewById<FlickerView>(ViewIds.flicker_view).setCode(it.frames)
                findViewById<FlickerView>(ViewIds.flicker_view).startFlicker()
            }
        }

    override var inputField: InputField = InputField()
        set(value) {
            field = value
            findViewById<EditText>(ViewIds.tan_field).inputType = inputField.getKeyboardType(false)
            findViewById<EditText>(ViewIds.tan_field).hint = inputField.hint
            // A maxLength of zero or less adds no filter, and any filters set by an earlier
            // assignment stay in place.
            if (inputField.maxLength > 0) {
                findViewById<EditText>(ViewIds.tan_field).filters = arrayOf(InputFilter.LengthFilter(inputField.maxLength))
            }
        }

    /**
     * Holds only the last assigned value, while text the user types is read through tan.
     */
    override var inputText: String = ""
        set(value) {
            field = value
            findViewById<EditText>(ViewIds.tan_field).text = value.toEditable()
        }

    override var authorizationButtonTitle: PaymentViewModel.PaymentType = PaymentViewModel.PaymentType.SEND
        set(value) {
            field = value
            findViewById<Button>(ViewIds.payment_authorize_payment).setText(if (value == PaymentViewModel.PaymentType.DELETE)
                R.string.NewPayment_Authorization_SubmitPaymentDelete_Button_Title else
                R.string.payment_authorization_pay_now)
        }

    /**
     * An empty or undecodable array hides the image inside showTanImage, and the flicker views are
     * hidden in either case.
     */
    override var TANImage: ByteArray = ByteArray(0)
        set(value) {
            field = value
            showTanImage(value)
            // no flicker code if tan image is provided
            findViewById<FlickerView>(ViewIds.flicker_view).visible = false
            findViewById<TextView>(ViewIds.flicker_hint).visible = false
        }

    override var GIFimage: ByteArray = ByteArray(0)
        set(value) {
            field = value
            // An empty or undecodable array hides the GIF inside showGifImage, and the flicker
            // views are hidden in either case.
            showGifImage(value)
            // no flicker code if tan image is provided
            findViewById<FlickerView>(ViewIds.flicker_view).visible = false
	        findViewById<TextView>(ViewIds.flicker_hint).visible = false
        }

    /**
     * The getter reads live state from the FlickerView on each access, while the setter truncates
     * width to Int, so a width of 312.7 is applied as 312.
     */
    override var flickerViewSetting: FlickerViewSetting
        get() {
            return FlickerViewSetting(findViewById<FlickerView>(ViewIds.flicker_view).scaledWidth.toDouble(),
                    findViewById<FlickerView>(ViewIds.flicker_view).orientation)
        }
        set(value) {
            findViewById<FlickerView>(ViewIds.flicker_view).applyRotation(
                    value.orientation, value.width.toInt())
        }

    /**
     * Reads and writes the EditText directly, so it always reflects what the user has typed.
     */
    var tan: String
        get() {
            return findViewById<EditText>(ViewIds.tan_field).text.toString()
        }
        set(value) {
            findViewById<EditText>(ViewIds.tan_field).text = value.toEditable()
        }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

        // Passing true as attachToRoot makes the layout children of this view, which every
        // findViewById call in this class relies on.
        LayoutInflater.from(context).inflate(R.layout.payment_auth_tan_view, this, true)

        // Asks the scroll view's parents not to intercept its touch events.
        findViewById<LockableScrollView>(ViewIds.scroll_view).requestDisallowInterceptTouchEvent(true)

        findViewById<Button>(ViewIds.payment_authorize_payment).setOnClickListener {
            // Submits whatever the field holds at click time, including an empty string.
            listener?.onTextSubmitted(tan)
        }

        findViewById<EditText>(ViewIds.tan_field).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (StringUtils.isEmpty(s.toString())) {
                    findViewById<FlickerView>(ViewIds.flicker_view).startFlicker()
                } else {
                    findViewById<FlickerView>(ViewIds.flicker_view).stopFlicker()
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })

        setupTanAnimator()
    }

    private fun setupTanAnimator() {
        // Start and end colors are both colorPrimary, so the animated value never changes. The
        // warning comes from the listener, which tints the field background rust on start and
        // clears the tint on end or cancel, 400 ms later.
        tanAnimator = ValueAnimator.ofObject(ArgbEvaluator(), resources.getColor(R.color.colorPrimary),
                resources.getColor(R.color.colorPrimary))
        tanAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                findViewById<EditText>(ViewIds.tan_field).background.setColorFilter(resources.getColor(R.color.rust), PorterDuff.Mode.SRC_IN)
            }

            override fun onAnimationEnd(animation: Animator) {
                findViewById<EditText>(ViewIds.tan_field).background.clearColorFilter()
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationCancel(animation: Animator) {
                findViewById<EditText>(ViewIds.tan_field).background.clearColorFilter()
            }
        })
        tanAnimator?.duration = 400
    }

    override fun flashTanWarning() {
        // Cancelling first clears any tint still in progress before start applies it again, so
        // each call runs a fresh 400 ms tint.
        tanAnimator?.cancel()
        tanAnimator?.start()
    }

    override fun hideKeyboard() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Hides the keyboard for the window this view is attached to.
        imm.hideSoftInputFromWindow(windowToken, 0)
    }

    override fun showMessage(title: String, message: String) {
        findViewById<TextView>(ViewIds.tan_title).text = title
        // message is parsed as HTML, so markup in it is rendered rather than shown as text.
        findViewById<TextView>(ViewIds.tan_description).text = Html.fromHtml(message)
    }

    override fun onZoomChanged(zoomed: Boolean) {
        // Smooth scrolling is turned off while the flicker code is zoomed and turned back on when
        // it is not.
        findViewById<LockableScrollView>(ViewIds.scroll_view).setSmoothScrollingEnabled(!zoomed)
    }

    override fun hide() {
        // Only this view's visibility changes, and the action bar set up in show stays as it is.
        this.visible = false
    }

    override fun setPasteButton(buttonTitle: String, hidden: Boolean) {
        findViewById<TextView>(ViewIds.tan_field_paste_button).visible = !hidden
        findViewById<TextView>(ViewIds.tan_field_paste_button).text = buttonTitle
        // Each call replaces the previous click listener. The paste button is hidden whenever
        // hidden is true.
        findViewById<TextView>(ViewIds.tan_field_paste_button).setOnClickListener {
            // The EditText itself is handed to the listener so that pasted text can be written
            // into it.
            listener?.onPasteClicked(findViewById<EditText>(ViewIds.tan_field))
        }
    }

    private fun showGifImage(data: ByteArray) {
        if (data.isEmpty()) {
            findViewById<GifImageView>(ViewIds.gif_auth_image).visible = false
            return
        }
        // The bitmap decode serves only as a check that data is a readable image. Its result is
        // discarded, and the GIF is built from the raw bytes.
        BitmapFactory.decodeByteArray(data, 0, data.size) ?: run {
            findViewById<GifImageView>(ViewIds.gif_auth_image).visible = false
            return
        }
        val gifImageView = findViewById(ViewIds.gif_auth_image) as pl.droidsonroids.gif.GifImageView
        val gifDrawable = GifDrawable(data)

        // A loop count of 0 makes the GIF repeat without end.
        gifDrawable.setLoopCount(0)
        gifImageView.setImageDrawable(gifDrawable)
        findViewById<GifImageView>(ViewIds.gif_auth_image).visible = true
    }

    override fun show() {
        // The action bar is looked up once and cached, and the context must be an
        // AppCompatActivity or the cast throws. If the activity has no support action bar, the
        // lookup is repeated on the next call.
        if (actionBar == null) {
            actionBar = (context as AppCompatActivity).supportActionBar
        }
        actionBar?.let {
            it.setDisplayShowHomeEnabled(true)
            it.setDisplayHomeAsUpEnabled(true)
            it.setHomeAsUpIndicator(R.drawable.ic_close)
            it.setTitle(R.string.payment_authorization_payment_view_title)
            it.show()
        }

        visible = true
    }

    private fun showTanImage(imageData: ByteArray) {
        if (imageData.isEmpty()) {
            findViewById<ImageView>(ViewIds.tan_auth_image).visible = false
            return
        }
        // A null bitmap means the bytes could not be decoded, so the image view is hidden just as
        // for an empty array.
        val bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.size) ?: run {
            findViewById<ImageView>(ViewIds.tan_auth_image).visible = false
            return
        }
        findViewById<ImageView>(ViewIds.tan_auth_image).visible = true
        findViewById<ImageView>(ViewIds.tan_auth_image).setImageBitmap(bitmap)
    }
}
