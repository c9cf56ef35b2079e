/*
 * Shows the outcome of a payment authorization as one of three screens inside a FrameLayout: a
 * processing screen with a spinning progress bar (refresh), a failure screen (setErrorView), and a
 * success screen with a description, favorite star and template button (showDocument). Each of
 * these methods switches the same child views on or off, calls show to make the view and the
 * host's support action bar visible, and then sets the bar title. Every click is forwarded to the
 * one listener given through setListener. Child views are fetched through findCachedView, which
 * keeps each one by id after the first lookup.
 */
package de.veldadex.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import app.data.model.Account2 as Account
import app.data.model.Named
import app.format.token.UiFormatter
import app.util.formatAmount
import app.util.isFavorite
import app.util.setVisible
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.ui.model.ExpectedTransactionType
import de.veldadex.ui.model.PaymentViewModel
import de.veldadex.util.LocalizedStrings
import java.util.Date
import java.util.HashMap

class PaymentAuthStatusView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), DocutainDocumentView {
    /**
     * Null until setListener runs, and each click handler calls it with a safe call, so clicks
     * before then do nothing.
     */
    private var listener: DocutainDocumentView.DocutainListener? = null

    /**
     * The recipient last shown on the success screen; before showDocument has run it is null, so a
     * star click then treats the item as not favorite.
     */
    private var favoriteItem: Named? = null

    /**
     * Stays null until the first findCachedView call creates the map; the init block already makes
     * that call.
     */
    private var viewCache: HashMap<Int, View?>? = null

    init {
        // Inflates the layout into this view and attaches it, so the lookups below can find the
        // children; every lookup in init depends on this running first.
        LayoutInflater.from(context).inflate(R.layout.payment_auth_status_view, this, true)

        (findCachedView(ViewIds.payment_auth_done) as Button).setOnClickListener { listener?.onRetry() }
        (findCachedView(ViewIds.payment_auth_review) as Button).setOnClickListener { listener?.onDocutainSelected() }
        (findCachedView(ViewIds.payment_auth_add_template) as Button).setOnClickListener { listener?.onClose() }
        (findCachedView(ViewIds.payment_auth_add_template) as Button).text =
                LocalizedStrings.PaymentTemplatesStrings.addAsTemplateButton()
        (findCachedView(ViewIds.docutain_return_to) as TextView).text =
                LocalizedStrings.DocutainStrings.returnToDocutainApp()

        (findCachedView(ViewIds.favorite_star_button) as ImageView).setOnClickListener {
            // Captured before the listener runs so the icon below can be chosen as the opposite of
            // this value: a favorite item gets the no-favorite icon and the reverse.
            val isFavorite = favoriteItem?.isFavorite() ?: false
            // The star click is forwarded as onCancel2, and the icon is then flipped here without
            // reading the item again.
            listener?.onCancel2()

            // The star shows the state after the listener has toggled the favorite
            (findCachedView(ViewIds.favorite_star_button) as ImageView).setImageDrawable(
                if (!isFavorite) context.getDrawable(R.drawable.ic_ui_favorite) else context.getDrawable(R.drawable.ic_ui_no_favorite)
            )
        }
    }

    /**
     * Read on each access; when the context is not an AppCompatActivity, or it has no support
     * action bar, this is null and every action bar call in the class is skipped.
     */
    private val actionBar: ActionBar?
        get() {
            val activity = context as? AppCompatActivity
            return activity?.supportActionBar
        }

    fun getListener(): DocutainDocumentView.DocutainListener? = listener

    /**
     * Hides the home icon but shows the up arrow, then shows the bar and this view; each screen
     * method calls it before setting its own title.
     */
    override fun show() {
        actionBar?.setDisplayShowHomeEnabled(false)
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.show()
        visibility = VISIBLE
    }

    override fun hide() {
        // GONE, so the hidden view takes no layout space; the action bar is left as show set it.
        visibility = GONE
    }

    /**
     * The done button and the holder are shown as opposites, and the holder gets a click listener
     * only when available is true; a later false hides the holder but leaves that listener
     * attached.
     */
    override fun setDocutainButtonAvailability(available: Boolean) {
        if (available) {
            (findCachedView(ViewIds.docutain_holder) as LinearLayout).setOnClickListener { listener?.onConfirm2() }
        }

        (findCachedView(ViewIds.payment_auth_done) as Button).setVisible(!available)
        (findCachedView(ViewIds.docutain_holder) as LinearLayout).setVisible(available)
    }

