/*
 * Shows one paywall product as a selectable row, with the layout inflated into the view itself at
 * construction. Each assignment to paywallProductData rebinds the whole row: the hint and promo
 * tag area, the product name, the price and the selection state. The triple carries the product, a
 * list of SKU details that is searched for this product's price, and the view state.
 * setPaywallProductViewState can also be called on its own to switch the highlight without
 * rebinding the text.
 */
package de.veldadex.ui.widget.subscriptions

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import app.util.setVisible
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.billing.sku.SkuDetails2
import de.veldadex.kernel.licensing.PaywallProduct
import de.veldadex.kernel.licensing.Product

class PaywallProductView(
    context: Context,
    attrs: AttributeSet?
) : RelativeLayout(context, attrs) {

    /**
     * REGULAR unchecks the radio button and uses the regular background, while HIGHLIGHTED checks
     * it and uses the highlighted background.
     */
    enum class ProductViewState {
        REGULAR,
        HIGHLIGHTED
    }

    /**
     * This must run before any setter, because every view-id getter below looks its child up
     * inside this inflated layout. Passing true attaches the inflated root as a child of this
     * RelativeLayout.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.paywall_product_item_view, this, true)
    }

    /**
     * The default holds empty strings and no SKU details. A property initializer does not call the
     * custom setter, so the child views keep their layout defaults until the first assignment.
     */
    var paywallProductData: Triple<PaywallProduct, List<SkuDetails2>, ProductViewState> = Triple(PaywallProduct(Product(""), "", "", "", "",""), arrayListOf(), ProductViewState.REGULAR)
        set(value) {
            field = value

            val hintAndPromoTagLayout = paywallProductItemHintAndPromoTagLayout

            // The container is hidden only when both strings are empty. Otherwise each child
            // follows its own emptiness; for example, hint "Save" with an empty promoTag shows the
            // container with only the hint.
            if (value.first.hint.isEmpty() && value.first.promoTag.isEmpty()) {
                hintAndPromoTagLayout.setVisible(false)
            } else {
                hintAndPromoTagLayout.setVisible(true)

                if (value.first.hint.isNotEmpty()) {
                    val hint = paywallProductItemHint
                    hint.text = value.first.hint
                    hint.setVisible(true)
                } else {
                    paywallProductItemHint.setVisible(false)
                }

                if (value.first.promoTag.isNotEmpty()) {
                    val promoTag = paywallProductItemPromoTag
                    promoTag.text = value.first.promoTag
                    promoTag.setVisible(true)
                } else {
                    paywallProductItemPromoTag.setVisible(false)
                }
            }

            paywallProductItemName.text = value.first.name

            // Price Value String
            val skuDetails = value.second.find { it.identifier == value.first.product.identifier }

            // The price is taken from the first SKU whose identifier equals the product's
            // identifier. With no match, or an empty list, the whole price layout is hidden, so
            // the suffix never appears without a price.
            skuDetails?.let {
                paywallProductItemPriceValueText.text = it.price
                paywallProductItemPriceSufixText.text = value.first.priceTagSuffix
                paywallProductItemPriceLayout.setVisible(true)
            } ?: run {
                paywallProductItemPriceLayout.setVisible(false)
            }

            // This is applied last, so every data assignment also resets the radio button and the
            // background to the state carried in the triple.
            setPaywallProductViewState(value.third)
        }


    /**
     * Sets both isSelected and isChecked so that the checked state and any selection-based
     * drawable state agree. It changes only this row, so sibling rows are not unchecked here.
     */
    fun setPaywallProductViewState(
        paywallProductViewState: ProductViewState
    ) {
        when (paywallProductViewState) {
            ProductViewState.REGULAR -> {
                val radioButton = paywallProductItemRadioButton
                radioButton.apply {
                    isSelected = false
                    isChecked = false
                }

                paywallProductItemLayout.background = context.getDrawable(R.drawable.round_rect_paywall_product_item_background_regular)
            }
            ProductViewState.HIGHLIGHTED -> {
                val radioButton = paywallProductItemRadioButton
                radioButton.apply {
                    isSelected = true
                    isChecked = true
                }

                paywallProductItemLayout.background = context.getDrawable(R.drawable.round_rect_paywall_product_item_background_highlighted)
            }
        }
    }

    // region View Ids
    private val paywallProductItemLayout: RelativeLayout
        get() = findViewById(ViewIds.paywall_product_item_layout)

    /**
     * Like the other id getters here, this one runs findViewById on every read instead of caching
     * the view.
     */
    private val paywallProductItemHintAndPromoTagLayout: RelativeLayout
        get() = findViewById(ViewIds.paywall_product_item_hint_and_promo_tag_layout)

    private val paywallProductItemHint: TextView
        get() = findViewById(ViewIds.paywall_product_item_hint)

    private val paywallProductItemPromoTag: TextView
        get() = findViewById(ViewIds.paywall_product_item_promo_tag)

    private val paywallProductItemName: TextView
        get() = findViewById(ViewIds.paywall_product_item_name)

    private val paywallProductItemPriceLayout: LinearLayout
        get() = findViewById(ViewIds.paywall_product_item_price_layout)

    private val paywallProductItemPriceValueText: TextView
        get() = findViewById(ViewIds.paywall_product_item_price_value_text)

    private val paywallProductItemPriceSufixText: TextView
        get() = findViewById(ViewIds.paywall_product_item_price_sufix_text)

    private val paywallProductItemRadioButton: RadioButton
        get() = findViewById(ViewIds.paywall_product_item_radio_button)
    // endregion
}
