/*
 * Shows one product group card with a background colour, title, subtitle, text, recommended tag, a
 * price line with bolded parts, an icon and an arrow. Assigning productGroupData rebinds
 * everything. The triple holds the group, a pair of the strings to bold together with the full
 * price text, and a display mode. SIMPLE hides the tag, price and arrow after they have been
 * bound. DETAILED shows the arrow, and shows the price only when it is non-empty.
 */
package de.veldadex.ui.widget.subscriptions

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.util.applyBoldSpan
import app.util.toProductGroupResourceId
import app.util.setVisible
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.kernel.licensing.ProductGroup

class ProductGroupView(
    context: Context,
    attrs: AttributeSet?
) : RelativeLayout(context, attrs) {

    enum class DisplayMode {
        DETAILED,
        SIMPLE
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.product_group_item_view, this, true)
    }

    /**
     * The default is an all-empty group with no bold parts, an empty price and DETAILED. The
     * initializer does not run the setter.
     */
    var productGroupData = Triple(
        ProductGroup(
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            arrayListOf()
        ), Pair(arrayListOf<String>(), ""), DisplayMode.DETAILED
    )
        set(value) {
            field = value

            // Only "blue" and "grey" change the background. Any other colorName keeps the current
            // background, even one set by an earlier assignment; for example, a view reused after
            // "blue" for a "green" group stays blue.
            when (value.first.colorName) {
                "blue" -> {
                    productGroupItemLayout.background = context.getDrawable(R.drawable.round_rect_product_group_item_background_cobalt_light)
                }
                "grey" -> {
                    productGroupItemLayout.background = context.getDrawable(R.drawable.round_rect_product_group_item_background_aluminium)
                }
            }

            productGroupItemGroupTitle.text = value.first.title
            productGroupItemGroupSubtitle.text = value.first.subtitle
            productGroupItemText.text = value.first.text

            // Recommended Tag
            val recommendedTagText = value.first.recommendedTag
            val recommendedTag = productGroupItemRecommendedTag
            if (recommendedTagText.isNotEmpty()) {
                recommendedTag.text = value.first.recommendedTag
                recommendedTag.setVisible(true)
            } else {
                // When hidden, the tag keeps its previous text, which is harmless because that
                // text is not visible.
                recommendedTag.setVisible(false)
            }


            // Price string
            val priceText = value.second.second
            val priceTextView = productGroupItemPrice
            // The full price text is set first. The loop then calls applyBoldSpan once for each
            // string in the pair's first list, with the black_mode_friendly colour; an empty list
            // leaves the text plain.
            priceTextView.text = priceText

            for (productPrice in value.second.first) {
                priceTextView.applyBoldSpan(productPrice, resources.getColor(R.color.black_mode_friendly))
            }

            // Icon
            val iconName = value.first.iconName
            // The drawable resource id is derived from iconName by toProductGroupResourceId.
            productGroupItemIcon.setImageDrawable(context.getDrawable(iconName.toProductGroupResourceId(context)))

            when (value.third) {
                DisplayMode.DETAILED -> {
                    // Reads back the text just set, so an empty price string hides the view. The
                    // recommended tag keeps the visibility chosen above.
                    priceTextView.setVisible(productGroupItemPrice.text.isNullOrEmpty().not())
                    productGroupItemArrow.setVisible(true)
                }
                DisplayMode.SIMPLE -> {
                    // Hides the tag even when recommendedTag is non-empty, overriding the
                    // visibility set earlier in this setter.
                    productGroupItemRecommendedTag.setVisible(false)
                    priceTextView.setVisible(false)
                    productGroupItemArrow.setVisible(false)
                }
            }
        }

    // region View Ids
    private val productGroupItemLayout: RelativeLayout
        get() = findViewById(ViewIds.product_group_item_layout)

    private val productGroupItemGroupTitle: TextView
        get() = findViewById(ViewIds.product_group_item_group_title)

    private val productGroupItemText: TextView
        get() = findViewById(ViewIds.product_group_item_text)

    private val productGroupItemGroupSubtitle: TextView
        get() = findViewById(ViewIds.product_group_item_group_subtitle)

    private val productGroupItemRecommendedTag: TextView
        get() = findViewById(ViewIds.product_group_item_recommended_tag)

    private val productGroupItemPrice: TextView
        get() = findViewById(ViewIds.product_group_item_price)

    private val productGroupItemIcon: ImageView
        get() = findViewById(ViewIds.product_group_item_icon)

    private val productGroupItemArrow: ImageView
        get() = findViewById(ViewIds.product_group_item_arrow)
    // endregion

}
