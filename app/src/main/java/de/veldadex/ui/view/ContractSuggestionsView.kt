/*
 * Shows suggested contracts as a swipeable stack of cards, with a tutorial panel that is shown in
 * its place until the cards are switched on. The caller assigns cardStackLayoutManager and
 * listener, then calls setup() to fill in the tutorial texts and configure the stack, and then
 * setSuggestedContracts() to load the cards. removeTopCard() and updateSuggestedContract() each
 * copy the adapter's list, change the copy, and pass both lists to applyListChange(). That method
 * diffs the two lists, swaps the adapter's contents and advances the "n / total" counter. Child
 * views are looked up through getChildView(), which keeps each view it finds in viewCache.
 */
package de.veldadex.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.SimpleItemAnimator
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import com.yuyakaido.android.cardstackview.CardStackLayoutManager
import com.yuyakaido.android.cardstackview.CardStackView
import com.yuyakaido.android.cardstackview.Direction
import com.yuyakaido.android.cardstackview.StackFrom
import com.yuyakaido.android.cardstackview.SwipeableMethod
import app.data.model.BankAccountRecord as SITFinancialPlan
import de.veldadex.ui.widget.suggestedcontracts.SuggestedContractsAdapter
import de.veldadex.ui.widget.suggestedcontracts.SuggestedContractsDiffCallback
import de.veldadex.util.LocalizedStrings.ContractSuggestionStrings

