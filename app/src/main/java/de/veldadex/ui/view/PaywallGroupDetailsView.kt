/*
 * Shows one paywall product group as a group card, a selectable product list, small-print lines, a
 * terms-and-privacy paragraph with tappable links, and restore and buy buttons.
 * setPaywallGroupDetailsAndSKUList stores the details paired with the SKU list and runs every
 * binder, each of which reads only that stored pair. User actions leave through one
 * PaywallProductListener, which the products adapter shares. showProduct mirrors the current
 * selection on the buy button, and showMessage reports errors in a modal dialog.
 */
package de.veldadex.ui.view

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.setVisible
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.billing.sku.SkuDetails2
import de.veldadex.kernel.licensing.PaywallGroupDetails
import de.veldadex.kernel.licensing.PaywallProduct
import de.veldadex.kernel.licensing.Product
import de.veldadex.kernel.licensing.ProductGroup
import de.veldadex.ui.widget.subscriptions.ProductGroupView
import de.veldadex.util.LocalizedStrings

class PaywallGroupDetailsView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), PaywallProductsView {

  /**
   * Placeholder built from empty values, so the getter and binders have a pair to read until
   * setPaywallGroupDetailsAndSKUList replaces it.
   */
  private var detailsAndSkuList: Pair<PaywallGroupDetails, List<SkuDetails2>> = Pair(PaywallGroupDetails("", ProductGroup("", "", "", "", "", "", "", "", ArrayList<Product>()),
                                       ArrayList(), "", ArrayList(), "", "", "", "",
                                        "", "", ""), ArrayList<SkuDetails2>())

  private val productsAdapter = PaywallProductAdapter()
  private val smallPrintsAdapter = PaywallTitleAdapter()

  private var listener: PaywallProductsView.PaywallProductListener? = null

  init {
    LayoutInflater.from(context).inflate(R.layout.paywall_group_details_view, this, true)

    // Stable ids are switched on here, before the setup methods attach these adapters, because
    // RecyclerView refuses this change once an adapter has observers.
    productsAdapter.setHasStableIds(true)
    smallPrintsAdapter.setHasStableIds(true)
  }

  /**
   * A non-null product enables the buy button with its normal background, while null disables it
   * and swaps in the disabled drawable.
   */
  override fun showProduct(product: PaywallProduct?) {
    productsAdapter.selectedProduct = product

    if (product != null) {
      findViewById<Button>(ViewIds.paywall_group_details_view_buy_button).isEnabled = true
      findViewById<Button>(ViewIds.paywall_group_details_view_buy_button).setBackgroundResource(R.drawable.app_button)
    }
    else {
      findViewById<Button>(ViewIds.paywall_group_details_view_buy_button).isEnabled = false
      findViewById<Button>(ViewIds.paywall_group_details_view_buy_button).setBackgroundResource(R.drawable.app_button_disabled)      
    }    
  }

  override fun show() {
    setVisible(this, true)
  }

  /**
   * Attaches the layout manager and adapter, then gives the adapter the group's products and the
   * SKU list as its billing options.
   */
  fun setupProductsList() {
    findViewById<RecyclerView>(ViewIds.paywall_group_details_view_products_list).setHasFixedSize(true)
    findViewById<RecyclerView>(ViewIds.paywall_group_details_view_products_list).layoutManager = LinearLayoutManager(context)
    findViewById<RecyclerView>(ViewIds.paywall_group_details_view_products_list).adapter = productsAdapter

    val products = detailsAndSkuList.first.products
    productsAdapter.products = products
    productsAdapter.billingOptions = detailsAndSkuList.second
  }

  fun getListener(): PaywallProductsView.PaywallProductListener? = listener

  fun getPaywallGroupDetailsAndSKUList(): Pair<PaywallGroupDetails, List<SkuDetails2>> = detailsAndSkuList

  /**
   * The card shows the group in SIMPLE mode, with an empty list and an empty string as the middle
   * pair of the triple.
   */
  fun bindProductGroupCard() {
    val productGroup = detailsAndSkuList.first.group

    findViewById<ProductGroupView>(ViewIds.paywall_group_details_view_product_group_card).productGroupData = (Triple(productGroup,
                                                                                                                    Pair(ArrayList<String>(), ""),
                                                                                                                    ProductGroupView.DisplayMode.SIMPLE))
  }

  override fun hide() {
    setVisible(this, false)
  }

  /**
   * The click lambdas read listener at tap time, so a listener set after binding is still reached,
   * and with none a tap does nothing.
   */
  fun bindButtons() {
    findViewById<Button>(ViewIds.paywall_group_details_view_restore_button).setText(detailsAndSkuList.first.restore)
    findViewById<Button>(ViewIds.paywall_group_details_view_buy_button).setText(detailsAndSkuList.first.buy)

    findViewById<Button>(ViewIds.paywall_group_details_view_restore_button).setOnClickListener { listener?.onRestoreClicked() }
    findViewById<Button>(ViewIds.paywall_group_details_view_buy_button).setOnClickListener { listener?.onPurchaseClicked() }
  }

