/*
 * Shows one payment authorization challenge: a TAN image (a still bitmap or a looping GIF) or an
 * animated flicker code, the sender's message and account, and confirm and cancel buttons. A
 * controller drives it through the FlickerImageView methods. The image and button click handlers
 * read the shared listener field only when clicked, so a listener set later still gets the events.
 * Showing an image hides the flicker views, and setting a flicker code hides the still image. Zoom
 * reports from the flicker view switch scrolling off and on.
 */
package de.veldadex.ui.view

import android.content.Context
import android.graphics.BitmapFactory
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import com.norvonor.veldadex.android.R
import app.data.model.Account2
import app.util.bankName
import app.util.account
import app.util.setVisible
import de.veldadex.ui.model.FlickerViewSetting
import de.veldadex.ui.widget.flickerview.FlickerView
import kotlinx.android.synthetic.main.payment_auth_challenge_confirmation_view.*
import pl.droidsonroids.gif.GifDrawable

class PaymentChallengeConfirmationView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), FlickerImageView, FlickerView.ZoomListener {

    private val inflater = LayoutInflater.from(context)
    private var listener: FlickerImageView.FlickerImageListener? = null
    /**
     * Looked up from the hosting activity on the first show() and reused after that.
     */
    private var actionBar: ActionBar? = null

    init {
        inflater.inflate(R.layout.payment_auth_challenge_confirmation_view, this, true)
        scrollView.requestDisallowInterceptTouchEvent(true)
    }

    override fun hide() {
        this.setVisible(false)
    }

    override fun show() {
        if (this.actionBar == null) {
            // The cast throws if the context is not an AppCompatActivity; when the activity has no
            // support action bar, show() only changes visibility.
            this.actionBar = (context as AppCompatActivity)?.supportActionBar
        }

        actionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowHomeEnabled(true)
            it.setHomeAsUpIndicator(R.drawable.ic_close)
            it.setTitle(R.string.payment_authorization_payment_view_title)
            it.show()
        }

        this.setVisible(true)
    }

    override fun showTanImage(image: ByteArray?, isAnimated: Boolean) {
        flicker_view.setVisible(false)
        flicker_hint.setVisible(false)
        // For null or empty bytes, all three image views are hidden, and the flicker views were
        // already hidden above, so the area stays blank.
        if (image == null || image.isEmpty()) {
            challenge_confirmation_image.setVisible(false)
            challenge_confirmation_image_interaction_hint.setVisible(false)
            challenge_confirmation_gif_image.setVisible(false)
            return
        }

        // Decoding runs even for animated images, so bytes that fail to decode hide everything;
        // for a GIF the bitmap only serves as this check, and the drawable is built from the raw
        // bytes.
        val bitmapImage = BitmapFactory.decodeByteArray(image, 0, image.size)
        if (bitmapImage == null) {
            challenge_confirmation_image.setVisible(false)
            challenge_confirmation_image_interaction_hint.setVisible(false)
            challenge_confirmation_gif_image.setVisible(false)
        } else {
            if(isAnimated) {
                challenge_confirmation_image.setVisible(false)
                challenge_confirmation_image_interaction_hint.setVisible(false)
                challenge_confirmation_gif_image.setVisible(true)
                val gifFromBytes = GifDrawable(image)
                // In the GIF library a loop count of 0 means the animation repeats without end.
                gifFromBytes.loopCount = 0
                challenge_confirmation_gif_image.setImageDrawable(gifFromBytes)
            } else {
                challenge_confirmation_gif_image.setVisible(false)
                challenge_confirmation_image.setVisible(true)
                challenge_confirmation_image_interaction_hint.setVisible(true)
                challenge_confirmation_image.setImageBitmap(bitmapImage)
                // Only still images react to taps, and the tap hands the original bytes to the
                // listener.
                challenge_confirmation_image.setOnClickListener { listener?.onImageChanged(image) }
            }
        }
    }

    override fun showSenderMessage(title: String?, text: String?) {
        // isEmpty is true for both null and "", so either hides the title.
        if (org.apache.commons.lang3.StringUtils.isEmpty(title)) {
            challenge_confirmation_title.setVisible(false)
        } else {
            challenge_confirmation_title.text = title
            challenge_confirmation_title.setVisible(true)
        }
        challenge_confirmation_description.text = Html.fromHtml(text)
    }

    override fun setSenderInfo(account: Account2?) {
        if (account == null) {
            return
        }

        sender_bank_logo.account(account)

        val alias = account.name
        // Without an alias, the bank name stands in for it, next to the account's own IBAN.
        if (alias.isNotEmpty()) {
            val senderAlias = account.name
            account_alias.text = senderAlias
            sender_iban.text = account.code
        } else {
            val bankLogin = account.bankLogin
            // For example, with an empty alias and a bank name, the alias row shows the bank name
            // over the IBAN; with neither, both rows are cleared so earlier text does not remain.
            if (bankLogin?.bankName()?.isNotEmpty() == true) {
                account_alias.text = account.bankLogin?.bankName()
                sender_iban.text = account.code
            } else {
                account_alias.text = ""
                sender_iban.text = ""
            }
        }
    }

    /**
     * The container and both rows are switched together.
     */
    override fun setSenderInfoVisibility(isVisible: Boolean) {
        if(isVisible) {
            sender_info_layout.setVisible(true)
            account_alias.setVisible(true)
            sender_iban.setVisible(true)
        } else {
            sender_info_layout.setVisible(false)
            account_alias.setVisible(false)
            sender_iban.setVisible(false)
        }
    }

    override fun setFlickerView(flickerView: de.veldadex.kernel.banking.FlickerView?) {
        if (flickerView != null) {
            // Setting this view as the listener routes its zoom changes to onZoomChanged.
            challenge_confirmation_image.setVisible(false)

            flicker_view.setVisible(true)
            flicker_hint.setVisible(true)
            flicker_view.listener = this
            flicker_view.setCode(flickerView.frames)
            flicker_view.startFlicker()
        } else {
            flicker_view.setVisible(false)
            flicker_hint.setVisible(false)
        }
    }

    override fun onZoomChanged(isZoomed: Boolean) {
        // While zoomed, scrolling is off so that drags reach the flicker view.
        scrollView.setScrollingEnabled(!isZoomed)
    }

    override fun setFlickerViewSetting(setting: FlickerViewSetting?) {
        // The setting must not be null, or the !! throws; the width is cut to an integer, so 312.7
        // becomes 312.
        flicker_view.applyRotation(setting!!.orientation, setting.width.toInt())
    }

    /**
     * Pairs the current scaled width with the orientation, the same fields setFlickerViewSetting
     * applies.
     */
    fun getFlickerViewSetting() =
        FlickerViewSetting(flicker_view.scaledWidth.toDouble(), flicker_view.orientation)

    fun getListener(): FlickerImageView.FlickerImageListener? = listener

    override fun setButtonsAvailability(isAvailable: Boolean) {
        if (isAvailable) {
            button_cancel_challenge.setVisible(true)
            button_confirm_challenge.setVisible(true)
            // Click handlers are attached again each time the buttons are enabled.
            button_cancel_challenge.setOnClickListener { listener?.onCancel() }
            button_confirm_challenge.setOnClickListener { listener?.onConfirm() }
        } else {
            button_cancel_challenge.setVisible(false)
            button_confirm_challenge.setVisible(false)
        }
    }

    override fun setListener(listener: FlickerImageView.FlickerImageListener?) {
        this.listener = listener
    }

}