class ContractSuggestionsView(
    context: Context, attributeSet: AttributeSet
) : FrameLayout(context, attributeSet),
    ContractActionsContainer {

    /**
     * Created on the first getChildView() call. A missing view is stored as null, and because the
     * lookup treats null as "not cached", it is searched for again on every later call.
     */
    private var viewCache: MutableMap<Int, View?>? = null

    private var inflater = LayoutInflater.from(context)

    var listener: ContractActionsContainer.ContractActionsListener? = null

    /**
     * Resolved on first access, which comes after init has inflated the layout that holds this
     * view.
     */
    private val cardStackView by lazy {
        findViewById<CardStackView>(R.id.card_stack_view)
    }

    /**
     * Must be assigned before setup(). While it is null, every stack setting below is skipped and
     * the card stack gets a null layout manager.
     */
    var cardStackLayoutManager: CardStackLayoutManager? = null

    /**
     * Holds the live list of contracts. The add-all button, removeTopCard() and
     * updateSuggestedContract() all read it, and applyListChange() replaces it.
     */
    private var adapter = SuggestedContractsAdapter()

    /**
     * Fetched from the hosting activity on the first show() and reused after that.
     */
    private var actionBar: ActionBar? = null

    init {
        // Attaching to this view is what lets findViewById(), and so getChildView(), find the
        // tutorial and card views.
        inflater.inflate(R.layout.contract_suggestions_view, this, true)
    }

    /**
     * The click lambdas read listener only when a click happens, so a listener assigned after
     * setup() still receives the clicks. The data-protection string is parsed as HTML before it is
     * shown.
     */
    private fun bindTexts() {
        (getChildView(ViewIds.contract_suggestion_view_section_one_description) as TextView).text = ContractSuggestionStrings.tutorialFirstSectionMessage()
        (getChildView(ViewIds.contract_suggestion_view_section_two_description) as TextView).text = ContractSuggestionStrings.tutorialSecondSectionMessage()
        (getChildView(ViewIds.contract_suggestion_view_section_three_description) as TextView).text = ContractSuggestionStrings.tutorialThirdSectionMessage()
        (getChildView(ViewIds.contract_suggestion_view_tutorial_button) as Button).text = ContractSuggestionStrings.tutorialContinueButton()
        (getChildView(ViewIds.contract_suggestion_view_tutorial_protect_link) as TextView).text = Html.fromHtml(resources.getString(R.string.Tips_Popup_DataProtection_Title))
        (getChildView(ViewIds.contract_suggestion_view_tutorial_protect_link) as TextView).setOnClickListener { listener?.onWhitepaperClicked(resources.getString(R.string.Security_Whitepaper_File_Title)) }
        (getChildView(ViewIds.contract_suggestion_view_tutorial_button) as Button).setOnClickListener { listener?.onTutorialDoneClicked() }
    }

    /**
     * Cards stack from the bottom with three visible. Each deeper card is offset by 5 and scaled
     * by 0.97, so the third card is drawn at about 0.97 × 0.97 ≈ 0.94. Manual scrolling is off in
     * both directions and the swipe method is Automatic, so cards leave only through swipes
     * started in code.
     */
    private fun setupCardStack() {
        cardStackLayoutManager?.setStackFrom(StackFrom.Bottom)
        cardStackLayoutManager?.setVisibleCount(3)
        cardStackLayoutManager?.setTranslationInterval(5f)
        cardStackLayoutManager?.setScaleInterval(0.97f)
        cardStackLayoutManager?.setSwipeThreshold(0.1f)
        cardStackLayoutManager?.setMaxDegree(0.1f)
        cardStackLayoutManager?.setDirections(Direction.HORIZONTAL)
        cardStackLayoutManager?.setCanScrollHorizontal(false)
        cardStackLayoutManager?.setCanScrollVertical(false)
        cardStackLayoutManager?.setSwipeableMethod(SwipeableMethod.Automatic)
        cardStackLayoutManager?.setOverlayInterpolator(LinearInterpolator())
        cardStackView.adapter = adapter
        cardStackView.layoutManager = cardStackLayoutManager
        // Change animations are turned off so that a card replaced through a diff is redrawn in
        // place without the default change fade.
        val itemAnimator = cardStackView.itemAnimator
        if (itemAnimator is SimpleItemAnimator) {
            itemAnimator.supportsChangeAnimations = false
        }
        (getChildView(ViewIds.card_stack_button_add_all) as Button).setOnClickListener { listener?.onAddAllClicked(adapter.contracts) }
    }

    /**
     * The context must be an AppCompatActivity, or the cast fails. The home icon is hidden while
     * the up arrow is enabled, and the title is reset to the tutorial title on every call.
     */
    override fun show() {
        visibility = VISIBLE
        if (actionBar == null) {
            actionBar = (context as AppCompatActivity).supportActionBar
        }
        actionBar!!.show()
        actionBar!!.setDisplayShowHomeEnabled(false)
        actionBar!!.setDisplayHomeAsUpEnabled(true)
        actionBar!!.setTitle(ContractSuggestionStrings.tutorialTitle())
    }

    /**
     * Removes the card at the layout manager's topPosition from a copy of the list. For example,
     * [A,B,C] with topPosition 0 gives [B,C]. Removing the last card leads to
     * onNoSuggestionsLeft() in applyListChange().
     */
    fun removeTopCard() {
        if (adapter.contracts.isEmpty()) {
            return
        }

        val contracts = adapter.contracts
        val arrayList = mutableListOf<SITFinancialPlan>().apply {
            addAll(contracts)
            removeAt(cardStackLayoutManager!!.topPosition)
        }
        applyListChange(contracts, arrayList)
    }

    /**
     * bindTexts() needs the inflated views, and setupCardStack() needs cardStackLayoutManager to
     * be assigned already.
     */
    fun setup() {
        bindTexts()
        setupCardStack()
    }

    /**
     * Only the visibility changes; the action bar configured by show() is left as it is.
     */
    override fun hide() {
        visibility = GONE
    }

    /**
     * Shows the cards
     */
    fun showCards(){
        (getChildView(ViewIds.contract_suggestions_view_tutorial_layout) as RelativeLayout).visibility = GONE
        (getChildView(ViewIds.contract_suggestions_view_cards_layout) as RelativeLayout).visibility = VISIBLE
    }

    /**
     * Shows the tutorial
     */
    fun showTutorial(){
        (getChildView(ViewIds.contract_suggestions_view_tutorial_layout) as RelativeLayout).visibility = VISIBLE
        (getChildView(ViewIds.contract_suggestions_view_cards_layout) as RelativeLayout).visibility = GONE
    }

    /**
     * Resets the counter to the first card. For example, 4 contracts show "1" and " / 4", and the
     * add-all button is enabled again.
     */
    @SuppressLint("SetTextI18n")
    fun setSuggestedContracts(suggestedContracts: List<SITFinancialPlan>) {
        val totalCount = suggestedContracts.size.toString()
        (getChildView(ViewIds.contract_suggestion_view_tutorial_title) as TextView).text = ContractSuggestionStrings.tutorialDescription(suggestedContracts.size)
        // With no listener set, the adapter keeps its old cards while the labels already show the
        // new count.
        listener?.let { adapter.updateContracts(suggestedContracts, it) }
        (getChildView(ViewIds.card_stack_top_numbering_one) as TextView).text = "1"
        (getChildView(ViewIds.card_stack_top_numbering_two) as TextView).text = " / $totalCount"
        (getChildView(ViewIds.card_stack_button_add_all) as Button).isEnabled = true
    }

    /**
     * Puts the new contract at I() and drops the old one there, which the insert has shifted by
     * one. Example: [A,B,C] with I()=1 gives [A,X,B,C], and removing index 2 leaves [A,X,C].
     */
    fun updateSuggestedContract(suggestedContractToUpdateDetails: SITFinancialPlan) {
        if (adapter.contracts.isEmpty()) {
            return
        }
        val contracts = adapter.contracts
        val newList = mutableListOf<SITFinancialPlan>().apply {
            addAll(contracts)
            add(cardStackLayoutManager!!.topPosition, suggestedContractToUpdateDetails)
            removeAt(cardStackLayoutManager!!.topPosition + 1)
        }
        // The list size does not change here, so applyListChange() leaves the counter where it is.
        applyListChange(contracts, newList)
    }

    /**
     * The diff is computed from both lists before the adapter is changed. It is dispatched only
     * after replaceContracts(), so the adapter's notifications match its new contents.
     */
    private fun applyListChange(
        contracts: List<SITFinancialPlan>,
        newList: List<SITFinancialPlan>
    ) {
        val diff = DiffUtil.calculateDiff(
            SuggestedContractsDiffCallback(
                contracts,
                newList
            )
        )
        // Did we reach the end?
        if (newList.isEmpty()) {
            // Returns before the adapter is replaced, so the last card stays in the adapter and no
            // diff is dispatched.
            listener?.onNoSuggestionsLeft()
            return
        }

        adapter.replaceContracts(newList as ArrayList<SITFinancialPlan>)

        // Update the index only if it has to change
        if (newList.size != contracts.size) {
            (getChildView(ViewIds.card_stack_top_numbering_one) as TextView).text = ((getChildView(ViewIds.card_stack_top_numbering_one) as TextView).text.toString().toInt() + 1).toString()
        }

        // Fires the item notifications that the stack uses to animate the removed or replaced
        // card.
        diff.dispatchUpdatesTo(adapter)
    }

    fun hideKeyboard() {
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses this view's window token, so the keyboard is hidden for the window this view is
        // attached to.
        inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
    }

    /**
     * Returns the cached view when there is one; otherwise it calls findViewById() and caches the
     * result, null included.
     */
    fun getChildView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

}
