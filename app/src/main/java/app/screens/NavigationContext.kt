package app.screens

import android.os.Bundle

/**
 * Every context supplies both a top and a bottom activity host.
 */
interface NavigationContext {
    fun getTopNavigation(): ActivityHost

    fun getBottomNavigation(): ActivityHost

    interface IntegerSource {
        fun getRequestCode(): Int?
    }

    interface IdProvider {
        fun getIconResId(): Int?
    }

    interface PairListProvider {
        fun getArgumentPairs(): List<Pair<Any, Bundle?>>
    }

    interface FlagProvider {
        fun isFlagSet(): Boolean
    }

    interface EnabledFlagProvider {
        fun isStateEnabled(): Boolean
    }

    /**
     * Each variant combines the base context with only the capabilities its screens need.
     */
    interface SimpleNavigationContext : NavigationContext, IntegerSource, EnabledFlagProvider
    interface FullNavigationContext : NavigationContext, IntegerSource, FlagProvider, PairListProvider, IdProvider,
        EnabledFlagProvider

    interface CategoryNavigationContext : NavigationContext, IntegerSource, FlagProvider, PairListProvider, IdProvider
    interface FilterNavigationContext : NavigationContext, IntegerSource, FlagProvider, PairListProvider, IdProvider,
        EnabledFlagProvider
}
