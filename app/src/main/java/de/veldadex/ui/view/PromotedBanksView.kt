/*
 * Shows a fixed, non-scrolling list of promoted banks under a title and description, and reports
 * taps to a listener. The constructor inflates the layout, creates the inner adapter, attaches it
 * to the list and then fills in the description text. setPromotedBanks hands the list to the
 * adapter, which appends a search entry and redraws. Each row's holder sends a tap either to the
 * search callback or to bank selection, depending on a marker value in the row's logo field. The
 * listener is read only when a row is tapped, so setListener must run before any tap.
 */
package de.veldadex.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.format.token.LocalizationKey2
import app.format.token.UiFormatter
import com.norvonor.veldadex.android.R
import de.veldadex.kernel.banking.Localization
import de.veldadex.ui.model.BankPromotedViewModel
import kotlinx.android.synthetic.main.promoted_bank_item_view.view.*
import kotlinx.android.synthetic.main.promoted_banks_view.view.*

class PromotedBanksView(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs), PromotedBanksView2 {

    // Set only through setListener. Because it is lateinit and the click handlers read it
    // directly, a tap before that call throws.
    private lateinit var listener: PromotedBanksView2.PromotedBanksListener
    private val adapter: PromotedBanksAdapter

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.promoted_banks_view, this, true)

        // The adapter is a val and must be assigned here in init, before setUpRecyclerView
        // attaches it to the inflated list.
        adapter = PromotedBanksAdapter(inflater)

        setUpRecyclerView()
        bindDescription()
    }

    private fun setUpRecyclerView() {
        // The list's own size does not depend on adapter content, so changes to the data need not
        // remeasure the list itself.
        promoted_banks.setHasFixedSize(true)
        // The list is laid out in full and never scrolls on its own
        promoted_banks.layoutManager = object : LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            override fun canScrollHorizontally(): Boolean {
                return false
            }

            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        promoted_banks.adapter = adapter
    }

    private fun bindDescription() {
        promoted_banks_description.text = Localization.BKLocalizedString(LocalizationKey2.AddAccount_PromotedBanks_Description.toString())
    }

    override fun show() {
        visibility = View.VISIBLE
    }

    override fun hide() {
        visibility = View.GONE
    }

    override fun setListener(promotedBanksListener: PromotedBanksView2.PromotedBanksListener) {
        listener = promotedBanksListener
    }

    override fun setPromotedBanks(promotedBanks: MutableList<BankPromotedViewModel>) {
        adapter.setBanks(promotedBanks)
    }

    override fun setTitle(title: String) {
        promoted_banks_title.text = title
    }

    private inner class PromotedBanksAdapter(private val inflater: LayoutInflater) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private var promotedBanks = listOf<BankPromotedViewModel>()

        /**
         * Adds the search entry to the list that was passed in, so the caller's list gains that
         * element too. An empty input still shows one row, the search row.
         */
        fun setBanks(listOfPromotedBanks: MutableList<BankPromotedViewModel>) {
            addSearchCell(listOfPromotedBanks)
            promotedBanks = listOfPromotedBanks
            // This calls the outer view's adapter field, which is this same instance. A full
            // refresh is used because the whole list is replaced at once.
            adapter.notifyDataSetChanged()
        }

        // Appends the entry that opens the bank search
        private fun addSearchCell(list: MutableList<BankPromotedViewModel>) {
            // The string "institute_list_search" is the marker that bind compares with the logo
            // field to tell this row apart from real banks.
            val searchCell = BankPromotedViewModel(
                context.getString(R.string.AddAccount_SearchCell_Title),
                "institute_list_search",
                null,
                null,
                -1,
                false
            )
            list.add(searchCell)
        }

        override fun getItemCount(): Int = promotedBanks.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = inflater.inflate(R.layout.promoted_bank_item_view, parent, false)
            return PromotedBankViewHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val bankPromotedViewModel = promotedBanks[position]
            (holder as PromotedBankViewHolder).bind(bankPromotedViewModel)
        }

        inner class PromotedBankViewHolder(private var promotedBankItemView: View) :
            RecyclerView.ViewHolder(promotedBankItemView) {

            fun bind(bankPromotedViewModel: BankPromotedViewModel) {
                UiFormatter.setAccountCircleColor(promotedBankItemView.logo, bankPromotedViewModel.cardColor.toLong())
                UiFormatter.setBankLogo(promotedBankItemView.logo, bankPromotedViewModel.logo)
                promotedBankItemView.logo.setText(UiFormatter.getBankNameOrDefault(bankPromotedViewModel.logo, bankPromotedViewModel.bankName))

                promotedBankItemView.name.text = bankPromotedViewModel.bankName

                // The search row gets the search callback and ash text. Every other row reports
                // its own view model through onBankSelected and uses coal text.
                if (bankPromotedViewModel.logo == "institute_list_search") {
                    // The click listener is replaced on every bind, so a recycled holder never
                    // keeps the handler of the row it showed before.
                    promotedBankItemView.setOnClickListener {
                        listener.onSearchRowClicked()
                    }
                    promotedBankItemView.name.setTextColor(resources.getColor(R.color.ash))
                } else {
                    promotedBankItemView.setOnClickListener {
                        listener.onBankSelected(bankPromotedViewModel)
                    }
                    promotedBankItemView.name.setTextColor(resources.getColor(R.color.coal))
                }
            }
        }
    }
}
