package app.common.core

/**
 * Developer overrides that the feature gate and the bank news read: whether the demo bank ("AA/Demo") is exempt from
 * the paywall for its banking features, and bank IDs that replace an account's own when its news is looked up.
 * Nothing in the app sets them yet, so the demo bank is not exempt and no bank ID is replaced.
 */
object Settings {
    @Volatile
    var demoBankEnabled: Boolean = false

    @Volatile
    var bankIdOverride: String? = null

    @Volatile
    var secondaryBankIdOverride: String? = null

    fun isDemoBankEnabled(): Boolean = demoBankEnabled

    fun bankId(): String? = bankIdOverride

    fun secondaryBankId(): String? = secondaryBankIdOverride
}
