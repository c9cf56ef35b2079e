/*
 * Shows a list of PaywallTitleText entries, one PaywallTitleTextView per row, built in code rather
 * than inflated. setTitles replaces the list and rebinds every row.
 */
package de.veldadex.ui.view

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import de.veldadex.kernel.licensing.PaywallTitleText
import de.veldadex.ui.widget.subscriptions.PaywallTitleTextView

/**
 * Rows of titled texts on the paywall (features, small print), one PaywallTitleTextView each.
 */
class PaywallTitleAdapter : RecyclerView.Adapter<PaywallTitleAdapter.PaywallTitleViewHolder>() {

    private var titles: List<PaywallTitleText> = emptyList()

    fun setTitles(titles: List<PaywallTitleText>) {
        this.titles = titles
        notifyDataSetChanged()
    }

    /**
     * Ids come from the text's hashCode, so equal texts get equal ids. RecyclerView reads them
     * only when stable ids are turned on.
     */
    override fun getItemId(position: Int): Long = titles[position].hashCode().toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaywallTitleViewHolder =
        PaywallTitleViewHolder(PaywallTitleTextView(parent.context, null).apply {
            // Each row fills the list's width and is as tall as its text.
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })

    override fun onBindViewHolder(holder: PaywallTitleViewHolder, position: Int) {
        // The style is set before the text on every bind, so a reused view always shows in Small
        // style.
        holder.titleView.viewType = PaywallTitleTextView.ViewType.Small
        holder.titleView.paywallTitleText = titles[position]
    }

    override fun getItemCount(): Int = titles.size

    class PaywallTitleViewHolder(val titleView: PaywallTitleTextView) : RecyclerView.ViewHolder(titleView)
}
