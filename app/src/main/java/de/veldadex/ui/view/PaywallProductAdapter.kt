/*
 * Shows paywall products as a RecyclerView list in which one product can be highlighted. Setting
 * products or selectedProduct refreshes the list. Each bound row gets its product, the billing
 * options and a REGULAR or HIGHLIGHTED state, and taps on the row or its radio button pass the
 * product to the listener. Taps do not change selectedProduct here; the highlight moves only when
 * that property is set.
 */
package de.veldadex.ui.view

import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.norvonor.veldadex.android.R
import de.veldadex.billing.sku.SkuDetails2
import de.veldadex.kernel.licensing.PaywallProduct
import de.veldadex.ui.widget.subscriptions.PaywallProductView

class PaywallProductAdapter : RecyclerView.Adapter<PaywallProductAdapter.PaywallProductViewHolder>() {

    /**
     * Unlike products, assigning billingOptions does not notify, so new options show only on the
     * next rebind.
     */
    var billingOptions: List<SkuDetails2> = listOf()

    var products: List<PaywallProduct> = listOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var selectedProduct: PaywallProduct? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var listener: PaywallProductsView.PaywallProductListener? = null

    /**
     * Ids come from the product's hash, so equal hashes give equal ids; RecyclerView uses them
     * only if stable ids are enabled.
     */
    override fun getItemId(position: Int): Long {
        return products[position].hashCode().toLong()
    }

    override fun onCreateViewHolder(parentViewGroup: ViewGroup, viewType: Int): PaywallProductViewHolder {

        val context = parentViewGroup.context

        // Every holder created here is a BoundPaywallProductViewHolder, so the type check in
        // onBindViewHolder passes for each of them.
        val paywallProductView = PaywallProductView(context, null)

        return BoundPaywallProductViewHolder(paywallProductView)
    }

    override fun onBindViewHolder(viewHolder: PaywallProductViewHolder, position: Int) {

        val product = this.products[position]
        if (viewHolder is BoundPaywallProductViewHolder) {

            viewHolder.bind(product)

            // The listeners are set again on every bind, so a recycled row reports its current
            // product and not the one it first showed.
            viewHolder.itemLayout.setOnClickListener {
                listener?.onProductSelected(product)
            }

            viewHolder.radioButton.setOnClickListener {
                listener?.onProductSelected(product)
            }
        }
    }

    override fun getItemCount(): Int {
        return this.products.size
    }

    open class PaywallProductViewHolder(paywallProductView: PaywallProductView) : RecyclerView.ViewHolder(paywallProductView) {

        val itemLayout: RelativeLayout = paywallProductView.findViewById(R.id.paywall_product_item_layout)
        val radioButton: RadioButton = paywallProductView.findViewById(R.id.paywall_product_item_radio_button)
    }

    inner class BoundPaywallProductViewHolder(private val paywallProductView: PaywallProductView) : PaywallProductViewHolder(paywallProductView) {

        fun bind(paywallProductToBind: PaywallProduct) {

            var state = PaywallProductView.ProductViewState.REGULAR

            selectedProduct?.let {
                // Identifiers are compared by content. Example: if the selected id matches this
                // row's id, the state becomes HIGHLIGHTED; with no selection every row stays
                // REGULAR.
                if (it.product.identifier.contentEquals(paywallProductToBind.product.identifier)) {
                    state = PaywallProductView.ProductViewState.HIGHLIGHTED
                }
            }

            paywallProductView.paywallProductData = Triple(paywallProductToBind, billingOptions, state)
        }
    }
}
