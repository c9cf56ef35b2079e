/*
 * Feeds a RecyclerView with product groups, using one ProductGroupView per row shown in detailed
 * mode. Each bind looks up extra row data in groupItems by the group's identifier and wires row
 * clicks to the paywall listener. Assigning productGroups triggers a full refresh, but assigning
 * groupItems does not. Set groupItems before productGroups so that rows pick it up.
 */
package de.veldadex.ui.view

import android.content.Context
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.norvonor.veldadex.android.R
import de.veldadex.kernel.licensing.ProductGroup
import de.veldadex.ui.widget.subscriptions.ProductGroupView

internal class ProductGroupAdapter : RecyclerView.Adapter<ProductGroupAdapter.BaseProductGroupViewHolder>() {

    internal var productGroups: List<ProductGroup> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Each triple holds an identifier, a string list and a string; bind turns the last two into a
     * pair.
     */
    internal var groupItems: List<Triple<String, ArrayList<String>, String>> = emptyList()
        set(value) {
            field = value
        }

    internal var listener: PaywallOverviewView2.PaywallOverviewListener? = null

    /**
     * Derives the id from the group's hashCode, so groups that are equal share an id. This only
     * takes effect when stable ids are turned on.
     */
    override fun getItemId(itemPosition: Int): Long {
        return productGroups[itemPosition].hashCode().toLong()
    }

    override fun getItemCount() = productGroups.size

    override fun onCreateViewHolder(parentViewGroup: ViewGroup, viewType: Int): BaseProductGroupViewHolder {
        val context: Context = parentViewGroup.context
        val view = ProductGroupView(context, null)

        return ProductGroupViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: BaseProductGroupViewHolder, itemPosition: Int) {
        val productGroup = productGroups[itemPosition]
        // onCreateViewHolder only ever creates ProductGroupViewHolder, so the else branch is never
        // reached by rows this adapter builds.
        when (viewHolder) {
            is ProductGroupViewHolder -> {
                viewHolder.bind(productGroup)

                viewHolder.itemLayout.setOnClickListener {
                    listener?.onProductGroupSelected(productGroup)
                }
            }

            else -> {}
        }
    }

    internal inner class ProductGroupViewHolder(
        private val productGroupView: ProductGroupView
    ) : BaseProductGroupViewHolder(productGroupView) {

        fun bind(productGroupToBind: ProductGroup) {
            // The first entry with a matching identifier wins. A group with no entry gets an empty
            // list and an empty string instead of null.
            val data = groupItems.firstOrNull {
                it.first == productGroupToBind.identifier
            }?.let {
                Pair(first = it.second, second = it.third)
            } ?: Pair(first = arrayListOf(), second = "")
            productGroupView.productGroupData =
                Triple(
                    productGroupToBind,
                    data,
                    ProductGroupView.DisplayMode.DETAILED
                )
        }
    }

    internal open class BaseProductGroupViewHolder(
        productGroupView: ProductGroupView
    ) : RecyclerView.ViewHolder(productGroupView) {
        val itemLayout: RelativeLayout = productGroupView.findViewById(R.id.product_group_item_layout)
    }
}