  fun setupSmallPrints() {
    findViewById<TextView>(ViewIds.paywall_group_details_view_small_print_list_title).text = detailsAndSkuList.first.smallPrintTitle

    findViewById<RecyclerView>(ViewIds.paywall_group_details_view_small_print_list).setHasFixedSize(true)
    findViewById<RecyclerView>(ViewIds.paywall_group_details_view_small_print_list).layoutManager = LinearLayoutManager(context)
    findViewById<RecyclerView>(ViewIds.paywall_group_details_view_small_print_list).adapter = smallPrintsAdapter

    val smallPrints = detailsAndSkuList.first.smallPrints
    smallPrintsAdapter.setTitles(smallPrints)
  }

  /**
   * Links only the first occurrence of each link text, since indexOf finds the earliest match.
   * Both spans go on one SpannableString. For example, with the text "Read Terms or Privacy",
   * "Terms" spans 5 to 10 and "Privacy" spans 14 to 21.
   */
  fun setupTermsAndPrivacy() {

    val text = detailsAndSkuList.first.termsAndPrivacyText
    val spannable = SpannableString(detailsAndSkuList.first.termsAndPrivacyText)

    val termsSpan = object : ClickableSpan() {
      override fun onClick(widget: View) {
        listener?.onTermsClicked()
      }
    }

    val privacySpan = object : ClickableSpan() {
      override fun onClick(widget: View) {
        listener?.onPrivacyClicked()
      }
    }

    val termsIndex = text.indexOf(detailsAndSkuList.first.termsLinkText)
    val privacyIndex = text.indexOf(detailsAndSkuList.first.privacyLinkText)

    // Without a terms link in the text, show it as plain text
    if (termsIndex < 0) {
      // The privacy branch below can still replace this plain text with the spannable.
      findViewById<TextView>(ViewIds.paywall_group_details_view_terms_and_privacy_text).text = text

    } else {
      // The end index is the start plus the link text length. EXCLUSIVE_EXCLUSIVE stops the span
      // from growing when text is inserted at its edges.
      spannable.setSpan(termsSpan, text.indexOf(detailsAndSkuList.first.termsLinkText), text.indexOf(detailsAndSkuList.first.termsLinkText) + detailsAndSkuList.first.termsLinkText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

      // Set the new text
      findViewById<TextView>(ViewIds.paywall_group_details_view_terms_and_privacy_text).text = spannable
      // Without LinkMovementMethod, taps never reach a ClickableSpan's onClick.
      findViewById<TextView>(ViewIds.paywall_group_details_view_terms_and_privacy_text).movementMethod = LinkMovementMethod.getInstance()
      findViewById<TextView>(ViewIds.paywall_group_details_view_terms_and_privacy_text).highlightColor = ContextCompat.getColor(context, R.color.cobalt)
    }

    // This runs even when no terms link was found, so the text, movement method and highlight are
    // set again here.
    if (privacyIndex >= 0) {
      // Set the span
      spannable.setSpan(privacySpan, text.indexOf(detailsAndSkuList.first.privacyLinkText), text.indexOf(detailsAndSkuList.first.privacyLinkText) + detailsAndSkuList.first.privacyLinkText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

      // Set the new text
      findViewById<TextView>(ViewIds.paywall_group_details_view_terms_and_privacy_text).text = spannable
      findViewById<TextView>(ViewIds.paywall_group_details_view_terms_and_privacy_text).movementMethod = LinkMovementMethod.getInstance()
      findViewById<TextView>(ViewIds.paywall_group_details_view_terms_and_privacy_text).highlightColor = ContextCompat.getColor(context, R.color.cobalt)
    }
  }

  /**
   * Also handed to the products adapter, so product row events reach the same listener.
   */
  override fun setListener(listener: PaywallProductsView.PaywallProductListener?) {
    this.listener = listener
    productsAdapter.listener = listener
  }

  /**
   * The pair must be stored first, because each binder reads detailsAndSkuList instead of taking
   * arguments.
   */
  override fun setPaywallGroupDetailsAndSKUList(value: Pair<PaywallGroupDetails, List<SkuDetails2>>) {
    detailsAndSkuList = value

    bindProductGroupCard()
    setupProductsList()
    setupSmallPrints()
    setupTermsAndPrivacy()
    bindButtons()
  }

  /**
   * Because setCancelable(false) blocks back-press and outside-touch dismissal, only OK closes
   * this dialog.
   */
  override fun showMessage(message: String?) {
    val alertDialogBuilder = AlertDialog.Builder(context)

    alertDialogBuilder.setTitle(LocalizedStrings.GenericStrings.instance.error())
    alertDialogBuilder.setMessage(message)

    alertDialogBuilder.setPositiveButton(LocalizedStrings.GenericStrings.instance.ok(),
                                         PaywallGroupDetailsDismissListener)
    alertDialogBuilder.setCancelable(false)
    alertDialogBuilder.create().show()
  }
}
