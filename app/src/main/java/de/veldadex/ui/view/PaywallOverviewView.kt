/*
 * Shows the paywall overview as an optional fairness hint, a list of product groups and a titled
 * feature list. setPaywallOverviewAndPricesList stores the overview paired with the per-group
 * triples and then rebinds the hint, groups and features from that stored pair. One
 * PaywallOverviewListener is kept here and shared with the groups adapter, so group taps go to it.
 * showError reports failures in a dialog that only its OK button closes.
 */
package de.veldadex.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.setVisible
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.kernel.licensing.PaywallOverview
import de.veldadex.ui.widget.subscriptions.PaywallTitleTextView
import de.veldadex.util.LocalizedStrings

class PaywallOverviewView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), PaywallOverviewView2 {

  /**
   * Placeholder of empty values and a null hint, so the getter and binders have a pair to read
   * before the first real value arrives.
   */
  private var detailsAndPrices: Pair<PaywallOverview, ArrayList<Triple<String, ArrayList<String>, String>>> = Pair(
    PaywallOverview("", null, ArrayList(), "",
                    "", "", "", "", ArrayList()), ArrayList())

  private val groupsAdapter = ProductGroupAdapter()
  private val featuresAdapter = PaywallTitleAdapter()

  private var listener: PaywallOverviewView2.PaywallOverviewListener? = null

  init {
    LayoutInflater.from(context).inflate(R.layout.paywall_overview_view, this, true)

    // Set before the setup methods attach the adapters, because RecyclerView refuses this change
    // once an adapter has observers.
    groupsAdapter.setHasStableIds(true)
    featuresAdapter.setHasStableIds(true)
  }

  override fun showError(message: String?) {
    val alertDialogBuilder = AlertDialog.Builder(context)

    alertDialogBuilder.setTitle(LocalizedStrings.GenericStrings.instance.error())
    alertDialogBuilder.setMessage(message)

    alertDialogBuilder.setPositiveButton(LocalizedStrings.GenericStrings.instance.ok(),
                                         PaywallOverviewDismissListener)
    // Back-press and outside touches cannot close the dialog, so PaywallOverviewDismissListener on
    // OK is the only way out.
    alertDialogBuilder.setCancelable(false)
    alertDialogBuilder.create().show()
  }

  override fun show() {
    setVisible(this, true)
  }

  /**
   * The adapter receives the triples list as groupItems and the overview's availableGroups as
   * productGroups, both taken from the stored pair.
   */
  fun setupGroupsList() {
    findViewById<RecyclerView>(ViewIds.paywall_overview_view_available_groups_list).setHasFixedSize(true)
    findViewById<RecyclerView>(ViewIds.paywall_overview_view_available_groups_list).layoutManager = LinearLayoutManager(context)
    findViewById<RecyclerView>(ViewIds.paywall_overview_view_available_groups_list).adapter = groupsAdapter

    groupsAdapter.groupItems = detailsAndPrices.second

    val groups = detailsAndPrices.first.availableGroups
    groupsAdapter.productGroups = groups
  }

  fun getListener(): PaywallOverviewView2.PaywallOverviewListener? = listener

  fun getPaywallOverviewAndPricesList(): Pair<PaywallOverview, ArrayList<Triple<String, ArrayList<String>, String>>> = detailsAndPrices

  /**
   * A null hint hides the view rather than leaving it as it was, so rebinding with no hint clears
   * one shown earlier.
   */
  fun bindFairnessHint() {
    if (detailsAndPrices.first.fairnessHint != null) {
      findViewById<PaywallTitleTextView>(ViewIds.paywall_overview_view_fairness_hint).viewType = PaywallTitleTextView.ViewType.Large
      findViewById<PaywallTitleTextView>(ViewIds.paywall_overview_view_fairness_hint).paywallTitleText = detailsAndPrices.first.fairnessHint!!

      setVisible(findViewById<PaywallTitleTextView>(ViewIds.paywall_overview_view_fairness_hint), true)

    } else {
      setVisible(findViewById<PaywallTitleTextView>(ViewIds.paywall_overview_view_fairness_hint), false)
    }
  }

  override fun hide() {
    setVisible(this, false)
  }

  fun setupFeaturesList() {
    findViewById<TextView>(ViewIds.paywall_overview_view_feature_list_title).text = detailsAndPrices.first.featureListTitle

    findViewById<RecyclerView>(ViewIds.paywall_overview_view_features_list).setHasFixedSize(true)
    findViewById<RecyclerView>(ViewIds.paywall_overview_view_features_list).layoutManager = LinearLayoutManager(context)
    findViewById<RecyclerView>(ViewIds.paywall_overview_view_features_list).adapter = featuresAdapter

    val features = detailsAndPrices.first.features
    featuresAdapter.setTitles(features)
  }

  /**
   * Also handed to the groups adapter, so group taps reach the same listener.
   */
  override fun setListener(listener: PaywallOverviewView2.PaywallOverviewListener?) {
    this.listener = listener
    groupsAdapter.listener = listener
  }

  /**
   * The pair is stored before the binders run, because each of them reads detailsAndPrices.
   */
  override fun setPaywallOverviewAndPricesList(value: Pair<PaywallOverview, ArrayList<Triple<String, ArrayList<String>, String>>>) {
    detailsAndPrices = value

    bindFairnessHint()
    setupGroupsList()
    setupFeaturesList()
  }

}
