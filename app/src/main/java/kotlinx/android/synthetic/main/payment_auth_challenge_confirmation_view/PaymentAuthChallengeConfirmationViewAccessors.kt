// Accessors the kotlinx.android.synthetic plugin would generate for layout payment_auth_challenge_confirmation_view (plugin can't run from Maven).
package kotlinx.android.synthetic.main.payment_auth_challenge_confirmation_view

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.norvonor.veldadex.android.R
import de.veldadex.ui.widget.CircleImageView
import de.veldadex.ui.widget.LockableScrollView
import de.veldadex.ui.widget.flickerview.FlickerView
import pl.droidsonroids.gif.GifImageView

/**
 * This package has no .view suffix, unlike most sibling accessor packages, yet its getters still
 * take a View receiver.
 */
val View.account_alias: TextView get() = findViewById(R.id.account_alias)
val View.button_cancel_challenge: Button get() = findViewById(R.id.button_cancel_challenge)
val View.button_confirm_challenge: Button get() = findViewById(R.id.button_confirm_challenge)
val View.challenge_confirmation_description: TextView get() = findViewById(R.id.challenge_confirmation_description)
/**
 * The GIF and the still image are separate views with separate ids. This one is GifImageView from
 * pl.droidsonroids.gif, and the next is a plain ImageView.
 */
val View.challenge_confirmation_gif_image: GifImageView get() = findViewById(R.id.challenge_confirmation_gif_image)
val View.challenge_confirmation_image: ImageView get() = findViewById(R.id.challenge_confirmation_image)
val View.challenge_confirmation_image_interaction_hint: TextView get() = findViewById(R.id.challenge_confirmation_image_interaction_hint)
val View.challenge_confirmation_title: TextView get() = findViewById(R.id.challenge_confirmation_title)
val View.flicker_hint: TextView get() = findViewById(R.id.flicker_hint)
val View.flicker_view: FlickerView get() = findViewById(R.id.flicker_view)
/**
 * scrollView is the only camelCase id here. It returns the app's LockableScrollView, not
 * android.widget.ScrollView.
 */
val View.scrollView: LockableScrollView get() = findViewById(R.id.scrollView)
/**
 * Returns the app's CircleImageView. The sender info layout below is a RelativeLayout, so its
 * children take RelativeLayout layout params.
 */
val View.sender_bank_logo: CircleImageView get() = findViewById(R.id.sender_bank_logo)
val View.sender_iban: TextView get() = findViewById(R.id.sender_iban)
val View.sender_info_layout: RelativeLayout get() = findViewById(R.id.sender_info_layout)
