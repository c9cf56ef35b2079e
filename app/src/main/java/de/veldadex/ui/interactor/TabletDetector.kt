/*
 * Decides whether the tablet layout is used: it needs a tablet-sized screen and the router value
 * of the new financial counter layout flag.
 */
package de.veldadex.ui.interactor

import android.content.Context
import app.di.core.FeatureFlags
import app.format.token.UiFormatter
import com.norvonor.veldadex.android.R
import de.veldadex.kernel.BankingKernelProvider
import de.veldadex.util.configuration.CoreConfigAccessor

class TabletDetector(private val context: Context) {

    // Returns null while the banking kernel is not initialized.
    private fun readTabletFlag(): Boolean? {
        // The screen counts as a tablet only if its height and width in dp reach the configured
        // minimums and the isTablet resource is true. For example, 800 by 1280 against minimums of
        // 600 by 600 passes when the resource is true.
        if (BankingKernelProvider.isInitialized()) {
            val screenHeight = UiFormatter.screenHeightDp.toInt()
            val screenWidth = UiFormatter.screenWidthDp.toInt()

            val bankingAPI = BankingKernelProvider.bankingAPI
            val coreConfigAccessor = CoreConfigAccessor(bankingAPI)

            val tabletMinimumSize = coreConfigAccessor.getTabletMinimumRequirementSize()
            val minimumTabletHeight = tabletMinimumSize["height"].asInt
            val minimumTabletWidth = tabletMinimumSize["width"].asInt
            return screenHeight >= minimumTabletHeight &&
                    screenWidth >= minimumTabletWidth &&
                    context.resources.getBoolean(R.bool.isTablet)
        }
        return null
    }

    val isTablet: Boolean
        get() = readTabletFlag() ?: true && FeatureFlags.NEW_FINANCIAL_COUNTER_LAYOUT.router
}