    /**
     * Shows the failure screen: icon, title, description and the review button become visible,
     * while the progress bar is stopped and hidden and the favorite and done-button rows are
     * hidden.
     */
    override fun setErrorView(paymentDirection: PaymentViewModel.PaymentDirection) {
        (findCachedView(ViewIds.status_icon) as ImageView).setVisible(true)
        (findCachedView(ViewIds.status_icon) as ImageView).setImageResource(R.drawable.ic_error_big)
        (findCachedView(ViewIds.status_title) as TextView).setVisible(true)
        (findCachedView(ViewIds.status_title) as TextView).setText(R.string.payment_authorization_failure)
        (findCachedView(ViewIds.status_description) as TextView).setVisible(true)
        (findCachedView(ViewIds.status_description) as TextView).text = when (paymentDirection) {
            // Credit failures use an Android string resource and direct debits a LocalizedStrings
            // text; the when is an expression without else, so it must cover every
            // PaymentDirection value.
            PaymentViewModel.PaymentDirection.Credit -> {
                resources.getString(R.string.payment_authorization_failure_info)
            }

            PaymentViewModel.PaymentDirection.DirectDebit -> {
                LocalizedStrings.DirectDebitStrings.failureInfo()
            }
        }
        (findCachedView(ViewIds.payment_auth_review) as Button).setVisible(true)
        (findCachedView(ViewIds.progress_bar) as ProgressBar).isIndeterminate = false
        (findCachedView(ViewIds.progress_bar) as ProgressBar).setVisible(false)
        (findCachedView(ViewIds.favorite_holder) as LinearLayout).setVisible(false)
        (findCachedView(ViewIds.auth_done_button_layout) as LinearLayout).setVisible(false)
        show()
        // Set after show, so the bar shows the failure title.
        actionBar?.setTitle(R.string.payment_authorization_failure)
    }

    override fun setListener(listener: DocutainDocumentView.DocutainListener?) {
        this.listener = listener
    }

    /**
     * Shows the processing screen: only the title and a spinning progress bar stay visible, while
     * the icon, description, review button, favorite row and done-button row are hidden.
     */
    override fun refresh() {
        (findCachedView(ViewIds.status_icon) as ImageView).setVisible(false)
        (findCachedView(ViewIds.status_title) as TextView).setText(R.string.payment_authorization_processing)
        (findCachedView(ViewIds.status_title) as TextView).setVisible(true)
        (findCachedView(ViewIds.status_description) as TextView).setVisible(false)
        (findCachedView(ViewIds.auth_done_button_layout) as LinearLayout).setVisible(false)
        (findCachedView(ViewIds.payment_auth_review) as Button).setVisible(false)
        (findCachedView(ViewIds.progress_bar) as ProgressBar).setVisible(true)
        (findCachedView(ViewIds.progress_bar) as ProgressBar).isIndeterminate = true
        (findCachedView(ViewIds.favorite_holder) as LinearLayout).setVisible(false)
        (findCachedView(ViewIds.auth_done_button_layout) as LinearLayout).setVisible(false)
        show()
        // Title is set after show, as on the other two screens.
        actionBar?.setTitle(R.string.payment_authorization_payment_view_title)
    }

