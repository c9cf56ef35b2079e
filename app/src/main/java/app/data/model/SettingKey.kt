/*
 * Defines the known settings as enum constants. Each constant fixes three things: the key text it
 * is stored under, whether it belongs to all devices or to one, and a prebuilt default Setting.
 * Each default is built with apply. It copies raw into key, records the value type through
 * ValueType's rawValue, and fills only the one value field that matches that type. Code holding a
 * constant reads raw to address the setting, checks scope or local to decide where it belongs, and
 * reads default for its starting value.
 */
package app.data.model

import app.account.offline.copyElement

/**
 * Every constant must override raw and scope, since both are abstract. In practice each one also
 * overrides default. When adding a constant, keep its typeRaw and its filled value field in
 * agreement: a BOOL entry sets boolValue, a STRING entry sets strValue and a DOUBLE entry sets
 * doubleValue. No two constants here share a raw value, and a duplicate would give two constants
 * the same key text.
 */
enum class SettingKey {
    AutomaticTaggingEnabled {
        // Here the key text is the constant name with a lower-case first letter. Other entries do
        // not follow that pattern, so always go through raw rather than deriving the key from the
        // name.
        override val raw = "automaticTaggingEnabled"
        override val scope = SettingScope.Global
        // This default is an overriding val with an initializer. The Setting is therefore built
        // once, when the constant is initialized, and every read returns that same object.
        // Changing its fields would change the default seen by every later reader.
        override val default = Setting().apply {
            key = raw
            typeRaw = ValueType.BOOL.rawValue
            boolValue = true
        }
    },
    GeneralShouldAutoRefreshBool {
        override val raw = "generalShouldAutoRefreshBool"
        // This is one of the four Device-scoped entries, so local is true for it. The other three
        // are DeviceSpecificMigrationVersion, DisplaySettingsForTransactionCell and
        // IsDetailedAccountDisplayModeEnabled.
        override val scope = SettingScope.Device
        override val default = Setting().apply {
            key = raw
            typeRaw = ValueType.BOOL.rawValue
            boolValue = true
        }
    },
    UsedAppVersions {
        // The key text starts with a capital letter, unlike most keys in this enum. It is used
        // exactly as written.
        override val raw = "UsedAppVersions"
        override val scope = SettingScope.Global
        override val default = Setting().apply {
            key = raw
            typeRaw = ValueType.STRING.rawValue
            strValue = ""
        }
    },
    AutomaticTaggingAppliedInitially {
        // The key text reads "automaticTags…Bool" while the constant name reads
        // "AutomaticTagging…". Only raw is copied into key, so renaming the constant leaves the
        // stored key unchanged, while editing this string changes it.
        override val raw = "automaticTagsAppliedInitiallyBool"
        override val scope = SettingScope.Global
        override val default = Setting().apply {
            key = raw
            typeRaw = ValueType.BOOL.rawValue
            boolValue = false
        }
    },
    AutoTaggingTipShownBool {
        // The key text lacks the Bool suffix that the constant name carries.
        override val raw = "AutoTaggingTipShown"
        override val scope = SettingScope.Global
        override val default = Setting().apply {
            key = raw
            typeRaw = ValueType.BOOL.rawValue
            boolValue = false
        }
    },
    FinancialPlanTipLastTimestamp {
        // The key text drops the word Tip that appears in the constant name. The value is a DOUBLE
        // that starts at 0.0.
        override val raw = "FinancialPlanLastTimestamp"
        override val scope = SettingScope.Global
        override val default = Setting().apply {
            key = raw
            typeRaw = ValueType.DOUBLE.rawValue
            doubleValue = 0.0
        }
    },
    FirstComparableFinancialPlanTipShownBool {
        override val raw = "FirstComparableFinancialPlanTipShownBool"
        override val scope = SettingScope.Global
        override val default = Setting().apply {
            key = raw
            typeRaw = ValueType.BOOL.rawValue
            boolValue = false
        }
    },
    FinancialPlanReminderEnabledBool {
        override val raw = "financialPlanReminderEnabledBool"
        override val scope = SettingScope.Global
        override val default = Setting().apply {
            key = raw
            typeRaw = ValueType.BOOL.rawValue
            boolValue = true
        }
    },
    GlobalMigrationVersion {
        override val raw = "GlobalMigrationVersion"
        override val scope = SettingScope.Global
        override val default = Setting().apply {
            key = raw
            typeRaw = ValueType.DOUBLE.rawValue
            // The global version starts at 13.0, while the device-specific counterpart below
            // starts at 0.0. The two constants are separate keys with separate defaults.
            doubleValue = 13.0
        }
    },
    DeviceSpecificMigrationVersion {
        override val raw = "DeviceSpecificMigrationVersion"
        // Device scope, so this version is kept apart from the Global one above even though both
        // are DOUBLE counters.
        override val scope = SettingScope.Device
        override val default = Setting().apply {
            key = raw
            typeRaw = ValueType.DOUBLE.rawValue
            doubleValue = 0.0
        }
    },
    BudgetIsMigratedBool {
        override val raw = "BudgetIsMigratedBool"
        override val scope = SettingScope.Global
        override val default = Setting().apply {
            key = raw
            typeRaw = ValueType.BOOL.rawValue
            boolValue = false
        }
    },
    TimelineFilterStringBool {
        // This BOOL key and the STRING key timelineFilterString further down are two distinct
        // settings. They differ only by the Bool suffix, so check which one a caller means before
        // changing either.
        override val raw = "timelineFilterStringBool"
        override val scope = SettingScope.Global
        override val default = Setting().apply {
            key = raw
            typeRaw = ValueType.BOOL.rawValue
            boolValue = false
        }
    },
    TimelineTipShownBool {
        override val raw = "timelineTipShownBool"
        override val scope = SettingScope.Global
        override val default = Setting().apply {
            key = raw
            typeRaw = ValueType.BOOL.rawValue
            boolValue = false
        }
    },
    FinlyticsTagsTipShownBool {
        override val raw = "finlyticsTagsTipShownBool"
        override val scope = SettingScope.Global
        override val default = Setting().apply {
            key = raw
            typeRaw = ValueType.BOOL.rawValue
            boolValue = false
        }
    },
    AutomaticContractScanningEnabledBool {
        override val raw = "automaticContractScanningEnabledBool"
        override val scope = SettingScope.Global
        override val default = Setting().apply {
            key = raw
            typeRaw = ValueType.BOOL.rawValue
            // Defaults to true, like AutomaticTaggingEnabled, FinancialPlanReminderEnabledBool,
            // ShowDocutainBool and IsCategoryIncludedInReporting. Most other BOOL entries in this
            // enum start false.
            boolValue = true
        }
    },
    ShowDocutainBool {
        override val raw = "showDocutainBool"
        override val scope = SettingScope.Global
        override val default = Setting().apply {
            key = raw
            typeRaw = ValueType.BOOL.rawValue
            boolValue = true
        }
    },
    ScanContractsBool {
        override val raw = "scanContractsBool"
        override val scope = SettingScope.Global
        override val default = Setting().apply {
            key = raw
            typeRaw = ValueType.BOOL.rawValue
            // This entry sits next to AutomaticContractScanningEnabledBool but starts false
            // instead of true.
            boolValue = false
        }
    },
    TimelineFilterString {
        override val raw = "timelineFilterString"
        override val scope = SettingScope.Global
        override val default = Setting().apply {
            key = raw
            typeRaw = ValueType.STRING.rawValue
            strValue = ""
        }
    },
    TimelineShouldOnlyShowUnreadBool {
        override val raw = "timelineShouldOnlyShowUnreadBool"
        override val scope = SettingScope.Global
        override val default = Setting().apply {
            key = raw
            typeRaw = ValueType.BOOL.rawValue
            boolValue = false
        }
    },
    ShownTipVersions {
        override val raw = "shownTipVersions"
        override val scope = SettingScope.Global
        override val default = Setting().apply {
            key = raw
            typeRaw = ValueType.STRING.rawValue
            strValue = ""
        }
    },
    RatingScreenDisableAllVersions {
        override val raw = "RatingScreenDisableAllVersions"
        override val scope = SettingScope.Global
        override val default = Setting().apply {
            key = raw
            typeRaw = ValueType.BOOL.rawValue
            boolValue = false
        }
    },
    RatingScreenDisableCurrentVersionAndroid {
        // The key text ends in an underscore suffix that the constant name spells without the
        // underscore.
        override val raw = "RatingScreenDisableCurrentVersion_Android"
        override val scope = SettingScope.Global
        override val default = Setting().apply {
            key = raw
            typeRaw = ValueType.STRING.rawValue
            strValue = ""
        }
    },
    NewTabBarTipShownBool {
        override val raw = "newTabBarTipShownBool"
        override val scope = SettingScope.Global
        override val default = Setting().apply {
            key = raw
            typeRaw = ValueType.BOOL.rawValue
            boolValue = false
        }
    },
    OfflineTransactionInitialAmountPositive {
        override val raw = "offlineTransactionInitialAmountPositive"
        override val scope = SettingScope.Global
        override val default = Setting().apply {
            key = raw
            typeRaw = ValueType.BOOL.rawValue
            boolValue = false
        }
    },
    IsBalanceConversionEnabled {
        override val raw = "isBalanceConversionEnabled"
        override val scope = SettingScope.Global
        override val default = Setting().apply {
            key = raw
            typeRaw = ValueType.BOOL.rawValue
            boolValue = false
        }
    },
    AccountExcludedFromGlobalRefresh {
        override val raw = "AccountExcludedFromGlobalRefresh"
        override val scope = SettingScope.Global
        override val default = Setting().apply {
            key = raw
            typeRaw = ValueType.BOOL.rawValue
            boolValue = false
        }
    },
    LoginPendingLoginID {
        override val raw = "loginPendingLoginID"
        override val scope = SettingScope.Global
        override val default = Setting().apply {
            key = raw
            typeRaw = ValueType.STRING.rawValue
            strValue = ""
        }
    },
    LoginPendingSecondaryLoginID {
        override val raw = "loginPendingSecondaryLoginID"
        override val scope = SettingScope.Global
        override val default = Setting().apply {
            key = raw
            typeRaw = ValueType.STRING.rawValue
            strValue = ""
        }
    },
    HasOpenedVeldadexIDCreationBool {
        override val raw = "hasOpenedVeldadexIDCreationBool"
        override val scope = SettingScope.Global
        override val default = Setting().apply {
            key = raw
            typeRaw = ValueType.BOOL.rawValue
            boolValue = false
        }
    },
    DisplaySettingsForTransactionCell {
        override val raw = "displaySettingsForTransactionCell"
        // Device scope with a STRING value. The default strValue is set but not interpreted
        // anywhere in this enum.
        override val scope = SettingScope.Device
        override val default = Setting().apply {
            key = raw
            typeRaw = ValueType.STRING.rawValue
            strValue = ""
        }
    },
    IsDetailedAccountDisplayModeEnabled {
        override val raw = "isDetailedAccountDisplayModeEnabled"
        override val scope = SettingScope.Device
        override val default = Setting().apply {
            key = raw
            typeRaw = ValueType.BOOL.rawValue
            boolValue = false
        }
    },
    GlobalBankNewsDismissedIDs {
        override val raw = "globalBankNewsDismissedIDs"
        override val scope = SettingScope.Global
        override val default = Setting().apply {
            key = raw
            typeRaw = ValueType.STRING.rawValue
            strValue = ""
        }
    },
    ContractSuggestionsTutorialShownBool {
        override val raw = "contractSuggestionsTutorialShownBool"
        override val scope = SettingScope.Global
        override val default = Setting().apply {
            key = raw
            typeRaw = ValueType.BOOL.rawValue
            boolValue = false
        }
    },
    HideTimelineBool {
        override val raw = "hideTimelineBool"
        override val scope = SettingScope.Global
        override val default = Setting().apply {
            key = raw
            typeRaw = ValueType.BOOL.rawValue
            boolValue = false
        }
    },
    PromotionConsent {
        override val raw = "promotionConsent"
        override val scope = SettingScope.Global
        override val default = Setting().apply {
            key = raw
            typeRaw = ValueType.STRING.rawValue
            strValue = ""
        }
    },
    AccountDirectDebitCreditorIdentifier {
        override val raw = "accountDirectDebitCreditorIdentifier"
        override val scope = SettingScope.Global
        override val default = Setting().apply {
            key = raw
            typeRaw = ValueType.STRING.rawValue
            strValue = ""
        }
    },
    AccountFieldCardNumber {
        // The key text uses a Field_ prefix that the constant name does not show. Look keys up by
        // this exact text.
        override val raw = "Field_CardNumber"
        override val scope = SettingScope.Global
        override val default = Setting().apply {
            key = raw
            typeRaw = ValueType.STRING.rawValue
            strValue = ""
        }
    },
    AccountFieldNote {
        // Same Field_ prefix pattern as the card-number entry above.
        override val raw = "Field_Note"
        override val scope = SettingScope.Global
        override val default = Setting().apply {
            key = raw
            typeRaw = ValueType.STRING.rawValue
            strValue = ""
        }
    },
    HideVeldadexBrandingInExportBool {
        override val raw = "hideVeldadexBrandingInExportBool"
        override val scope = SettingScope.Global
        override val default = Setting().apply {
            key = raw
            typeRaw = ValueType.BOOL.rawValue
            boolValue = false
        }
    },
    BudgetLastOver100PercentNotificationSentDouble {
        // This constant and the 90-percent one below are separate DOUBLE keys, and both start at
        // 0.0. Each holds its own value, so updating one leaves the other untouched.
        override val raw = "budgetLastOver100PercentNotificationSentDouble"
        override val scope = SettingScope.Global
        override val default = Setting().apply {
            key = raw
            typeRaw = ValueType.DOUBLE.rawValue
            doubleValue = 0.0
        }
    },
    BudgetLastOver90PercentNotificationSentDouble {
        override val raw = "budgetLastOver90PercentNotificationSentDouble"
        override val scope = SettingScope.Global
        override val default = Setting().apply {
            key = raw
            typeRaw = ValueType.DOUBLE.rawValue
            doubleValue = 0.0
        }
    },
    IsCategoryIncludedInReporting {
        override val raw = "isCategoryIncludedInReporting"
        override val scope = SettingScope.Global
        override val default = Setting().apply {
            key = raw
            typeRaw = ValueType.BOOL.rawValue
            // One of the few BOOL entries that defaults to true.
            boolValue = true
        }
    },
    UncategorizedTransactionsAccountFilter {
        override val raw = "uncategorizedTransactionsAccountFilter"
        override val scope = SettingScope.Global
        override val default = Setting().apply {
            key = raw
            typeRaw = ValueType.STRING.rawValue
            strValue = ""
        }
    },
    HasRecoveredLegacyCategories {
        // The last constant. Its trailing semicolon ends the entry list, and the member
        // declarations that follow apply to every constant.
        override val raw = "hasRecoveredLegacyCategories"
        override val scope = SettingScope.Global
        override val default = Setting().apply {
            key = raw
            typeRaw = ValueType.BOOL.rawValue
            boolValue = false
        }
    };

    /**
     * The text placed into each default's key field. It is independent of the constant's name,
     * which matters wherever the name and the key text differ.
     */
    abstract val raw: String

    /**
     * Two scopes only. The local property turns this into a yes-or-no answer for callers.
     */
    enum class SettingScope {
        Global,
        Device,
    }

    /**
     * Fixed per constant. Global entries make local false, and Device entries make it true.
     */
    abstract val scope: SettingScope

    // Fallback: a fresh setting filled from the entry's default; every entry overrides this.
    open val default: Setting
        get() = Setting().also { default.copyElement(it) }

    /**
     * Computed on each read from scope, so it can never disagree with it. For example,
     * GeneralShouldAutoRefreshBool has Device scope and yields true, while AutomaticTaggingEnabled
     * has Global scope and yields false.
     */
    val local: Boolean
        get() = scope == SettingScope.Device
}
