/*
 * Shows help for adding an account: a header with main and sub info, an optional bank news notice
 * whose message ends in a help link, and a list of help articles fed through a private
 * RecyclerView adapter. The two init blocks run in declaration order, so the layout is inflated
 * before the second block looks up the list and the labels. Callers push content through mainInfo,
 * subInfo, bankNews and setHelpNews. Taps on the news message or on an article row go to the
 * HelpNewsListener held in listener.
 */
package de.veldadex.ui.view

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.property.delegate.TextViewProperty
import app.property.delegate.hideIfEmpty
import app.util.setVisible
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.kernel.banking.HelpNews
import de.veldadex.ui.model.BankNewsModel
import de.veldadex.util.LocalizedStrings

class AddAccountHelpView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs),
  HelpNewsView {


    /**
     * Assigned in the second init block, which Kotlin runs only after the first block has inflated
     * the layout.
     */
    private val helpNewsAdapter: HelpNewsAdapter

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.add_account_help_view, this, true)

    }

    override var mainInfo: String by TextViewProperty { findViewById<TextView>(ViewIds.main_info) }
    override var subInfo: String by TextViewProperty { findViewById<TextView>(ViewIds.sub_info) }.hideIfEmpty()
    /**
     * Setting null hides the news section and clears the news title.
     */
    override var bankNews: BankNewsModel? = null
        set(value) {
            field = value
            val newsVisibility: Boolean = value != null
            findViewById<LinearLayout>(ViewIds.bank_news_section).setVisible(newsVisibility)

            findViewById<TextView>(ViewIds.news_title).text = value?.title

            // The link text is only shown when the news has a FAQ entry or a URL
            val faqButtonTitle: String? = when {
                bankNews?.faqID.isNullOrEmpty() && bankNews?.url.isNullOrEmpty() -> ""
                bankNews?.helpButtonTitle.isNullOrEmpty().not() -> bankNews?.helpButtonTitle
                else -> resources.getString(R.string.Alert_HelpButton_Title)
            }
            // A tap anywhere on the message text reports the news as dismissed.
            findViewById<TextView>(ViewIds.news_message).setOnClickListener {
                listener?.onNewsDismissed()
            }

            // For example, a message "Maintenance" with a url and no helpButtonTitle becomes that
            // message followed by a link labelled with the Alert_HelpButton_Title string; for null
            // news only an empty link remains.
            findViewById<TextView>(ViewIds.news_message).text =
              Html.fromHtml((value?.message ?: "") + " <a href>" + faqButtonTitle + "</a>")
        }
    override var listener: HelpNewsView.HelpNewsListener? = null

    init {
        val inflater = LayoutInflater.from(context)
        helpNewsAdapter = HelpNewsAdapter(inflater)
        helpNewsAdapter.setHasStableIds(true)
        val layoutManager = LinearLayoutManager(this.context)
        findViewById<RecyclerView>(ViewIds.add_account_help_view_list_of_articles).layoutManager =
          layoutManager

        findViewById<RecyclerView>(ViewIds.add_account_help_view_list_of_articles).adapter =
          helpNewsAdapter
        findViewById<RecyclerView>(ViewIds.add_account_help_view_list_of_articles).isNestedScrollingEnabled =
          false

        findViewById<TextView>(ViewIds.main_title).text =
          LocalizedStrings.AddAccountStrings.helpMainTitle()
        findViewById<TextView>(ViewIds.help_articles_title).text =
          LocalizedStrings.AddAccountStrings.helpNewsTitle()
        findViewById<TextView>(ViewIds.help_articles_info).text =
          LocalizedStrings.AddAccountStrings.helpNewsDescription()
    }

    override fun show2() {
        setVisible(true)
    }

    override fun hide() {
        setVisible(false)
    }

    override fun setHelpNews(value: List<HelpNews>) {
        // An empty list hides the articles section, and the adapter is still updated so no stale
        // rows remain.
        findViewById<LinearLayout>(ViewIds.help_articles_section).setVisible(value.isNotEmpty())
        helpNewsAdapter.updateItems(value)
    }

    /**
     * Returns the same list instance that was last passed to setHelpNews.
     */
    fun getHelpNews(): List<HelpNews> {
        return helpNewsAdapter.getHelpNews()
    }

    private inner class HelpNewsAdapter(private val inflater: LayoutInflater) :
      RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private var helpNews: List<HelpNews> = emptyList()

        override fun onCreateViewHolder(
          parent: ViewGroup,
          viewType: Int
        ): RecyclerView.ViewHolder {
            val itemView =
              inflater.inflate(R.layout.help_link_item_view, parent, false)
            return HelpNewsViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as? HelpNewsViewHolder)?.bind(helpNews[position])
        }

        override fun getItemCount(): Int {
            return helpNews.size
        }

        /**
         * The id is the hash of link plus title, so an article keeps its id across updateItems
         * calls as long as both values stay the same, which the stable ids switched on in init
         * depend on.
         */
        override fun getItemId(position: Int): Long {
            val news = helpNews[position]
            return (news.link + news.title).hashCode().toLong()
        }

        fun getHelpNews(): List<HelpNews> {
            return helpNews
        }

        /**
         * Replaces the list reference and rebinds every row, with no per-item diff.
         */
        fun updateItems(value: List<HelpNews>) {
            helpNews = value
            notifyDataSetChanged()
        }

        inner class HelpNewsViewHolder(view: View) :
          RecyclerView.ViewHolder(view) {
            fun bind(helpNews: HelpNews) {

                itemView.findViewById<TextView>(ViewIds.title).apply {
                    text = helpNews.title
                }

                // The whole row is clickable and reports the article to the outer view's listener,
                // which is read at click time.
                itemView.setOnClickListener {
                    listener?.onHelpNewsClicked(helpNews)
                }
            }
        }
    }
}