    /**
     * Builds the success screen from the payment and the account, and records the recipient for
     * the star button.
     */
    override fun showDocument(paymentViewModel: PaymentViewModel, isSuccess: Boolean, account: Account?) {
        val amount = paymentViewModel.transferAmount
        // A null account gives an empty name and an empty currency, so the texts still format,
        // with an empty name and formatAmount given an empty currency.
        val recipientName = account?.name ?: ""
        val recipientCurrency = account?.currency ?: ""
        val paymentPartnerName =
            paymentViewModel.paymentPartner.ownerName
        // A null execution date falls back to now; the future-date checks below compare it with a
        // Date made later, so it is never after it and the plain success text is picked.
        val date = paymentViewModel.executionDate ?: Date()
        val paymentType = paymentViewModel.paymentType
        // With ==, a null expectedTransactionType counts as not a standing order.
        val isStandingOrder =
            paymentViewModel.expectedTransactionType ==ExpectedTransactionType.STANDING_ORDER
        val favoriteRecipient = paymentViewModel.paymentPartner
        val creditType = paymentViewModel.paymentDirection
        (findCachedView(ViewIds.status_icon) as ImageView).setVisible(true)
        (findCachedView(ViewIds.status_icon) as ImageView).setImageResource(R.drawable.ic_success)
        (findCachedView(ViewIds.status_title) as TextView).setVisible(true)
        (findCachedView(ViewIds.status_title) as TextView).setText(R.string.payment_authorization_success)
        (findCachedView(ViewIds.status_description) as TextView).setVisible(true)
        (findCachedView(ViewIds.progress_bar) as ProgressBar).isIndeterminate = false
        (findCachedView(ViewIds.progress_bar) as ProgressBar).setVisible(false)
        (findCachedView(ViewIds.favorite_holder) as LinearLayout).setVisible(true)
        (findCachedView(ViewIds.auth_done_button_layout) as LinearLayout).setVisible(true)
        (findCachedView(ViewIds.payment_auth_add_template) as Button).setVisible(
            paymentViewModel.isSendCredit
        )
        (findCachedView(ViewIds.payment_auth_add_template) as Button).isEnabled = isSuccess

        (findCachedView(ViewIds.status_description) as TextView).text = when (creditType) {
            // Credit texts pass amount, partner name, then account name, plus the date for future
            // payments; the direct debit texts below pass the account name before the partner
            // name.
            PaymentViewModel.PaymentDirection.Credit -> {
                // DELETE and EDIT get their own texts whatever the date; every other type goes on
                // to the date checks.
                when (paymentType) {
                    PaymentViewModel.PaymentType.DELETE -> resources.getString(
                        R.string.payment_authorization_success_delete_info,
                        amount.formatAmount(recipientCurrency),
                        paymentPartnerName,
                        recipientName
                    )

                    PaymentViewModel.PaymentType.EDIT -> resources.getString(
                        R.string.payment_authorization_success_edit_info,
                        amount.formatAmount(recipientCurrency),
                        paymentPartnerName,
                        recipientName
                    )

                    else -> if (isStandingOrder && date > Date()) {
                        // Example: a standing order dated tomorrow gets this text with the
                        // formatted date, a one-off payment dated tomorrow gets the scheduled
                        // text, and any date of today or earlier gets the plain success text.
                        resources.getString(
                            R.string.payment_authorization_success_standing_order_info,
                            amount.formatAmount(recipientCurrency),
                            paymentPartnerName,
                            recipientName,
                            UiFormatter.formatTransactionDate(date)
                        )
                    } else if (!isStandingOrder && date > Date()) {
                        resources.getString(
                            R.string.payment_authorization_success_scheduled_info,
                            amount.formatAmount(recipientCurrency),
                            paymentPartnerName,
                            recipientName,
                            UiFormatter.formatTransactionDate(date)
                        )
                    } else {
                        resources.getString(
                            R.string.payment_authorization_success_info,
                            amount.formatAmount(recipientCurrency),
                            paymentPartnerName,
                            recipientName
                        )
                    }
                }
            }

            PaymentViewModel.PaymentDirection.DirectDebit -> {
                // This when is an expression without else, so SEND, DELETE and EDIT must cover
                // every PaymentType value.
                when (paymentType) {
                    PaymentViewModel.PaymentType.SEND -> LocalizedStrings.DirectDebitStrings.createSuccess(
                        amount.formatAmount(recipientCurrency),
                        recipientName,
                        paymentPartnerName
                    )

                    PaymentViewModel.PaymentType.DELETE -> LocalizedStrings.DirectDebitStrings.deleteSuccess(
                        amount.formatAmount(recipientCurrency),
                        recipientName,
                        paymentPartnerName
                    )

                    PaymentViewModel.PaymentType.EDIT -> LocalizedStrings.DirectDebitStrings.editSuccess(
                        amount.formatAmount(recipientCurrency),
                        recipientName,
                        paymentPartnerName
                    )
                }
            }
        }
        (findCachedView(ViewIds.payment_auth_done) as Button).setVisible(true)
        (findCachedView(ViewIds.payment_auth_review) as Button).setVisible(false)

        (findCachedView(ViewIds.favorite_star_button) as ImageView).setImageDrawable(
            if (favoriteRecipient.isFavorite()) context.getDrawable(R.drawable.ic_ui_favorite) else context.getDrawable(
                R.drawable.ic_ui_no_favorite
            )
        )
        (findCachedView(ViewIds.favorite_info_text) as TextView).setText(
            if (favoriteRecipient.isFavorite()) R.string.NewPayment_Authorization_ProgressSuccess_RemoveFavoriteInfo_Text
            else R.string.NewPayment_Authorization_ProgressSuccess_AddFavoriteInfo_Text
        )
        // Stored after the star icon and info text are set from the same recipient, so the next
        // star click starts from the state shown here.
        favoriteItem = favoriteRecipient

        val starButton = findCachedView(ViewIds.favorite_star_button) as ImageView

        show()
        // Title is set after show, as on the other two screens.
        actionBar?.setTitle(R.string.payment_authorization_success)
    }

    // Looks each view up once and keeps it by id
    fun findCachedView(viewId: Int): View? {
        // The map is created on first use, which is during init.
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        // A stored null counts as missing, so an id that is not in the layout is searched again on
        // every call.
        var view = viewCache!![viewId]

        if (view == null) {
            // Searches this view's own hierarchy, and the result is stored even when it is null.
            view = findViewById(viewId)
            viewCache!![viewId] = view
        }

        // Callers cast the result with as, so a null result makes the cast throw.
        return view
    }
}
