/*
 * Shows one of two widget demos, chosen by an intent extra: paywall title text views in small and
 * large variants with and without icons, or product group views in detailed and simple modes.
 * createIntent stores the enum ordinal, and onCreate compares it against the paywall ordinal to
 * run the matching setup. That setup sets its own layout and fills the views with fixed sample
 * data.
 */
package com.norvonor.veldadex.android.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.kernel.licensing.PaywallTitleText
import de.veldadex.ui.widget.subscriptions.PaywallTitleTextView
import de.veldadex.ui.widget.subscriptions.ProductGroupView

class TestComponentsActivity : ProtectedActivity() {

    companion object {

        fun createIntent(
                context: Context,
                testComponentsType: ComponentType): Intent {
            val intent = Intent(context, TestComponentsActivity::class.java)
            // Only the ordinal travels in the intent, so matching it relies on the enum's
            // declaration order.
            intent.putExtra("TEST_TYPE", testComponentsType.ordinal)
            return intent
        }

        enum class ComponentType {
            TEST_PAYWALL_TITLE_TEXT_COMPONENT, TEST_PRODUCT_GROUP_COMPONENT
        }

    }

    private var disposable: io.reactivex.disposables.CompositeDisposable? = null

    /**
     * Each of the four views gets a Small or Large type and a body that repeats a phrase many
     * times. One title is long enough to wrap, so the layout of long content can be checked.
     */
    private fun setupFab() {
        setContentView(R.layout.activity_test_component_paywalltitletext)
        val fab1: PaywallTitleTextView = findViewById(ViewIds.small_view_type_with_icon)
        fab1.viewType = PaywallTitleTextView.ViewType.Small
        fab1.paywallTitleText = PaywallTitleText(
                "Small with icon", "This is a small with icon. Some large text Some large text Some large text Some large text Some large text Some large text Some large text Some large text Some large text Some large text", "default")

        val fab2: PaywallTitleTextView = findViewById(ViewIds.small_view_type_without_icon)
        fab2.viewType = PaywallTitleTextView.ViewType.Small
        fab2.paywallTitleText = PaywallTitleText("Small without icon", "This is a small without icon. Some large text Some large text Some large text Some large text Some large text Some large text Some large text Some large text Some large text Some large text","" )


        val fab3: PaywallTitleTextView = findViewById(ViewIds.large_view_type_with_icon)
        fab3.viewType = PaywallTitleTextView.ViewType.Large
        fab3.paywallTitleText = PaywallTitleText("Large with icon and very long title that needs to be wrapped", "This is a large with icon. Some large text Some large text Some large text Some large text Some large text Some large text Some large text Some large text Some large text Some large text", "default")

        val fab4: PaywallTitleTextView = findViewById(ViewIds.large_view_type_without_icon)
        fab4.viewType = PaywallTitleTextView.ViewType.Large
        fab4.paywallTitleText = PaywallTitleText("Large without icon", "This is a large without icon. Some large text Some large text Some large text Some large text Some large text Some large text Some large text Some large text Some large text Some large text", "")
    }

    private fun setupProductGroupTest() {
        setContentView(R.layout.activity_test_component_productgroup)
        // licenseHandler is read only after inject(this).
        Application.component.inject(this)
        // At least two product groups are needed, since indices 0 and 1 are read below; with
        // fewer, an IndexOutOfBoundsException is thrown.
        val productGroups = licenseHandler.allProductGroups()
        val tierOnPricesAndDescription = ArrayList<String>()
        tierOnPricesAndDescription.add("0.59")
        tierOnPricesAndDescription.add("0.99")
        val fabDetailed: ProductGroupView = findViewById(ViewIds.test_product_group_item_detailed)
        // The detailed view gets two price strings and a description text, while the simple view
        // below gets an empty list and empty text.
        fabDetailed.productGroupData =  Triple(productGroups[0], Pair(tierOnPricesAndDescription, "EUR 0.59 per month.\n" +
                "Cancellable monthly"), ProductGroupView.DisplayMode.DETAILED);

        val fabSimple: ProductGroupView = findViewById(ViewIds.test_product_group_item_simple)
        fabSimple.productGroupData = Triple(productGroups[1], Pair(ArrayList<String>(), ""), ProductGroupView.DisplayMode.SIMPLE);
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra defaults to the paywall demo. Any other value, such as ordinal 1 for
        // TEST_PRODUCT_GROUP_COMPONENT, selects the product group demo.
        val type = intent.getIntExtra("TEST_TYPE", ComponentType.TEST_PAYWALL_TITLE_TEXT_COMPONENT.ordinal)
        if (type == ComponentType.TEST_PAYWALL_TITLE_TEXT_COMPONENT.ordinal) {
            setupFab()
        } else {
            setupProductGroupTest()
        }
    }

    override fun onDestroy() {
        // Disposes the composite only when one exists and is not yet disposed, and does so before
        // the base teardown.
        if (disposable != null) {
            if (!disposable!!.isDisposed) {
                disposable!!.dispose()
            }
        }
        super.onDestroy()
    }
}
