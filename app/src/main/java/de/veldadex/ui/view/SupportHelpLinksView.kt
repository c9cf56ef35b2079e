/*
 * Shows a localized title, message and list of help news entries inside a frame, and passes taps
 * on an entry to a listener. The constructor inflates the layout, fills the two texts and wires a
 * vertical RecyclerView to the inner adapter. Callers push data with setHelpNewsList, which
 * replaces the adapter's list and redraws every row. Each row's click handler asks the outer view
 * for its listener at tap time, so a listener set after rows are bound still receives the
 * selection.
 */
package de.veldadex.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.setVisible
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.kernel.banking.HelpNews
import de.veldadex.util.LocalizedStrings

class SupportHelpLinksView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), HelpNewsView2 {
    /**
     * Stays null until setListener is called; taps before then are dropped by the safe call in the
     * click handler.
     */
    private var listener: HelpNewsView2.HelpNewsListener? = null

    private val adapter: HelpNewsAdapter

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.support_help_links_view, this, true)

        findViewById<TextView>(ViewIds.support_help_links_title).text = LocalizedStrings.ContactSupportStrings.helpNewsPageTitle()

        findViewById<TextView>(ViewIds.support_help_links_message).text = LocalizedStrings.ContactSupportStrings.helpNewsPageMessage()

        this.adapter = HelpNewsAdapter(LayoutInflater.from(context)).apply {
            // With stable ids, the RecyclerView can match row views to items across
            // notifyDataSetChanged, using the ids from getItemId.
            setHasStableIds(true)
        }

        val layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(ViewIds.list_view).layoutManager = layoutManager
        findViewById<RecyclerView>(ViewIds.list_view).adapter = adapter
        findViewById<RecyclerView>(ViewIds.list_view).isNestedScrollingEnabled = false
    }

    override fun show() {
        setVisible(this, true)
    }

    fun getHelpNewsList(): List<HelpNews> {
        return adapter.getNews()
    }

    fun getListener(): HelpNewsView2.HelpNewsListener? {
        return listener
    }

    override fun hide() {
        setVisible(this, false)
    }

    override fun setHelpNewsList(value: List<HelpNews>) {
        adapter.setNews(value)
    }

    override fun setListener(listener: HelpNewsView2.HelpNewsListener) {
        this.listener = listener
    }

    private inner class HelpNewsAdapter(private val inflater: LayoutInflater) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var newsList: List<HelpNews> = emptyList()

        override fun getItemCount() = newsList.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // attachToRoot is false because the RecyclerView attaches the row view itself.
            val view = inflater.inflate(R.layout.help_link_item_view, parent, false)
            return HelpNewsViewHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as? HelpNewsViewHolder)?.bind(newsList[position])
        }

        // Stable id derived from link and title
        override fun getItemId(position: Int): Long {
            val news = newsList[position]
            // Link and title are joined, then the Int hash is widened to Long, so two entries with
            // equal link and title get the same id.
            return "${news.link}${news.title}".hashCode().toLong()
        }

        fun getNews(): List<HelpNews> {
            return newsList
        }

        fun setNews(value: List<HelpNews>) {
            newsList = value
            // The whole list is redrawn, because no per-item change set is computed.
            notifyDataSetChanged()
        }

        inner class HelpNewsViewHolder(item: View) : RecyclerView.ViewHolder(item) {
            fun bind(news: HelpNews) {
                itemView.findViewById<TextView>(ViewIds.title).text = news.title

                itemView.setOnClickListener {
                    // The listener is read when the row is tapped, not captured when it is bound.
                    getListener()?.onHelpNewsSelected(news)
                }
            }
        }
    }
}
