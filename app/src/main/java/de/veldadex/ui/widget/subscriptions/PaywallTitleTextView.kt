/*
 * Shows a paywall title, body text and an optional icon, with the layout inflated into the view
 * itself at construction. viewType switches between two presets for text size and for the gap
 * above the body text. paywallTitleText binds the title, the text and the icon drawable, and it
 * hides the icon when its name is blank. The two setters touch different properties, so they can
 * be assigned in either order.
 */
package de.veldadex.ui.widget.subscriptions

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.util.dpToPx
import app.core.util.mapping.titleIconDrawable
import app.util.setVisible
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.kernel.licensing.PaywallTitleText

class PaywallTitleTextView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.paywall_title_text_view, this, true)
    }

    enum class ViewType {
        Large,
        Small
    }

    /**
     * The initializer does not run this setter, so the Large sizes apply only once viewType is
     * actually assigned; until then the layout's own sizes stand.
     */
    var viewType: ViewType = ViewType.Large
        set(value) {
            field = value

            when (value) {
                ViewType.Large -> {
                    title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F)
                    text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F)

                    (text.layoutParams as? LinearLayout.LayoutParams)?.let {
                        it.topMargin = dpToPx(4, context)
                    }
                }

                ViewType.Small -> {
                    title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0F)
                    text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F)

                    (text.layoutParams as? LinearLayout.LayoutParams)?.let {
                        it.topMargin = 0
                    }
                }
            }
        }

    var paywallTitleText = PaywallTitleText("", "", "")
        set(value) {
            field = value

            title.text = value.title
            text.text = value.text
            // View.findViewById matches the view itself when the ids agree, so this lookup returns
            // icon itself. The drawable comes from the whole PaywallTitleText, not only its
            // iconName.
            icon.findViewById<ImageView>(ViewIds.icon).setImageDrawable(titleIconDrawable(value, context))

            // Visibility depends only on whether iconName is blank. The drawable above is set even
            // when the icon ends up hidden.
            icon.setVisible(value.iconName.isNotBlank())
        }

    // region View Ids
    private val title: TextView
        get() = findViewById(ViewIds.title)

    private val text: TextView
        get() = findViewById(ViewIds.text)

    private val icon: ImageView
        get() = findViewById(ViewIds.icon)
    // endregion
}
