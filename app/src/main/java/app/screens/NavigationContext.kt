/*
 * Declares the navigation context that screens are opened with. Each nested provider interface
 * contributes one property: a request code, flags, a history of pairs with bundles, or a boolean.
 * The composite interfaces combine these providers so that a context type states which of them it
 * offers.
 */
package app.screens

import android.os.Bundle

interface NavigationContext {
    val host: ActivityHost?

    val screen: ActivityHost?

    interface IntegerSource {
        val requestCode: Int?
    }

    interface IdProvider {
        val flags: Int?
    }

    interface PairListProvider {
        val history: List<Pair<Any, Bundle>>
    }

    interface FlagProvider {
        val isFlagSet: Boolean
    }

    interface EnabledFlagProvider {
        val fullStateEnabled: Boolean
    }

    /**
     * This composite has no history, flags or isFlagSet, unlike the full and filter variants.
     */
    interface SimpleNavigationContext : NavigationContext, IntegerSource, EnabledFlagProvider
    interface FullNavigationContext : NavigationContext, IntegerSource, FlagProvider, PairListProvider, IdProvider,
        EnabledFlagProvider

    interface CategoryNavigationContext : NavigationContext, IntegerSource, FlagProvider, PairListProvider, IdProvider
    interface FilterNavigationContext : NavigationContext, IntegerSource, FlagProvider, PairListProvider, IdProvider,
        EnabledFlagProvider
}
