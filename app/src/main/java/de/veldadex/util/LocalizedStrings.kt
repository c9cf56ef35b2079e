/*
 * Turns keyed text lookups into formatted strings and gives each key its own named accessor,
 * grouped into nested singleton objects by key prefix. Every accessor passes its key and its
 * arguments unchanged to localize. localize fetches the raw text with Localization.BKLocalizedKey,
 * adjusts its placeholders and hands the result, with the arguments, to String.format. The objects
 * hold no fields and cache nothing, so each call repeats the lookup and the formatting, and calls
 * need no order or setup. Arguments fill placeholders left to right: too few make String.format
 * throw, while extra ones are ignored.
 */
package de.veldadex.util

import de.veldadex.kernel.LocalizationKey
import de.veldadex.kernel.banking.Localization

@Suppress("ktlint.standard:max-line-length")
object LocalizedStrings {
    // Localized texts use "%@" placeholders; they are turned into "%s" before formatting.
    fun localize(
        key: LocalizationKey,
        vararg formats: Any,
    ): String =
        Localization
            .BKLocalizedKey(key)
            .replace("%@", "%s", false)
            .format(*formats)

    /**
     * Accessors for keys with the ABOUT prefix. Like every nested group, this is a Kotlin object:
     * one instance created on first use, with initialisation made thread-safe by the language.
     * Every caller on every thread therefore sees the same object, and it holds no state.
     */
    object AboutStrings {
        // Getter without a backing field: every read returns this very object, so
        // AboutStrings.instance === AboutStrings. A caller can hold or pass the group as an
        // ordinary reference; the property adds no state of its own.
        val instance get() = this

        // Each wrapper spreads its vararg into localize, so a call with no arguments still runs
        // String.format over the text. That pass alone turns "%%" into "%". An escaped percent
        // placed right before @ is still matched by the rewrite: "%%@" becomes "%%s", which
        // formats to the literal text "%s".
        fun acknowledgementsTitle(vararg formats: Any) = localize(LocalizationKey.ABOUTACKNOWLEDGEMENTSTITLE, *formats)

        fun imprintTitle(vararg formats: Any) = localize(LocalizationKey.ABOUTIMPRINTTITLE, *formats)

        fun privacyPolicyTitle(vararg formats: Any) = localize(LocalizationKey.ABOUTPRIVACYPOLICYTITLE, *formats)

        // Arguments are inserted after the pattern is built and are never parsed as format syntax
        // themselves. With a looked-up text "Try %@" and the argument "100% free", the rewrite
        // gives "Try %s" and the result is "Try 100% free".
        fun shareEmailSubject(vararg formats: Any) = localize(LocalizationKey.ABOUTSHAREEMAILSUBJECT, *formats)

        fun syncHelpTitle(vararg formats: Any) = localize(LocalizationKey.ABOUTSYNCHELPTITLE, *formats)

        fun termsOfUseTitle(vararg formats: Any) = localize(LocalizationKey.ABOUTTERMSOFUSETITLE, *formats)
    }

    /**
     * Account-picker accessors. Unlike AboutStrings, this group declares no instance property. It
     * is reached only through its object name, for example
     * LocalizedStrings.AccountPickerStrings.allAccounts().
     */
    object AccountPickerStrings {
        fun allAccounts(vararg formats: Any) = localize(LocalizationKey.ACCOUNTPICKERALLACCOUNTS, *formats)

        /**
         * This is a key separate from allAccounts and notGroupedAccounts. localize receives only
         * the key it is given and looks at no account data, so the caller decides which of the
         * three headings applies.
         */
        fun disconnectedAccounts(vararg formats: Any) = localize(LocalizationKey.ACCOUNTPICKERDISCONNECTEDACCOUNTS, *formats)

        fun notGroupedAccounts(vararg formats: Any) = localize(LocalizationKey.ACCOUNTPICKERNOTGROUPEDACCOUNTS, *formats)

        /**
         * Shares its name with AddAccountStrings.viewTitle and other title functions, which differ
         * only in the key constant. Callers keep them apart by qualifying with the object name
         * instead of importing several same-named members.
         */
        fun viewTitle(vararg formats: Any) = localize(LocalizationKey.ACCOUNTPICKERVIEWTITLE, *formats)
    }

    /**
     * Account-settings accessors. A field's title, placeholder and description are separate keys,
     * so a form row that shows all three makes three independent lookups.
     */
    object AccountSettingsStrings {
        fun additionalInformationTitle(vararg formats: Any) = localize(LocalizationKey.ACCOUNTSETTINGSADDITIONALINFORMATIONTITLE, *formats)

        fun cardNumberPlaceholder(vararg formats: Any) = localize(LocalizationKey.ACCOUNTSETTINGSCARDNUMBERPLACEHOLDER, *formats)

        fun cardNumberTitle(vararg formats: Any) = localize(LocalizationKey.ACCOUNTSETTINGSCARDNUMBERTITLE, *formats)

        /**
         * The result is an immutable String built at call time. Text the caller has already stored
         * keeps its old wording after a language change until the function is called again.
         */
        fun notesDescriptionText(vararg formats: Any) = localize(LocalizationKey.ACCOUNTSETTINGSNOTESDESCRIPTIONTEXT, *formats)

        fun notesPlaceholder(vararg formats: Any) = localize(LocalizationKey.ACCOUNTSETTINGSNOTESPLACEHOLDER, *formats)

        fun notesTitle(vararg formats: Any) = localize(LocalizationKey.ACCOUNTSETTINGSNOTESTITLE, *formats)
    }

    /**
     * Group with a single accessor; the object only supplies a namespace for the call.
     */
    object AccountsStrings {
        fun noAccountsPlaceholder(vararg formats: Any) = localize(LocalizationKey.ACCOUNTSNOACCOUNTSPLACEHOLDER, *formats)
    }

    object ActionMenuStrings {
        fun drawDirectDebitTitle(vararg formats: Any) = localize(LocalizationKey.ACTIONMENUDRAWDIRECTDEBITTITLE, *formats)
    }

    /**
     * Accessors for the add-account flow: credential entry, input checks, detected accounts, fetch
     * progress and help. None of them inspects input or state. The caller decides which situation
     * applies, and each function only maps that choice to its text.
     */
    object AddAccountStrings {
        /**
         * If the text names the added login through a placeholder, the name must be passed here.
         * With a text "%@ was added" and the argument "My Bank", the result is "My Bank was
         * added". Calling without the argument throws MissingFormatArgumentException.
         */
        fun loginAddedFinishMessage(vararg formats: Any) = localize(LocalizationKey.ADDACCOUNTLOGINADDEDFINISHMESSAGE, *formats)

        fun searchPlaceholderText(vararg formats: Any) = localize(LocalizationKey.ADDACCOUNTSEARCHPLACEHOLDERTEXT, *formats)

        fun viewTitle(vararg formats: Any) = localize(LocalizationKey.ADDACCOUNTVIEWTITLE, *formats)

        /**
         * The four capability titles (balance, payment, shares, transaction) are independent keys.
         * Nothing here selects among them from account data, so code that shows a capability must
         * call the matching function itself.
         */
        fun detectedAccountsCapabilityBalanceTitle(vararg formats: Any) =
            localize(LocalizationKey.ADDACCOUNTDETECTEDACCOUNTSCAPABILITYBALANCETITLE, *formats)

        fun detectedAccountsCapabilityPaymentTitle(vararg formats: Any) =
            localize(LocalizationKey.ADDACCOUNTDETECTEDACCOUNTSCAPABILITYPAYMENTTITLE, *formats)

        fun detectedAccountsCapabilitySharesTitle(vararg formats: Any) =
            localize(LocalizationKey.ADDACCOUNTDETECTEDACCOUNTSCAPABILITYSHARESTITLE, *formats)

        fun detectedAccountsCapabilityTransactionTitle(vararg formats: Any) =
            localize(LocalizationKey.ADDACCOUNTDETECTEDACCOUNTSCAPABILITYTRANSACTIONTITLE, *formats)

        /**
         * Select-all and unselect-all are separate keys. This object tracks no selection, so a
         * toggle that relabels itself must call the other function after each change.
         */
        fun detectedAccountsSelectAll(vararg formats: Any) = localize(LocalizationKey.ADDACCOUNTDETECTEDACCOUNTSSELECTALL, *formats)

        fun detectedAccountsUnselectAll(vararg formats: Any) = localize(LocalizationKey.ADDACCOUNTDETECTEDACCOUNTSUNSELECTALL, *formats)

        fun detectedAccountsViewTitle(vararg formats: Any) = localize(LocalizationKey.ADDACCOUNTDETECTEDACCOUNTSVIEWTITLE, *formats)

        fun enterCredentialsConnectButtonTitle(vararg formats: Any) =
            localize(LocalizationKey.ADDACCOUNTENTERCREDENTIALSCONNECTBUTTONTITLE, *formats)

        fun enterCredentialsConnectLaterButtonTitle(vararg formats: Any) =
            localize(LocalizationKey.ADDACCOUNTENTERCREDENTIALSCONNECTLATERBUTTONTITLE, *formats)

        fun enterCredentialsConnectingHudTitle(vararg formats: Any) =
            localize(LocalizationKey.ADDACCOUNTENTERCREDENTIALSCONNECTINGHUDTITLE, *formats)

        /**
         * The plain info text and the NoPasswordRequired variant below are distinct keys. localize
         * takes no flag for this, so the caller picks the function that fits the login being
         * shown.
         */
        fun enterCredentialsInfoText(vararg formats: Any) = localize(LocalizationKey.ADDACCOUNTENTERCREDENTIALSINFOTEXT, *formats)

        fun enterCredentialsInfoTextNoPasswordRequired(vararg formats: Any) =
            localize(LocalizationKey.ADDACCOUNTENTERCREDENTIALSINFOTEXTNOPASSWORDREQUIRED, *formats)

        /**
         * Empty input has its own message key, separate from the length messages that follow. Each
         * message is formatted on its own, so a dialog combining title and message makes two
         * lookups.
         */
        fun enterCredentialsInvalidInputAlertMessageEmpty(vararg formats: Any) =
            localize(LocalizationKey.ADDACCOUNTENTERCREDENTIALSINVALIDINPUTALERTMESSAGEEMPTY, *formats)

        /**
         * The NotExactly forms use keys distinct from the plain TooLong and TooShort forms further
         * down. Which pair applies is decided by the caller; both pairs go through the same
         * localize path.
         */
        fun enterCredentialsInvalidInputAlertMessageNotExactlyTooLong(vararg formats: Any) =
            localize(LocalizationKey.ADDACCOUNTENTERCREDENTIALSINVALIDINPUTALERTMESSAGENOTEXACTLYTOOLONG, *formats)

        fun enterCredentialsInvalidInputAlertMessageNotExactlyTooShort(vararg formats: Any) =
            localize(LocalizationKey.ADDACCOUNTENTERCREDENTIALSINVALIDINPUTALERTMESSAGENOTEXACTLYTOOSHORT, *formats)

        fun enterCredentialsInvalidInputAlertMessageTooLong(vararg formats: Any) =
            localize(LocalizationKey.ADDACCOUNTENTERCREDENTIALSINVALIDINPUTALERTMESSAGETOOLONG, *formats)

        fun enterCredentialsInvalidInputAlertMessageTooShort(vararg formats: Any) =
            localize(LocalizationKey.ADDACCOUNTENTERCREDENTIALSINVALIDINPUTALERTMESSAGETOOSHORT, *formats)

        fun enterCredentialsInvalidInputAlertTitle(vararg formats: Any) =
            localize(LocalizationKey.ADDACCOUNTENTERCREDENTIALSINVALIDINPUTALERTTITLE, *formats)

        /**
         * If this text holds "%@" and an Int is passed, "%s" prints Integer.toString. The number
         * is therefore not grouped by locale: 1000 shows as "1000" on every device language. A
         * translation using "%d" instead would format digits through the default format locale.
         */
        fun enterCredentialsPasswordPlaceholderLengthHintText(vararg formats: Any) =
            localize(LocalizationKey.ADDACCOUNTENTERCREDENTIALSPASSWORDPLACEHOLDERLENGTHHINTTEXT, *formats)

        fun enterCredentialsSavePasswordInfoText(vararg formats: Any) =
            localize(LocalizationKey.ADDACCOUNTENTERCREDENTIALSSAVEPASSWORDINFOTEXT, *formats)

        /**
         * The Link key is fetched separately from SaveInfoText above. Joining the two, or
         * attaching click handling to the link part, happens where the strings are used; this
         * function returns only the bare text.
         */
        fun enterCredentialsSavePasswordInfoTextLink(vararg formats: Any) =
            localize(LocalizationKey.ADDACCOUNTENTERCREDENTIALSSAVEPASSWORDINFOTEXTLINK, *formats)

        /**
         * Progress texts are rebuilt on every call, so a caller that updates a counter must call
         * again with the new values. For example, a text "%@ of %@" with the arguments (2, 5)
         * becomes "2 of 5".
         */
        fun fetchProgressDescription(vararg formats: Any) = localize(LocalizationKey.ADDACCOUNTFETCHPROGRESSDESCRIPTION, *formats)

        fun fetchRunInBackgroundButtonTitle(vararg formats: Any) =
            localize(LocalizationKey.ADDACCOUNTFETCHRUNINBACKGROUNDBUTTONTITLE, *formats)

        fun helpMainTitle(vararg formats: Any) = localize(LocalizationKey.ADDACCOUNTHELPMAINTITLE, *formats)

        fun helpNewsDescription(vararg formats: Any) = localize(LocalizationKey.ADDACCOUNTHELPNEWSDESCRIPTION, *formats)

        fun helpNewsTitle(vararg formats: Any) = localize(LocalizationKey.ADDACCOUNTHELPNEWSTITLE, *formats)
    }

    /**
     * Accessors for the ALERTS keys. Like the other groups, it keeps no dialog state and only
     * returns text.
     */
    object AlertsStrings {
        /**
         * Same self-returning getter as AboutStrings.instance. Reading it never creates a second
         * object.
         */
        val instance get() = this

        fun changeProfilePictureDialogDescription(vararg formats: Any) =
            localize(LocalizationKey.ALERTSCHANGEPROFILEPICTUREDIALOGDESCRIPTION, *formats)

        fun changeProfilePictureDialogPositiveButtonTitle(vararg formats: Any) =
            localize(LocalizationKey.ALERTSCHANGEPROFILEPICTUREDIALOGPOSITIVEBUTTONTITLE, *formats)

        fun saveAndAddSubcategoryButtonTitle(vararg formats: Any) =
            localize(LocalizationKey.ALERTSSAVEANDADDSUBCATEGORYBUTTONTITLE, *formats)

        fun saveAndApplyButtonTitle(vararg formats: Any) = localize(LocalizationKey.ALERTSSAVEANDAPPLYBUTTONTITLE, *formats)
    }

    /**
     * Accessors for the ATM locator screen: place categories, attribution, the directions button
     * and the title.
     */
    object AtmLocatorStrings {
        val instance get() = this

        /**
         * The three category labels are independent keys. Mapping a place's type to one of them is
         * the caller's job.
         */
        fun categoryAtm(vararg formats: Any) = localize(LocalizationKey.ATMLOCATORCATEGORYATM, *formats)

        fun categoryBank(vararg formats: Any) = localize(LocalizationKey.ATMLOCATORCATEGORYBANK, *formats)

        fun categoryShop(vararg formats: Any) = localize(LocalizationKey.ATMLOCATORCATEGORYSHOP, *formats)

        fun copyright(vararg formats: Any) = localize(LocalizationKey.ATMLOCATORCOPYRIGHT, *formats)

        fun copyrightUrl(vararg formats: Any) = localize(LocalizationKey.ATMLOCATORCOPYRIGHTURL, *formats)

        fun copyrightUnderlined(vararg formats: Any) = localize(LocalizationKey.ATMLOCATORCOPYRIGHTUNDERLINED, *formats)

        fun openDirectionsButtonTitle(vararg formats: Any) = localize(LocalizationKey.ATMLOCATOROPENDIRECTIONSBUTTONTITLE, *formats)

        fun title(vararg formats: Any) = localize(LocalizationKey.ATMLOCATORTITLE, *formats)
    }

    /**
     * Backup and restore accessors. This group has no instance property and is used through its
     * object name only.
     */
    object BackupsStrings {
        fun openFileButtonTitle(vararg formats: Any) = localize(LocalizationKey.BACKUPSOPENFILEBUTTONTITLE, *formats)

        fun preVersionBadgeTitle(vararg formats: Any) = localize(LocalizationKey.BACKUPSPREVERSIONBADGETITLE, *formats)

        fun restoreMessage(vararg formats: Any) = localize(LocalizationKey.BACKUPSRESTOREMESSAGE, *formats)

        /**
         * restoreMessageWithDate is a key separate from restoreMessage. The date arrives as an
         * argument and is printed through "%s", that is via its toString. Passing an already
         * formatted String therefore decides exactly what appears.
         */
        fun restoreMessageWithDate(vararg formats: Any) = localize(LocalizationKey.BACKUPSRESTOREMESSAGEWITHDATE, *formats)

        fun restoreOption(vararg formats: Any) = localize(LocalizationKey.BACKUPSRESTOREOPTION, *formats)

        fun restoreTitle(vararg formats: Any) = localize(LocalizationKey.BACKUPSRESTORETITLE, *formats)

        /**
         * The start-restore message, option and title form a second set beside the restore set
         * above. Each of the six is its own lookup, with nothing shared between them.
         */
        fun startRestoreMessage(vararg formats: Any) = localize(LocalizationKey.BACKUPSSTARTRESTOREMESSAGE, *formats)

        fun startRestoreOption(vararg formats: Any) = localize(LocalizationKey.BACKUPSSTARTRESTOREOPTION, *formats)

        fun startRestoreTitle(vararg formats: Any) = localize(LocalizationKey.BACKUPSSTARTRESTORETITLE, *formats)
    }

    /**
     * Budget accessors: view titles, input prompts and the threshold notifications.
     */
    object BudgetsStrings {
        val instance get() = this

        fun addCategoriesAndTagsViewTitle(vararg formats: Any) = localize(LocalizationKey.BUDGETSADDCATEGORIESANDTAGSVIEWTITLE, *formats)

        fun addCategoriesViewTitle(vararg formats: Any) = localize(LocalizationKey.BUDGETSADDCATEGORIESVIEWTITLE, *formats)

        fun budgetDescription(vararg formats: Any) = localize(LocalizationKey.BUDGETSBUDGETDESCRIPTION, *formats)

        fun categoryTagInBudgetTitle(vararg formats: Any) = localize(LocalizationKey.BUDGETSCATEGORYTAGINBUDGETTITLE, *formats)

        fun editBudgetTitle(vararg formats: Any) = localize(LocalizationKey.BUDGETSEDITBUDGETTITLE, *formats)

        /**
         * Placeholders written as "%@" print the argument's toString. If a translation used "%.2f"
         * instead, String.format would apply the default format locale: 1234.5 would give
         * "1234,50" under German and "1234.50" under English.
         */
        fun enterAmount(vararg formats: Any) = localize(LocalizationKey.BUDGETSENTERAMOUNT, *formats)

        fun enterBudgetDescription(vararg formats: Any) = localize(LocalizationKey.BUDGETSENTERBUDGETDESCRIPTION, *formats)

        fun newBudgetTitle(vararg formats: Any) = localize(LocalizationKey.BUDGETSNEWBUDGETTITLE, *formats)

        /**
         * The over-90 and over-100 texts are separate title/message pairs. Nothing here compares
         * spending with a limit, so the caller decides which threshold was crossed and calls that
         * pair.
         */
        fun notificationOver100Message(vararg formats: Any) = localize(LocalizationKey.BUDGETSNOTIFICATIONOVER100MESSAGE, *formats)

        fun notificationOver100Title(vararg formats: Any) = localize(LocalizationKey.BUDGETSNOTIFICATIONOVER100TITLE, *formats)

        fun notificationOver90Message(vararg formats: Any) = localize(LocalizationKey.BUDGETSNOTIFICATIONOVER90MESSAGE, *formats)

        fun notificationOver90Title(vararg formats: Any) = localize(LocalizationKey.BUDGETSNOTIFICATIONOVER90TITLE, *formats)
    }

    /**
     * Accessors for the contract-cancellation flow: data input, provider search and the navigation
     * buttons.
     */
    object CancelContractStrings {
        val instance get() = this

        fun contractDataInputScreenTitle(vararg formats: Any) =
            localize(LocalizationKey.CANCELCONTRACTDATAINPUTSCREENTITLE, *formats)

        fun providerSearchBarPlaceholderText(vararg formats: Any) =
            localize(LocalizationKey.CANCELCONTRACTPROVIDERSEARCHBARPLACEHOLDERTEXT, *formats)

        fun screenNextButtonTitle(vararg formats: Any) = localize(LocalizationKey.CANCELCONTRACTSCREENNEXTBUTTONTITLE, *formats)

        fun sendPreviewButtonTitle(vararg formats: Any) = localize(LocalizationKey.CANCELCONTRACTSENDPREVIEWBUTTONTITLE, *formats)
    }

    /**
     * Accessors for the categorization preview. Each filter has a label and an Info text under
     * separate keys, and the state labels further down are another independent set.
     */
    object CategorizationStrings {
        val instance get() = this

        fun previewFilterAdded(vararg formats: Any) = localize(LocalizationKey.CATEGORIZATIONPREVIEWFILTERADDED, *formats)

        fun previewFilterAddedInfo(vararg formats: Any) = localize(LocalizationKey.CATEGORIZATIONPREVIEWFILTERADDEDINFO, *formats)

        fun previewFilterAll(vararg formats: Any) = localize(LocalizationKey.CATEGORIZATIONPREVIEWFILTERALL, *formats)

        fun previewFilterAllInfo(vararg formats: Any) = localize(LocalizationKey.CATEGORIZATIONPREVIEWFILTERALLINFO, *formats)

        fun previewFilterBlocked(vararg formats: Any) = localize(LocalizationKey.CATEGORIZATIONPREVIEWFILTERBLOCKED, *formats)

        fun previewFilterBlockedInfo(vararg formats: Any) = localize(LocalizationKey.CATEGORIZATIONPREVIEWFILTERBLOCKEDINFO, *formats)

        fun previewFilterChanged(vararg formats: Any) = localize(LocalizationKey.CATEGORIZATIONPREVIEWFILTERCHANGED, *formats)

        fun previewFilterChangedInfo(vararg formats: Any) = localize(LocalizationKey.CATEGORIZATIONPREVIEWFILTERCHANGEDINFO, *formats)

        fun previewFilterConflicts(vararg formats: Any) = localize(LocalizationKey.CATEGORIZATIONPREVIEWFILTERCONFLICTS, *formats)

        fun previewFilterConflictsInfo(vararg formats: Any) = localize(LocalizationKey.CATEGORIZATIONPREVIEWFILTERCONFLICTSINFO, *formats)

        fun previewFilterRemoved(vararg formats: Any) = localize(LocalizationKey.CATEGORIZATIONPREVIEWFILTERREMOVED, *formats)

        fun previewFilterRemovedInfo(vararg formats: Any) = localize(LocalizationKey.CATEGORIZATIONPREVIEWFILTERREMOVEDINFO, *formats)

        /**
         * Title and info for an empty filtered list are two keys. A caller showing an empty state
         * fetches both and decides on its own when the list counts as empty.
         */
        fun previewScreenFilterEmptyInfo(vararg formats: Any) =
            localize(LocalizationKey.CATEGORIZATIONPREVIEWSCREENFILTEREMPTYINFO, *formats)

        fun previewScreenFilterEmptyTitle(vararg formats: Any) =
            localize(LocalizationKey.CATEGORIZATIONPREVIEWSCREENFILTEREMPTYTITLE, *formats)

        /**
         * State labels are fetched one key at a time. Mapping an item's state to Added, Blocked,
         * Changed or Removed happens at the call site.
         */
        fun previewStateAdded(vararg formats: Any) = localize(LocalizationKey.CATEGORIZATIONPREVIEWSTATEADDED, *formats)

        fun previewStateBlocked(vararg formats: Any) = localize(LocalizationKey.CATEGORIZATIONPREVIEWSTATEBLOCKED, *formats)

        fun previewStateChanged(vararg formats: Any) = localize(LocalizationKey.CATEGORIZATIONPREVIEWSTATECHANGED, *formats)

        fun previewStateRemoved(vararg formats: Any) = localize(LocalizationKey.CATEGORIZATIONPREVIEWSTATEREMOVED, *formats)

        fun previewTitle(vararg formats: Any) = localize(LocalizationKey.CATEGORIZATIONPREVIEWTITLE, *formats)
    }

    /**
     * Category-management accessors, listed in no particular order. Each function is an
     * independent lookup with no shared state, so reordering or regrouping them changes nothing at
     * runtime.
     */
    object CategoryManagementStrings {
        val instance get() = this

        /**
         * The custom-rule operation titles are separate keys, one per operation kind. The rule
         * logic that uses them is not in this object.
         */
        fun customRuleOperationContainsAnyWordTitle(vararg formats: Any) =
            localize(LocalizationKey.CATEGORYMANAGEMENTCUSTOMRULEOPERATIONCONTAINSANYWORDTITLE, *formats)

        fun customRuleOperationContainsNoWordTitle(vararg formats: Any) =
            localize(LocalizationKey.CATEGORYMANAGEMENTCUSTOMRULEOPERATIONCONTAINSNOWORDTITLE, *formats)

        fun customRuleOperationLowPriorityTitle(vararg formats: Any) =
            localize(LocalizationKey.CATEGORYMANAGEMENTCUSTOMRULEOPERATIONLOWPRIORITYTITLE, *formats)

        fun customRuleRemoveGroupTitle(vararg formats: Any) =
            localize(LocalizationKey.CATEGORYMANAGEMENTCUSTOMRULEREMOVEGROUPTITLE, *formats)

        fun customRuleSelectConditionTitle(vararg formats: Any) =
            localize(LocalizationKey.CATEGORYMANAGEMENTCUSTOMRULESELECTCONDITIONTITLE, *formats)

        fun customRuleTitle(vararg formats: Any) = localize(LocalizationKey.CATEGORYMANAGEMENTCUSTOMRULETITLE, *formats)

        fun customRulesDescription(vararg formats: Any) = localize(LocalizationKey.CATEGORYMANAGEMENTCUSTOMRULESDESCRIPTION, *formats)

        fun customRulesTitle(vararg formats: Any) = localize(LocalizationKey.CATEGORYMANAGEMENTCUSTOMRULESTITLE, *formats)

        fun customRulesViewTitle(vararg formats: Any) = localize(LocalizationKey.CATEGORYMANAGEMENTCUSTOMRULESVIEWTITLE, *formats)

        fun deleteCategoryButtonTitle(vararg formats: Any) =
            localize(LocalizationKey.CATEGORYMANAGEMENTDELETECATEGORYBUTTONTITLE, *formats)

        fun didMoveCategoryTitle(vararg formats: Any) = localize(LocalizationKey.CATEGORYMANAGEMENTDIDMOVECATEGORYTITLE, *formats)

        fun editCustomRulesTitle(vararg formats: Any) = localize(LocalizationKey.CATEGORYMANAGEMENTEDITCUSTOMRULESTITLE, *formats)

        fun editSystemRulesTitle(vararg formats: Any) = localize(LocalizationKey.CATEGORYMANAGEMENTEDITSYSTEMRULESTITLE, *formats)

        fun includeInReportingDescription(vararg formats: Any) =
            localize(LocalizationKey.CATEGORYMANAGEMENTINCLUDEINREPORTINGDESCRIPTION, *formats)

        fun includeInReportingSwitch(vararg formats: Any) = localize(LocalizationKey.CATEGORYMANAGEMENTINCLUDEINREPORTINGSWITCH, *formats)

        fun moveCategoryButtonTitle(vararg formats: Any) = localize(LocalizationKey.CATEGORYMANAGEMENTMOVECATEGORYBUTTONTITLE, *formats)

        fun moveCategoryPlaceholderText(vararg formats: Any) =
            localize(LocalizationKey.CATEGORYMANAGEMENTMOVECATEGORYPLACEHOLDERTEXT, *formats)

        /**
         * localize does no plural selection. The singular forms further down
         * (singleSubcategoryCountTitle, singleTransactionCountTitle) and these multiple forms are
         * different keys, so the caller picks by count and passes the count as an argument when
         * the text expects one.
         */
        fun multipleSubcategoryCountTitle(vararg formats: Any) =
            localize(LocalizationKey.CATEGORYMANAGEMENTMULTIPLESUBCATEGORYCOUNTTITLE, *formats)

        fun multipleTransactionsCountTitle(vararg formats: Any) =
            localize(LocalizationKey.CATEGORYMANAGEMENTMULTIPLETRANSACTIONSCOUNTTITLE, *formats)

        fun noCustomRulesTitle(vararg formats: Any) = localize(LocalizationKey.CATEGORYMANAGEMENTNOCUSTOMRULESTITLE, *formats)

        fun noSystemRulesTitle(vararg formats: Any) = localize(LocalizationKey.CATEGORYMANAGEMENTNOSYSTEMRULESTITLE, *formats)

        fun parentCategoryExcludedFromReportingDescription(vararg formats: Any) =
            localize(LocalizationKey.CATEGORYMANAGEMENTPARENTCATEGORYEXCLUDEDFROMREPORTINGDESCRIPTION, *formats)

        fun prepareCategoryMigration(vararg formats: Any) =
            localize(LocalizationKey.CATEGORYMANAGEMENTPREPARECATEGORYMIGRATION, *formats)

        /**
         * The recovery action, alert action, alert message, alert title and description are five
         * independent keys. A caller building the alert must fetch title, message and action
         * separately.
         */
        fun recoverLegacyCategoriesAction(vararg formats: Any) =
            localize(LocalizationKey.CATEGORYMANAGEMENTRECOVERLEGACYCATEGORIESACTION, *formats)

        fun recoverLegacyCategoriesAlertAction(vararg formats: Any) =
            localize(LocalizationKey.CATEGORYMANAGEMENTRECOVERLEGACYCATEGORIESALERTACTION, *formats)

        fun recoverLegacyCategoriesAlertMessage(vararg formats: Any) =
            localize(LocalizationKey.CATEGORYMANAGEMENTRECOVERLEGACYCATEGORIESALERTMESSAGE, *formats)

        /**
         * Sub-level and top-level messages for adding a category are distinct keys. The caller
         * knows the nesting level and picks one; the title and placeholder keys are shared by
         * both.
         */
        fun addCategoryAlertMessageSubLevel(vararg formats: Any) =
            localize(LocalizationKey.CATEGORYMANAGEMENTADDCATEGORYALERTMESSAGESUBLEVEL, *formats)

        fun recoverLegacyCategoriesAlertTitle(vararg formats: Any) =
            localize(LocalizationKey.CATEGORYMANAGEMENTRECOVERLEGACYCATEGORIESALERTTITLE, *formats)

        fun addCategoryAlertMessageTopLevel(vararg formats: Any) =
            localize(LocalizationKey.CATEGORYMANAGEMENTADDCATEGORYALERTMESSAGETOPLEVEL, *formats)

        fun recoverLegacyCategoriesDescription(vararg formats: Any) =
            localize(LocalizationKey.CATEGORYMANAGEMENTRECOVERLEGACYCATEGORIESDESCRIPTION, *formats)

        fun addCategoryAlertTitle(vararg formats: Any) = localize(LocalizationKey.CATEGORYMANAGEMENTADDCATEGORYALERTTITLE, *formats)

        /**
         * The rename alert has its own message and title keys, separate from the add-category
         * alert. A category name can be passed as an argument and is inserted without being parsed
         * as format syntax.
         */
        fun renameCategoryAlertMessage(vararg formats: Any) =
            localize(LocalizationKey.CATEGORYMANAGEMENTRENAMECATEGORYALERTMESSAGE, *formats)

        fun addCategoryDescription(vararg formats: Any) = localize(LocalizationKey.CATEGORYMANAGEMENTADDCATEGORYDESCRIPTION, *formats)

        fun renameCategoryAlertTitle(vararg formats: Any) =
            localize(LocalizationKey.CATEGORYMANAGEMENTRENAMECATEGORYALERTTITLE, *formats)

        fun addCategoryPlaceholder(vararg formats: Any) = localize(LocalizationKey.CATEGORYMANAGEMENTADDCATEGORYPLACEHOLDER, *formats)

        fun showSubcategoryTransactionsSwitch(vararg formats: Any) =
            localize(LocalizationKey.CATEGORYMANAGEMENTSHOWSUBCATEGORYTRANSACTIONSSWITCH, *formats)

        fun addCategoryTitle(vararg formats: Any) = localize(LocalizationKey.CATEGORYMANAGEMENTADDCATEGORYTITLE, *formats)

        fun showTransactions(vararg formats: Any) = localize(LocalizationKey.CATEGORYMANAGEMENTSHOWTRANSACTIONS, *formats)

        fun addCustomRuleDialogMessage(vararg formats: Any) =
            localize(LocalizationKey.CATEGORYMANAGEMENTADDCUSTOMRULEDIALOGMESSAGE, *formats)

        fun showUncategorizedTransactions(vararg formats: Any) =
            localize(LocalizationKey.CATEGORYMANAGEMENTSHOWUNCATEGORIZEDTRANSACTIONS, *formats)

        fun addCustomRuleDialogNegativeButtonTitle(vararg formats: Any) =
            localize(LocalizationKey.CATEGORYMANAGEMENTADDCUSTOMRULEDIALOGNEGATIVEBUTTONTITLE, *formats)

        fun singleSubcategoryCountTitle(vararg formats: Any) =
            localize(LocalizationKey.CATEGORYMANAGEMENTSINGLESUBCATEGORYCOUNTTITLE, *formats)

        fun addCustomRuleDialogPositiveButtonTitle(vararg formats: Any) =
            localize(LocalizationKey.CATEGORYMANAGEMENTADDCUSTOMRULEDIALOGPOSITIVEBUTTONTITLE, *formats)

        fun singleTransactionCountTitle(vararg formats: Any) =
            localize(LocalizationKey.CATEGORYMANAGEMENTSINGLETRANSACTIONCOUNTTITLE, *formats)

        fun addCustomRuleDialogTitle(vararg formats: Any) =
            localize(LocalizationKey.CATEGORYMANAGEMENTADDCUSTOMRULEDIALOGTITLE, *formats)

        fun systemRuleInCategoryTitle(vararg formats: Any) =
            localize(LocalizationKey.CATEGORYMANAGEMENTSYSTEMRULEINCATEGORYTITLE, *formats)

        fun addSubcategoryTitle(vararg formats: Any) = localize(LocalizationKey.CATEGORYMANAGEMENTADDSUBCATEGORYTITLE, *formats)

        fun systemRuleWillMoveAlertMessage(vararg formats: Any) =
            localize(LocalizationKey.CATEGORYMANAGEMENTSYSTEMRULEWILLMOVEALERTMESSAGE, *formats)

        /**
         * The breadcrumb label for the root level is a plain lookup. Any path built from it is
         * assembled by the caller.
         */
        fun allCategoriesBreadcrumb(vararg formats: Any) =
            localize(LocalizationKey.CATEGORYMANAGEMENTALLCATEGORIESBREADCRUMB, *formats)

        fun systemRuleWillMoveAlertTitle(vararg formats: Any) =
            localize(LocalizationKey.CATEGORYMANAGEMENTSYSTEMRULEWILLMOVEALERTTITLE, *formats)

        fun categorizeYourTransactionsDialog(vararg formats: Any) =
            localize(LocalizationKey.CATEGORYMANAGEMENTCATEGORIZEYOURTRANSACTIONSDIALOG, *formats)

        fun systemRulesDescription(vararg formats: Any) =
            localize(LocalizationKey.CATEGORYMANAGEMENTSYSTEMRULESDESCRIPTION, *formats)

        fun categoryMigrationDialogMessage(vararg formats: Any) =
            localize(LocalizationKey.CATEGORYMANAGEMENTCATEGORYMIGRATIONDIALOGMESSAGE, *formats)

        fun systemRulesTitle(vararg formats: Any) = localize(LocalizationKey.CATEGORYMANAGEMENTSYSTEMRULESTITLE, *formats)

        fun customRuleAddConditionTitle(vararg formats: Any) =
            localize(LocalizationKey.CATEGORYMANAGEMENTCUSTOMRULEADDCONDITIONTITLE, *formats)

        fun systemRulesViewTitle(vararg formats: Any) = localize(LocalizationKey.CATEGORYMANAGEMENTSYSTEMRULESVIEWTITLE, *formats)

        fun customRuleAddGroupDescription(vararg formats: Any) =
            localize(LocalizationKey.CATEGORYMANAGEMENTCUSTOMRULEADDGROUPDESCRIPTION, *formats)

        fun title(vararg formats: Any) = localize(LocalizationKey.CATEGORYMANAGEMENTTITLE, *formats)

        fun customRuleAddGroupTitle(vararg formats: Any) =
            localize(LocalizationKey.CATEGORYMANAGEMENTCUSTOMRULEADDGROUPTITLE, *formats)

        fun uncategorizedTransactionListTitle(vararg formats: Any) =
            localize(LocalizationKey.CATEGORYMANAGEMENTUNCATEGORIZEDTRANSACTIONLISTTITLE, *formats)

        /**
         * Three keys cover account selections of many, none and one (the None and One variants
         * follow further down). No count handling happens here, so the caller chooses among them
         * by the count it holds.
         */
        fun customRuleConditionNAccountsSelected(vararg formats: Any) =
            localize(LocalizationKey.CATEGORYMANAGEMENTCUSTOMRULECONDITIONNACCOUNTSSELECTED, *formats)

        /**
         * The unsaved-changes message and title are two separate lookups. A dialog offering to
         * discard can take its button texts from GenericStrings.
         */
        fun unsavedChangesAlertMessage(vararg formats: Any) =
            localize(LocalizationKey.CATEGORYMANAGEMENTUNSAVEDCHANGESALERTMESSAGE, *formats)

        fun customRuleConditionNoAccountsSelected(vararg formats: Any) =
            localize(LocalizationKey.CATEGORYMANAGEMENTCUSTOMRULECONDITIONNOACCOUNTSSELECTED, *formats)

        fun unsavedChangesAlertTitle(vararg formats: Any) =
            localize(LocalizationKey.CATEGORYMANAGEMENTUNSAVEDCHANGESALERTTITLE, *formats)

        fun customRuleConditionOneAccountSelected(vararg formats: Any) =
            localize(LocalizationKey.CATEGORYMANAGEMENTCUSTOMRULECONDITIONONEACCOUNTSELECTED, *formats)

        fun customRuleConditionPickerTitle(vararg formats: Any) =
            localize(LocalizationKey.CATEGORYMANAGEMENTCUSTOMRULECONDITIONPICKERTITLE, *formats)

        fun customRuleConditionSectionTitle(vararg formats: Any) =
            localize(LocalizationKey.CATEGORYMANAGEMENTCUSTOMRULECONDITIONSECTIONTITLE, *formats)

        fun customRuleEnterInformationTitle(vararg formats: Any) =
            localize(LocalizationKey.CATEGORYMANAGEMENTCUSTOMRULEENTERINFORMATIONTITLE, *formats)

        fun customRuleOperationAccountTitle(vararg formats: Any) =
            localize(LocalizationKey.CATEGORYMANAGEMENTCUSTOMRULEOPERATIONACCOUNTTITLE, *formats)

        fun customRuleOperationAmountTitle(vararg formats: Any) =
            localize(LocalizationKey.CATEGORYMANAGEMENTCUSTOMRULEOPERATIONAMOUNTTITLE, *formats)

        fun customRuleOperationContainsAllWordsTitle(vararg formats: Any) =
            localize(LocalizationKey.CATEGORYMANAGEMENTCUSTOMRULEOPERATIONCONTAINSALLWORDSTITLE, *formats)
    }

    /**
     * Category-picker accessors: the full list heading and the most-used heading.
     */
    object CategoryPickerStrings {
        val instance get() = this

        fun categoriesTitle(vararg formats: Any) = localize(LocalizationKey.CATEGORYPICKERCATEGORIESTITLE, *formats)

        fun mostUsedTitle(vararg formats: Any) = localize(LocalizationKey.CATEGORYPICKERMOSTUSEDTITLE, *formats)
    }

    /**
     * Support and help-news accessors. The help news message and its page title and message are
     * three separate keys.
     */
    object ContactSupportStrings {
        val instance get() = this

        fun helpNewsMessage(vararg formats: Any) = localize(LocalizationKey.CONTACTSUPPORTHELPNEWSMESSAGE, *formats)

        fun helpNewsPageMessage(vararg formats: Any) = localize(LocalizationKey.CONTACTSUPPORTHELPNEWSPAGEMESSAGE, *formats)

        fun helpNewsPageTitle(vararg formats: Any) = localize(LocalizationKey.CONTACTSUPPORTHELPNEWSPAGETITLE, *formats)
    }

    /**
     * Single accessor with a CONTRACT key prefix, kept apart from ContractSuggestionStrings below.
     */
    object ContractStrings {
        fun suggestionsClosedInfo(vararg formats: Any) = localize(LocalizationKey.CONTRACTSUGGESTIONSCLOSEDINFO, *formats)
    }

    /**
     * Accessors for contract suggestions and their tutorial. The tutorial keeps title,
     * description, continue button and three section messages as separate keys.
     */
    object ContractSuggestionStrings {
        val instance get() = this

        fun message(vararg formats: Any) = localize(LocalizationKey.CONTRACTSUGGESTIONMESSAGE, *formats)

        fun title(vararg formats: Any) = localize(LocalizationKey.CONTRACTSUGGESTIONTITLE, *formats)

        fun tutorialContinueButton(vararg formats: Any) = localize(LocalizationKey.CONTRACTSUGGESTIONTUTORIALCONTINUEBUTTON, *formats)

        fun tutorialDescription(vararg formats: Any) = localize(LocalizationKey.CONTRACTSUGGESTIONTUTORIALDESCRIPTION, *formats)

        /**
         * The first, second and third section messages are independent. The order they appear in
         * is set by the caller, not by their order here.
         */
        fun tutorialFirstSectionMessage(vararg formats: Any) =
            localize(LocalizationKey.CONTRACTSUGGESTIONTUTORIALFIRSTSECTIONMESSAGE, *formats)

        fun tutorialSecondSectionMessage(vararg formats: Any) =
            localize(LocalizationKey.CONTRACTSUGGESTIONTUTORIALSECONDSECTIONMESSAGE, *formats)

        fun tutorialThirdSectionMessage(vararg formats: Any) =
            localize(LocalizationKey.CONTRACTSUGGESTIONTUTORIALTHIRDSECTIONMESSAGE, *formats)

        fun tutorialTitle(vararg formats: Any) = localize(LocalizationKey.CONTRACTSUGGESTIONTUTORIALTITLE, *formats)
    }

    /**
     * Crash-log opt-in accessors. Lock-screen buttons, full-screen texts and the settings switch
     * each have their own keys.
     */
    object CrashLogStrings {
        val instance get() = this

        /**
         * The lock-screen button pair is separate from the optinScreen button pair below, so the
         * two places can word their buttons differently.
         */
        fun optinLockScreenOptinButton(vararg formats: Any) =
            localize(LocalizationKey.CRASHLOGOPTINLOCKSCREENOPTINBUTTON, *formats)

        fun optinLockScreenOptoutButton(vararg formats: Any) =
            localize(LocalizationKey.CRASHLOGOPTINLOCKSCREENSCREENOPTOUTBUTTON, *formats)

        fun optinScreenDescription(vararg formats: Any) = localize(LocalizationKey.CRASHLOGOPTINSCREENDESCRIPTION, *formats)

        fun optinScreenOptinButton(vararg formats: Any) = localize(LocalizationKey.CRASHLOGOPTINSCREENOPTINBUTTON, *formats)

        fun optinScreenOptoutButton(vararg formats: Any) = localize(LocalizationKey.CRASHLOGOPTINSCREENOPTOUTBUTTON, *formats)

        fun optinScreenTitle(vararg formats: Any) = localize(LocalizationKey.CRASHLOGOPTINSCREENTITLE, *formats)

        /**
         * The switch description and title form the settings-row pair, kept apart from the opt-in
         * screen texts.
         */
        fun optinSwitchDescription(vararg formats: Any) = localize(LocalizationKey.CRASHLOGOPTINSWITCHDESCRIPTION, *formats)

        fun optinSwitchTitle(vararg formats: Any) = localize(LocalizationKey.CRASHLOGOPTINSWITCHTITLE, *formats)
    }

    /**
     * Currency-conversion accessors: converted balance, conversion-rate details and the
     * foreign-currency toggle.
     */
    object CurrencyConversionStrings {
        fun balanceConverted(vararg formats: Any) = localize(LocalizationKey.CURRENCYCONVERSIONBALANCECONVERTED, *formats)

        fun conversionRatesAdditionalInformation(vararg formats: Any) =
            localize(LocalizationKey.CURRENCYCONVERSIONCONVERSIONRATESADDITIONALINFORMATION, *formats)

        /**
         * A last-update time is inserted through "%s" as its toString. The caller supplies the
         * already formatted time text, and no locale date formatting happens here.
         */
        fun conversionRatesLastUpdate(vararg formats: Any) =
            localize(LocalizationKey.CURRENCYCONVERSIONCONVERSIONRATESLASTUPDATE, *formats)

        fun conversionRatesRefreshRates(vararg formats: Any) =
            localize(LocalizationKey.CURRENCYCONVERSIONCONVERSIONRATESREFRESHRATES, *formats)

        fun conversionRatesTitle(vararg formats: Any) = localize(LocalizationKey.CURRENCYCONVERSIONCONVERSIONRATESTITLE, *formats)

        fun convertForeignCurrenciesDailyUpdatedRates(vararg formats: Any) =
            localize(LocalizationKey.CURRENCYCONVERSIONCONVERTFOREIGNCURRENCIESDAILYUPDATEDRATES, *formats)

        fun convertForeignCurrenciesDescription(vararg formats: Any) =
            localize(LocalizationKey.CURRENCYCONVERSIONCONVERTFOREIGNCURRENCIESDESCRIPTION, *formats)

        fun convertForeignCurrenciesToggleText(vararg formats: Any) =
            localize(LocalizationKey.CURRENCYCONVERSIONCONVERTFOREIGNCURRENCIESTOGGLETEXT, *formats)
    }

    /**
     * Relative-date accessors. Each time unit (day, week, month, year) has a Single and a Multiple
     * key. A caller showing three weeks calls smartStyleWeekAgoMultiple(3); with a text "%@ weeks
     * ago" the result is "3 weeks ago".
     */
    object DateFormatStrings {
        val instance get() = this

        fun smartStyleDayAgoMultiple(vararg formats: Any) = localize(LocalizationKey.DATEFORMATSMARTSTYLEDAYAGOMULTIPLE, *formats)

        /**
         * String.format ignores surplus arguments. Passing a count to a Single text that has no
         * placeholder therefore only returns the text, while passing nothing to a text with "%@"
         * throws MissingFormatArgumentException.
         */
        fun smartStyleDayAgoSingle(vararg formats: Any) = localize(LocalizationKey.DATEFORMATSMARTSTYLEDAYAGOSINGLE, *formats)

        fun smartStyleMonthAgoMultiple(vararg formats: Any) = localize(LocalizationKey.DATEFORMATSMARTSTYLEMONTHAGOMULTIPLE, *formats)

        fun smartStyleMonthAgoSingle(vararg formats: Any) = localize(LocalizationKey.DATEFORMATSMARTSTYLEMONTHAGOSINGLE, *formats)

        fun smartStyleWeekAgoMultiple(vararg formats: Any) = localize(LocalizationKey.DATEFORMATSMARTSTYLEWEEKAGOMULTIPLE, *formats)

        fun smartStyleWeekAgoSingle(vararg formats: Any) = localize(LocalizationKey.DATEFORMATSMARTSTYLEWEEKAGOSINGLE, *formats)

        fun smartStyleYearAgoMultiple(vararg formats: Any) = localize(LocalizationKey.DATEFORMATSMARTSTYLEYEARAGOMULTIPLE, *formats)

        fun smartStyleYearAgoSingle(vararg formats: Any) = localize(LocalizationKey.DATEFORMATSMARTSTYLEYEARAGOSINGLE, *formats)
    }

    /**
     * Accessors for the delete-category alerts: titles, messages and the choices for subcategories
     * and transactions.
     */
    object DeleteCategoryAlertsStrings {
        /**
         * The category name is passed as an argument and inserted verbatim. A name such as "50%
         * Rent" is not reinterpreted as a format specifier and appears unchanged.
         */
        fun alertMessageWithCategoryName(vararg formats: Any) =
            localize(LocalizationKey.DELETECATEGORYALERTSALERTMESSAGEWITHCATEGORYNAME, *formats)

        fun alertTitle(vararg formats: Any) = localize(LocalizationKey.DELETECATEGORYALERTSALERTTITLE, *formats)

        /**
         * The two subcategory choices, delete also and move up, are separate button keys. Which
         * action runs is decided by the caller, not here.
         */
        fun subcategoriesDeleteAlsoButton(vararg formats: Any) =
            localize(LocalizationKey.DELETECATEGORYALERTSSUBCATEGORIESDELETEALSOBUTTON, *formats)

        fun subcategoriesMoveUpButton(vararg formats: Any) =
            localize(LocalizationKey.DELETECATEGORYALERTSSUBCATEGORIESMOVEUPBUTTON, *formats)

        fun subcategoriesTitle(vararg formats: Any) = localize(LocalizationKey.DELETECATEGORYALERTSSUBCATEGORIESTITLE, *formats)

        fun subcategoryAlertMessage(vararg formats: Any) =
            localize(LocalizationKey.DELETECATEGORYALERTSSUBCATEGORYALERTMESSAGE, *formats)

        fun subcategoryAlertMessageWithCategoryName(vararg formats: Any) =
            localize(LocalizationKey.DELETECATEGORYALERTSSUBCATEGORYALERTMESSAGEWITHCATEGORYNAME, *formats)

        fun subcategoryAlertTitle(vararg formats: Any) = localize(LocalizationKey.DELETECATEGORYALERTSSUBCATEGORYALERTTITLE, *formats)

        /**
         * When the message lists categories, the caller joins them into one argument before the
         * call. localize fills each "%@" with exactly one argument and does no list joining.
         */
        fun transactionsMessageWithCategories(vararg formats: Any) =
            localize(LocalizationKey.DELETECATEGORYALERTSTRANSACTIONSMESSAGEWITHCATEGORIES, *formats)

        fun transactionsMoveUpButton(vararg formats: Any) =
            localize(LocalizationKey.DELETECATEGORYALERTSTRANSACTIONSMOVEUPBUTTON, *formats)

        fun transactionsTitle(vararg formats: Any) = localize(LocalizationKey.DELETECATEGORYALERTSTRANSACTIONSTITLE, *formats)

        fun transactionsUncategorizeButton(vararg formats: Any) =
            localize(LocalizationKey.DELETECATEGORYALERTSTRANSACTIONSUNCATEGORIZEBUTTON, *formats)
    }

    /**
     * Direct-debit accessors, with the review fields, hints, validation messages and results mixed
     * in one group. The functions are not alphabetical, and their order has no effect.
     */
    object DirectDebitStrings {
        val instance get() = this

        fun reviewPayerBicTitle(vararg formats: Any) = localize(LocalizationKey.DIRECTDEBITREVIEWPAYERBICTITLE, *formats)

        fun reviewPayerIbanTitle(vararg formats: Any) = localize(LocalizationKey.DIRECTDEBITREVIEWPAYERIBANTITLE, *formats)

        fun reviewPayerNameTitle(vararg formats: Any) = localize(LocalizationKey.DIRECTDEBITREVIEWPAYERNAMETITLE, *formats)

        fun reviewSequenceTitle(vararg formats: Any) = localize(LocalizationKey.DIRECTDEBITREVIEWSEQUENCETITLE, *formats)

        fun reviewTypeTitle(vararg formats: Any) = localize(LocalizationKey.DIRECTDEBITREVIEWTYPETITLE, *formats)

        fun reviewViewTitle(vararg formats: Any) = localize(LocalizationKey.DIRECTDEBITREVIEWVIEWTITLE, *formats)

        fun selectAccountTitle(vararg formats: Any) = localize(LocalizationKey.DIRECTDEBITSELECTACCOUNTTITLE, *formats)

        fun selectPayerViewTitle(vararg formats: Any) = localize(LocalizationKey.DIRECTDEBITSELECTPAYERVIEWTITLE, *formats)

        fun typeSelectionTitle(vararg formats: Any) = localize(LocalizationKey.DIRECTDEBITTYPESELECTIONTITLE, *formats)

        /**
         * The authorize button and the create, edit and delete success texts are separate keys.
         * The caller matches the text to the finished operation.
         */
        fun authorizeDirectDebitButtonTitle(vararg formats: Any) =
            localize(LocalizationKey.DIRECTDEBITAUTHORIZEDIRECTDEBITBUTTONTITLE, *formats)

        fun createSuccess(vararg formats: Any) = localize(LocalizationKey.DIRECTDEBITCREATESUCCESS, *formats)

        /**
         * Failure and invalid messages for the creditor identifier each come as a title/message
         * pair. A failure pair and an invalid pair are distinct keys and are fetched
         * independently.
         */
        fun creditorIdentifierFailureMessage(vararg formats: Any) =
            localize(LocalizationKey.DIRECTDEBITCREDITORIDENTIFIERFAILUREMESSAGE, *formats)

        fun creditorIdentifierFailureTitle(vararg formats: Any) =
            localize(LocalizationKey.DIRECTDEBITCREDITORIDENTIFIERFAILURETITLE, *formats)

        fun creditorIdentifierHint(vararg formats: Any) = localize(LocalizationKey.DIRECTDEBITCREDITORIDENTIFIERHINT, *formats)

        fun creditorIdentifierInvalidMessage(vararg formats: Any) =
            localize(LocalizationKey.DIRECTDEBITCREDITORIDENTIFIERINVALIDMESSAGE, *formats)

        fun creditorIdentifierInvalidTitle(vararg formats: Any) =
            localize(LocalizationKey.DIRECTDEBITCREDITORIDENTIFIERINVALIDTITLE, *formats)

        /**
         * Three info texts cover delete-only, edit-only and edit-and-delete not being supported.
         * The caller picks among them by the operations it knows are unavailable.
         */
        fun deleteNotSupportedInfoText(vararg formats: Any) =
            localize(LocalizationKey.DIRECTDEBITDELETENOTSUPPORTEDINFOTEXT, *formats)

        fun deleteSuccess(vararg formats: Any) = localize(LocalizationKey.DIRECTDEBITDELETESUCCESS, *formats)

        fun editAndDeleteNotSupportedInfoText(vararg formats: Any) =
            localize(LocalizationKey.DIRECTDEBITEDITANDDELETENOTSUPPORTEDINFOTEXT, *formats)

        fun editNotSupportedInfoText(vararg formats: Any) =
            localize(LocalizationKey.DIRECTDEBITEDITNOTSUPPORTEDINFOTEXT, *formats)

        fun editSuccess(vararg formats: Any) = localize(LocalizationKey.DIRECTDEBITEDITSUCCESS, *formats)

        fun failureInfo(vararg formats: Any) = localize(LocalizationKey.DIRECTDEBITFAILUREINFO, *formats)

        fun infosScreenTitle(vararg formats: Any) = localize(LocalizationKey.DIRECTDEBITINFOSSCREENTITLE, *formats)

        /**
         * Each invalid-input field has its own key: amount, BIC, IBAN, mandate date, mandate
         * identification and name. Validation runs in the caller, and only the resulting text
         * comes from here.
         */
        fun inputInvalidAmountText(vararg formats: Any) =
            localize(LocalizationKey.DIRECTDEBITINPUTINVALIDAMOUNTTEXT, *formats)

        fun inputInvalidPayerBicText(vararg formats: Any) =
            localize(LocalizationKey.DIRECTDEBITINPUTINVALIDPAYERBICTEXT, *formats)

        fun inputInvalidPayerIbanText(vararg formats: Any) =
            localize(LocalizationKey.DIRECTDEBITINPUTINVALIDPAYERIBANTEXT, *formats)

        fun inputInvalidPayerMandateDateText(vararg formats: Any) =
            localize(LocalizationKey.DIRECTDEBITINPUTINVALIDPAYERMANDATEDATETEXT, *formats)

        fun inputInvalidPayerMandateIdentificationText(vararg formats: Any) =
            localize(LocalizationKey.DIRECTDEBITINPUTINVALIDPAYERMANDATEIDENTIFICATIONTEXT, *formats)

        fun inputInvalidPayerNameText(vararg formats: Any) =
            localize(LocalizationKey.DIRECTDEBITINPUTINVALIDPAYERNAMETEXT, *formats)

        /**
         * The mandate date title and the reference hint are separate lookups. A date shown next to
         * the title is formatted by the caller.
         */
        fun mandateReferenceDateTitle(vararg formats: Any) =
            localize(LocalizationKey.DIRECTDEBITMANDATEREFERENCEDATETITLE, *formats)

        fun mandateReferenceHint(vararg formats: Any) =
            localize(LocalizationKey.DIRECTDEBITMANDATEREFERENCEHINT, *formats)

        fun payerNameHint(vararg formats: Any) = localize(LocalizationKey.DIRECTDEBITPAYERNAMEHINT, *formats)

        fun reviewAccountTitle(vararg formats: Any) = localize(LocalizationKey.DIRECTDEBITREVIEWACCOUNTTITLE, *formats)

        fun reviewCreditorIdentifierTitle(vararg formats: Any) =
            localize(LocalizationKey.DIRECTDEBITREVIEWCREDITORIDENTIFIERTITLE, *formats)

        fun reviewMandateReferenceTitle(vararg formats: Any) =
            localize(LocalizationKey.DIRECTDEBITREVIEWMANDATEREFERENCETITLE, *formats)
    }

    /**
     * Display-settings accessors covering account-cell and transaction-cell previews, integration
     * toggles, theme and partners.
     */
    object DisplaySettingsStrings {
        /**
         * The three preview header labels (date, receiver, value) are separate keys. A preview row
         * assembled from them makes one lookup per label.
         */
        fun transactionCellViewPreviewHeaderDateLabel(vararg formats: Any) =
            localize(LocalizationKey.DISPLAYSETTINGSTRANSACTIONCELLVIEWPREVIEWHEADERDATELABEL, *formats)

        fun transactionCellViewPreviewHeaderReceiverLabel(vararg formats: Any) =
            localize(LocalizationKey.DISPLAYSETTINGSTRANSACTIONCELLVIEWPREVIEWHEADERRECEIVERLABEL, *formats)

        fun transactionCellViewPreviewHeaderValueLabel(vararg formats: Any) =
            localize(LocalizationKey.DISPLAYSETTINGSTRANSACTIONCELLVIEWPREVIEWHEADERVALUELABEL, *formats)

        fun transactionCellViewPreviewSectionTitle(vararg formats: Any) =
            localize(LocalizationKey.DISPLAYSETTINGSTRANSACTIONCELLVIEWPREVIEWSECTIONTITLE, *formats)

        fun transactionCellViewTitle(vararg formats: Any) =
            localize(LocalizationKey.DISPLAYSETTINGSTRANSACTIONCELLVIEWTITLE, *formats)

        /**
         * Classic and detailed account-cell titles are two keys. The caller maps its current view
         * mode to one of them.
         */
        fun accountCellClassicTitle(vararg formats: Any) =
            localize(LocalizationKey.DISPLAYSETTINGSACCOUNTCELLCLASSICTITLE, *formats)

        fun accountCellDetailedTitle(vararg formats: Any) =
            localize(LocalizationKey.DISPLAYSETTINGSACCOUNTCELLDETAILEDTITLE, *formats)

        fun accountCellElementsSectionTitle(vararg formats: Any) =
            localize(LocalizationKey.DISPLAYSETTINGSACCOUNTCELLELEMENTSSECTIONTITLE, *formats)

        fun accountCellElementsViewModeTitle(vararg formats: Any) =
            localize(LocalizationKey.DISPLAYSETTINGSACCOUNTCELLELEMENTSVIEWMODETITLE, *formats)

        fun accountCellViewPreviewAccountName(vararg formats: Any) =
            localize(LocalizationKey.DISPLAYSETTINGSACCOUNTCELLVIEWPREVIEWACCOUNTNAME, *formats)

        fun accountCellViewPreviewAccountNumber(vararg formats: Any) =
            localize(LocalizationKey.DISPLAYSETTINGSACCOUNTCELLVIEWPREVIEWACCOUNTNUMBER, *formats)

        fun accountCellViewPreviewExpected(vararg formats: Any) =
            localize(LocalizationKey.DISPLAYSETTINGSACCOUNTCELLVIEWPREVIEWEXPECTED, *formats)

        fun accountCellViewTitle(vararg formats: Any) = localize(LocalizationKey.DISPLAYSETTINGSACCOUNTCELLVIEWTITLE, *formats)

        /**
         * Description, section title and title for this integration setting are three independent
         * lookups, matching the three-part pattern of the branding setting below.
         */
        fun docutainDescriptionText(vararg formats: Any) =
            localize(LocalizationKey.DISPLAYSETTINGSDOCUTAINDESCRIPTIONTEXT, *formats)

        fun docutainSectionTitle(vararg formats: Any) = localize(LocalizationKey.DISPLAYSETTINGSDOCUTAINSECTIONTITLE, *formats)

        fun docutainTitle(vararg formats: Any) = localize(LocalizationKey.DISPLAYSETTINGSDOCUTAINTITLE, *formats)

        fun veldadexBrandingInExportDescriptionText(vararg formats: Any) =
            localize(LocalizationKey.DISPLAYSETTINGSOUTBANKBRANDINGINEXPORTDESCRIPTIONTEXT, *formats)

        fun veldadexBrandingInExportSectionTitle(vararg formats: Any) =
            localize(LocalizationKey.DISPLAYSETTINGSOUTBANKBRANDINGINEXPORTSECTIONTITLE, *formats)

        fun veldadexBrandingInExportTitle(vararg formats: Any) =
            localize(LocalizationKey.DISPLAYSETTINGSOUTBANKBRANDINGINEXPORTTITLE, *formats)

        fun partnersCellViewTitle(vararg formats: Any) = localize(LocalizationKey.DISPLAYSETTINGSPARTNERSCELLVIEWTITLE, *formats)

        fun themeSectionTitle(vararg formats: Any) = localize(LocalizationKey.DISPLAYSETTINGSTHEMESECTIONTITLE, *formats)

        /**
         * Each option for the transaction-cell category slot is its own key: account number, main
         * category, none, reason, subcategory and tags. The caller maps its stored option to the
         * matching function.
         */
        fun transactionCellCategoryAccountNumber(vararg formats: Any) =
            localize(LocalizationKey.DISPLAYSETTINGSTRANSACTIONCELLCATEGORYACCOUNTNUMBER, *formats)

        fun transactionCellCategoryMainCategory(vararg formats: Any) =
            localize(LocalizationKey.DISPLAYSETTINGSTRANSACTIONCELLCATEGORYMAINCATEGORY, *formats)

        fun transactionCellCategoryNone(vararg formats: Any) =
            localize(LocalizationKey.DISPLAYSETTINGSTRANSACTIONCELLCATEGORYNONE, *formats)

        fun transactionCellCategoryReason(vararg formats: Any) =
            localize(LocalizationKey.DISPLAYSETTINGSTRANSACTIONCELLCATEGORYREASON, *formats)

        fun transactionCellCategorySubcategory(vararg formats: Any) =
            localize(LocalizationKey.DISPLAYSETTINGSTRANSACTIONCELLCATEGORYSUBCATEGORY, *formats)

        fun transactionCellCategoryTags(vararg formats: Any) =
            localize(LocalizationKey.DISPLAYSETTINGSTRANSACTIONCELLCATEGORYTAGS, *formats)

        /**
         * The bottom-left, bottom-right and top-right element labels are separate keys that name
         * the cell positions in the settings.
         */
        fun transactionCellElementsBottomLeftLabel(vararg formats: Any) =
            localize(LocalizationKey.DISPLAYSETTINGSTRANSACTIONCELLELEMENTSBOTTOMLEFTLABEL, *formats)

        fun transactionCellElementsBottomRightLabel(vararg formats: Any) =
            localize(LocalizationKey.DISPLAYSETTINGSTRANSACTIONCELLELEMENTSBOTTOMRIGHTLABEL, *formats)

        fun transactionCellElementsSectionTitle(vararg formats: Any) =
            localize(LocalizationKey.DISPLAYSETTINGSTRANSACTIONCELLELEMENTSSECTIONTITLE, *formats)

        fun transactionCellElementsTopRightLabel(vararg formats: Any) =
            localize(LocalizationKey.DISPLAYSETTINGSTRANSACTIONCELLELEMENTSTOPRIGHTLABEL, *formats)
    }

    /**
     * Accessors for a document-integration feature: transaction fields, choice dialogs, link
     * requests, already-linked alerts, removal alerts and the not-installed dialog.
     */
    object DocutainStrings {
        val instance get() = this

        fun transactionFieldOpenInDocutain(vararg formats: Any) =
            localize(LocalizationKey.DOCUTAINTRANSACTIONFIELDOPENINDOCUTAIN, *formats)

        fun transactionFieldSavedIn(vararg formats: Any) = localize(LocalizationKey.DOCUTAINTRANSACTIONFIELDSAVEDIN, *formats)

        fun displayChooseObjectsAlertContractsButtonTitle(vararg formats: Any) =
            localize(LocalizationKey.DOCUTAINDISPLAYCHOOSEOBJECTSALERTCONTRACTSBUTTONTITLE, *formats)

        fun displayChooseObjectsAlertMessage(vararg formats: Any) =
            localize(LocalizationKey.DOCUTAINDISPLAYCHOOSEOBJECTSALERTMESSAGE, *formats)

        fun displayChooseObjectsAlertTitle(vararg formats: Any) =
            localize(LocalizationKey.DOCUTAINDISPLAYCHOOSEOBJECTSALERTTITLE, *formats)

        fun displayChooseObjectsAlertTransactionsButtonTitle(vararg formats: Any) =
            localize(LocalizationKey.DOCUTAINDISPLAYCHOOSEOBJECTSALERTTRANSACTIONSBUTTONTITLE, *formats)

        fun linkFromContractActionDescription(vararg formats: Any) =
            localize(LocalizationKey.DOCUTAINLINKFROMCONTRACTACTIONDESCRIPTION, *formats)

        fun linkFromContractActionTitle(vararg formats: Any) =
            localize(LocalizationKey.DOCUTAINLINKFROMCONTRACTACTIONTITLE, *formats)

        fun linkFromTransactionActionDescription(vararg formats: Any) =
            localize(LocalizationKey.DOCUTAINLINKFROMTRANSACTIONACTIONDESCRIPTION, *formats)

        fun linkFromTransactionActionTitle(vararg formats: Any) =
            localize(LocalizationKey.DOCUTAINLINKFROMTRANSACTIONACTIONTITLE, *formats)

        /**
         * The link-request alert's contracts, return and transactions buttons are each separate
         * keys. The alert title and message come from their own functions just below.
         */
        fun linkRequestAlertContractsButtonTitle(vararg formats: Any) =
            localize(LocalizationKey.DOCUTAINLINKREQUESTALERTCONTRACTSBUTTONTITLE, *formats)

        fun linkRequestAlertMessage(vararg formats: Any) = localize(LocalizationKey.DOCUTAINLINKREQUESTALERTMESSAGE, *formats)

        fun linkRequestAlertReturnButtonTitle(vararg formats: Any) =
            localize(LocalizationKey.DOCUTAINLINKREQUESTALERTRETURNBUTTONTITLE, *formats)

        fun linkRequestAlertTitle(vararg formats: Any) = localize(LocalizationKey.DOCUTAINLINKREQUESTALERTTITLE, *formats)

        fun linkRequestAlertTransactionsButtonTitle(vararg formats: Any) =
            localize(LocalizationKey.DOCUTAINLINKREQUESTALERTTRANSACTIONSBUTTONTITLE, *formats)

        /**
         * The contract and transaction already-linked alerts each use their own title/message
         * keys. An object name placed into the message would be passed as an argument and inserted
         * verbatim.
         */
        fun linkRequestContractAlreadyLinkedAlertMessage(vararg formats: Any) =
            localize(LocalizationKey.DOCUTAINLINKREQUESTCONTRACTALREADYLINKEDALERTMESSAGE, *formats)

        fun linkRequestContractAlreadyLinkedAlertTitle(vararg formats: Any) =
            localize(LocalizationKey.DOCUTAINLINKREQUESTCONTRACTALREADYLINKEDALERTTITLE, *formats)

        fun linkRequestNavigationActionTitle(vararg formats: Any) =
            localize(LocalizationKey.DOCUTAINLINKREQUESTNAVIGATIONACTIONTITLE, *formats)

        fun linkRequestTransactionAlreadyLinkedAlertMessage(vararg formats: Any) =
            localize(LocalizationKey.DOCUTAINLINKREQUESTTRANSACTIONALREADYLINKEDALERTMESSAGE, *formats)

        fun linkRequestTransactionAlreadyLinkedAlertTitle(vararg formats: Any) =
            localize(LocalizationKey.DOCUTAINLINKREQUESTTRANSACTIONALREADYLINKEDALERTTITLE, *formats)

        /**
         * The not-installed dialog's title, message and store button are three lookups. Opening
         * the store is handled by the caller.
         */
        fun noAppInstalledDialogGoToStore(vararg formats: Any) =
            localize(LocalizationKey.DOCUTAINNOAPPINSTALLEDDIALOGGOTOSTORE, *formats)

        fun noAppInstalledDialogMessage(vararg formats: Any) =
            localize(LocalizationKey.DOCUTAINNOAPPINSTALLEDDIALOGMESSAGE, *formats)

        fun noAppInstalledDialogTitle(vararg formats: Any) = localize(LocalizationKey.DOCUTAINNOAPPINSTALLEDDIALOGTITLE, *formats)

        fun removeLinkFromContractAlertTitle(vararg formats: Any) =
            localize(LocalizationKey.DOCUTAINREMOVELINKFROMCONTRACTALERTTITLE, *formats)

        fun removeLinkFromTransactionAlertTitle(vararg formats: Any) =
            localize(LocalizationKey.DOCUTAINREMOVELINKFROMTRANSACTIONALERTTITLE, *formats)

        fun returnToDocutainApp(vararg formats: Any) =
            localize(LocalizationKey.DOCUTAINRETURNTODOCUTAINAPP, *formats)

        fun transactionFieldAttachedFile(vararg formats: Any) =
            localize(LocalizationKey.DOCUTAINTRANSACTIONFIELDATTACHEDFILE, *formats)

        fun transactionFieldCaption(vararg formats: Any) =
            localize(LocalizationKey.DOCUTAINTRANSACTIONFIELDCAPTION, *formats)
    }

    /**
     * E-mail validation error accessors: one title/message pair for a mismatch and one for a
     * general failure.
     */
    object EmailValidationStrings {
        val instance get() = this

        fun doNotMatchErrorAlertMessage(vararg formats: Any) =
            localize(LocalizationKey.EMAILVALIDATIONDONOTMATCHERRORALERTMESSAGE, *formats)

        fun doNotMatchErrorAlertTitle(vararg formats: Any) =
            localize(LocalizationKey.EMAILVALIDATIONDONOTMATCHERRORALERTTITLE, *formats)

        fun failedErrorAlertMessage(vararg formats: Any) =
            localize(LocalizationKey.EMAILVALIDATIONFAILEDERRORALERTMESSAGE, *formats)

        fun failedErrorAlertTitle(vararg formats: Any) =
            localize(LocalizationKey.EMAILVALIDATIONFAILEDERRORALERTTITLE, *formats)
    }

    /**
     * Financial-plan accessors for contract cancellation and the empty placeholder.
     */
    object FinancialPlanStrings {
        val instance get() = this

        fun cancelContractButtonTitle(vararg formats: Any) =
            localize(LocalizationKey.FINANCIALPLANCANCELCONTRACTBUTTONTITLE, *formats)

        /**
         * Requested and sent states each have a badge title and a date title. A date shown in them
         * arrives as an argument and prints via its toString.
         */
        fun cancellationRequestedBadgeTitle(vararg formats: Any) =
            localize(LocalizationKey.FINANCIALPLANCANCELLATIONREQUESTEDBADGETITLE, *formats)

        fun cancellationRequestedDateTitle(vararg formats: Any) =
            localize(LocalizationKey.FINANCIALPLANCANCELLATIONREQUESTEDDATETITLE, *formats)

        fun cancellationSentDateBadgeTitle(vararg formats: Any) =
            localize(LocalizationKey.FINANCIALPLANCANCELLATIONSENTDATEBADGETITLE, *formats)

        fun cancellationSentDateTitle(vararg formats: Any) =
            localize(LocalizationKey.FINANCIALPLANCANCELLATIONSENTDATETITLE, *formats)

        fun cancellationStatusButtonTitle(vararg formats: Any) =
            localize(LocalizationKey.FINANCIALPLANCANCELLATIONSTATUSBUTTONTITLE, *formats)

        fun noContractsPlaceholder(vararg formats: Any) =
            localize(LocalizationKey.FINANCIALPLANNOCONTRACTSPLACEHOLDER, *formats)
    }

    /**
     * Accessors for GENERAL keys, kept as a group separate from GenericStrings below.
     */
    object GeneralStrings {
        val instance get() = this

        fun accountCellPerformance(vararg formats: Any) =
            localize(LocalizationKey.GENERALACCOUNTCELLPERFORMANCE, *formats)

        fun authenticationInputDefaultPlaceholder(vararg formats: Any) =
            localize(LocalizationKey.GENERALAUTHENTICATIONINPUTDEFAULTPLACEHOLDER, *formats)

        fun dataCopiedInfo(vararg formats: Any) = localize(LocalizationKey.GENERALDATACOPIEDINFO, *formats)

        fun protocolResetTitle(vararg formats: Any) = localize(LocalizationKey.GENERALPROTOCOLRESETTITLE, *formats)

        fun protocolSendTitle(vararg formats: Any) = localize(LocalizationKey.GENERALPROTOCOLSENDTITLE, *formats)

        fun settingsAppearanceTitle(vararg formats: Any) = localize(LocalizationKey.GENERALSETTINGSAPPEARANCETITLE, *formats)
    }

    /**
     * Accessors for short, shared button and label texts such as cancel, done and save. Other
     * groups do not call these; each caller fetches them directly.
     */
    object GenericStrings {
        val instance get() = this

        fun cancel(vararg formats: Any) = localize(LocalizationKey.GENERICCANCEL, *formats)

        fun delete(vararg formats: Any) = localize(LocalizationKey.GENERICDELETE, *formats)

        fun discard(vararg formats: Any) = localize(LocalizationKey.GENERICDISCARD, *formats)

        fun done(vararg formats: Any) = localize(LocalizationKey.GENERICDONE, *formats)

        fun edit(vararg formats: Any) = localize(LocalizationKey.GENERICEDIT, *formats)

        fun error(vararg formats: Any) = localize(LocalizationKey.GENERICERROR, *formats)

        fun info(vararg formats: Any) = localize(LocalizationKey.GENERICINFO, *formats)

        fun move(vararg formats: Any) = localize(LocalizationKey.GENERICMOVE, *formats)

        fun next(vararg formats: Any) = localize(LocalizationKey.GENERICNEXT, *formats)

        fun ok(vararg formats: Any) = localize(LocalizationKey.GENERICOK, *formats)

        /**
         * Reads a GENERIC key like its neighbours. Its key constant is spelled differently from
         * the function name, so a text search must use the constant's own name.
         */
        fun veldaDexId(vararg formats: Any) = localize(LocalizationKey.GENERICOUTBANKID, *formats)

        fun rename(vararg formats: Any) = localize(LocalizationKey.GENERICRENAME, *formats)

        fun save(vararg formats: Any) = localize(LocalizationKey.GENERICSAVE, *formats)

        fun update(vararg formats: Any) = localize(LocalizationKey.GENERICUPDATE, *formats)
    }

    /**
     * Lost-card accessors: phone number, the description around it and the title.
     */
    object LostCardStrings {
        val instance get() = this

        fun phoneNumber(vararg formats: Any) = localize(LocalizationKey.LOSTCARDPHONENUMBER, *formats)

        /**
         * The phone-number description is split into link, prefix and suffix keys. Each is fetched
         * alone, and the order in which they are joined is set where they are combined.
         */
        fun phoneNumberDescriptionLink(vararg formats: Any) =
            localize(LocalizationKey.LOSTCARDPHONENUMBERDESCRIPTIONLINK, *formats)

        fun phoneNumberDescriptionPrefix(vararg formats: Any) =
            localize(LocalizationKey.LOSTCARDPHONENUMBERDESCRIPTIONPREFIX, *formats)

        fun phoneNumberDescriptionSuffix(vararg formats: Any) =
            localize(LocalizationKey.LOSTCARDPHONENUMBERDESCRIPTIONSUFFIX, *formats)

        fun title(vararg formats: Any) = localize(LocalizationKey.LOSTCARDTITLE, *formats)
    }

    /**
     * Onboarding welcome accessors. Three feature headline/description pairs are fetched
     * independently, plus the new-user and existing-user buttons.
     */
    object OnboardingStrings {
        fun welcomeExistingUserButtonTitle(vararg formats: Any) =
            localize(LocalizationKey.ONBOARDINGWELCOMEEXISTINGUSERBUTTONTITLE, *formats)

        fun welcomeFirstFeatureDescriptionText(vararg formats: Any) =
            localize(LocalizationKey.ONBOARDINGWELCOMEFIRSTFEATUREDESCRIPTIONTEXT, *formats)

        fun welcomeFirstFeatureHeadlineText(vararg formats: Any) =
            localize(LocalizationKey.ONBOARDINGWELCOMEFIRSTFEATUREHEADLINETEXT, *formats)

        fun welcomeNewUserButtonTitle(vararg formats: Any) =
            localize(LocalizationKey.ONBOARDINGWELCOMENEWUSERBUTTONTITLE, *formats)

        fun welcomeSecondFeatureDescriptionText(vararg formats: Any) =
            localize(LocalizationKey.ONBOARDINGWELCOMESECONDFEATUREDESCRIPTIONTEXT, *formats)

        fun welcomeSecondFeatureHeadlineText(vararg formats: Any) =
            localize(LocalizationKey.ONBOARDINGWELCOMESECONDFEATUREHEADLINETEXT, *formats)

        fun welcomeThirdFeatureDescriptionText(vararg formats: Any) =
            localize(LocalizationKey.ONBOARDINGWELCOMETHIRDFEATUREDESCRIPTIONTEXT, *formats)

        fun welcomeThirdFeatureHeadlineText(vararg formats: Any) =
            localize(LocalizationKey.ONBOARDINGWELCOMETHIRDFEATUREHEADLINETEXT, *formats)
    }

    /**
     * Accessors for account-identity and subscription texts: status, delete, logout, verification,
     * create-or-login, terms checkbox and empty states.
     */
    object VeldaDexIdStrings {
        val instance get() = this

        fun cancelSubscriptionButtonTitle(vararg formats: Any) = localize(LocalizationKey.VELDADEXIDCANCELSUBSCRIPTIONBUTTONTITLE, *formats)

        fun emptyStateContinueButtonTitle(vararg formats: Any) = localize(LocalizationKey.VELDADEXIDEMPTYSTATECONTINUEBUTTONTITLE, *formats)

        fun emptyStateDescription(vararg formats: Any) = localize(LocalizationKey.VELDADEXIDEMPTYSTATEDESCRIPTION, *formats)

        fun emptyStateTitleHeader(vararg formats: Any) = localize(LocalizationKey.VELDADEXIDEMPTYSTATETITLEHEADER, *formats)

        fun expiresTitle(vararg formats: Any) = localize(LocalizationKey.VELDADEXIDEXPIRESTITLE, *formats)

        fun subscriptionDetailsTitle(vararg formats: Any) = localize(LocalizationKey.VELDADEXIDSUBSCRIPTIONDETAILSTITLE, *formats)

        fun subscriptionTitle(vararg formats: Any) = localize(LocalizationKey.VELDADEXIDSUBSCRIPTIONTITLE, *formats)

        fun upgradeTitle(vararg formats: Any) = localize(LocalizationKey.VELDADEXIDUPGRADETITLE, *formats)

        /**
         * From here on the key constants carry a different prefix from the eight entries above.
         * Each constant is looked up on its own, so the prefix has no effect on behaviour, only on
         * where to search for the key.
         */
        fun noSubscriptionCardBody(vararg formats: Any) =
            localize(LocalizationKey.OUTBANKIDNOSUBSCRIPTIONCARDBODY, *formats)

        fun noSubscriptionCardButtonTitle(vararg formats: Any) =
            localize(LocalizationKey.OUTBANKIDNOSUBSCRIPTIONCARDBUTTONTITLE, *formats)

        fun noSubscriptionCardTitle(vararg formats: Any) =
            localize(LocalizationKey.OUTBANKIDNOSUBSCRIPTIONCARDTITLE, *formats)

        fun noSubscriptionPlaceholder(vararg formats: Any) =
            localize(LocalizationKey.OUTBANKIDNOSUBSCRIPTIONPLACEHOLDER, *formats)

        fun oneSubscriptionForAllPlatforms(vararg formats: Any) =
            localize(LocalizationKey.OUTBANKIDONESUBSCRIPTIONFORALLPLATFORMS, *formats)

        fun productGroupLabel(vararg formats: Any) =
            localize(LocalizationKey.OUTBANKIDPRODUCTGROUPLABEL, *formats)

        fun statusChangePictureButtonTitle(vararg formats: Any) =
            localize(LocalizationKey.OUTBANKIDSTATUSCHANGEPICTUREBUTTONTITLE, *formats)

        /**
         * The delete alert title and the delete-failed title and message are separate keys. The
         * success and failure paths each fetch their own texts.
         */
        fun statusDeleteAlertTitle(vararg formats: Any) =
            localize(LocalizationKey.OUTBANKIDSTATUSDELETEALERTTITLE, *formats)

        fun statusDeleteButtonTitle(vararg formats: Any) =
            localize(LocalizationKey.OUTBANKIDSTATUSDELETEBUTTONTITLE, *formats)

        fun statusDeleteFailedAlertMessage(vararg formats: Any) =
            localize(LocalizationKey.OUTBANKIDSTATUSDELETEFAILEDALERTMESSAGE, *formats)

        fun statusDeleteFailedAlertTitle(vararg formats: Any) =
            localize(LocalizationKey.OUTBANKIDSTATUSDELETEFAILEDALERTTITLE, *formats)

        fun statusDeleteInfoText(vararg formats: Any) =
            localize(LocalizationKey.OUTBANKIDSTATUSDELETEINFOTEXT, *formats)

        fun statusEmailTitle(vararg formats: Any) = localize(LocalizationKey.OUTBANKIDSTATUSEMAILTITLE, *formats)

        fun statusFirstNameTitle(vararg formats: Any) = localize(LocalizationKey.OUTBANKIDSTATUSFIRSTNAMETITLE, *formats)

        fun statusLastNameTitle(vararg formats: Any) = localize(LocalizationKey.OUTBANKIDSTATUSLASTNAMETITLE, *formats)

        /**
         * The logout message, title and button are separate from the logout-failed pair further
         * down. A retry after failure fetches the failed texts again, since nothing is cached.
         */
        fun statusLogoutAlertMessage(vararg formats: Any) =
            localize(LocalizationKey.OUTBANKIDSTATUSLOGOUTALERTMESSAGE, *formats)

        fun statusLogoutAlertTitle(vararg formats: Any) =
            localize(LocalizationKey.OUTBANKIDSTATUSLOGOUTALERTTITLE, *formats)

        fun statusLogoutButtonTitle(vararg formats: Any) =
            localize(LocalizationKey.OUTBANKIDSTATUSLOGOUTBUTTONTITLE, *formats)

        fun statusLogoutFailedAlertMessage(vararg formats: Any) =
            localize(LocalizationKey.OUTBANKIDSTATUSLOGOUTFAILEDALERTMESSAGE, *formats)

        fun statusLogoutFailedAlertTitle(vararg formats: Any) =
            localize(LocalizationKey.OUTBANKIDSTATUSLOGOUTFAILEDALERTTITLE, *formats)

        fun subscriptionDetailsHeader(vararg formats: Any) =
            localize(LocalizationKey.OUTBANKIDSUBSCRIPTIONDETAILSHEADER, *formats)

        fun upgradeYourSubscriptionHeader(vararg formats: Any) =
            localize(LocalizationKey.OUTBANKIDUPGRADEYOURSUBSCRIPTIONHEADER, *formats)

        /**
         * The verify alert's cancel, new-email and send-again buttons are three keys. Which action
         * each triggers is wired up by the caller.
         */
        fun verifyAlertCancelButtonTitle(vararg formats: Any) =
            localize(LocalizationKey.OUTBANKIDVERIFYALERTCANCELBUTTONTITLE, *formats)

        fun verifyAlertNewEmailButtonTitle(vararg formats: Any) =
            localize(LocalizationKey.OUTBANKIDVERIFYALERTNEWEMAILBUTTONTITLE, *formats)

        fun verifyAlertSendAgainButtonTitle(vararg formats: Any) =
            localize(LocalizationKey.OUTBANKIDVERIFYALERTSENDAGAINBUTTONTITLE, *formats)

        fun verifyHelpAlertMessage(vararg formats: Any) =
            localize(LocalizationKey.OUTBANKIDVERIFYHELPALERTMESSAGE, *formats)

        /**
         * Create and verify accessors alternate from here on without affecting behaviour, because
         * every function is an independent lookup.
         */
        fun cancelSubscriptionTitle(vararg formats: Any) =
            localize(LocalizationKey.OUTBANKIDCANCELSUBSCRIPTIONTITLE, *formats)

        fun verifyHelpAlertTitle(vararg formats: Any) =
            localize(LocalizationKey.OUTBANKIDVERIFYHELPALERTTITLE, *formats)

        fun createFirstNamePlaceholderText(vararg formats: Any) =
            localize(LocalizationKey.OUTBANKIDCREATEFIRSTNAMEPLACEHOLDERTEXT, *formats)

        fun verifyHelpLinkMessage(vararg formats: Any) =
            localize(LocalizationKey.OUTBANKIDVERIFYHELPLINKMESSAGE, *formats)

        fun createLastNamePlaceholderText(vararg formats: Any) =
            localize(LocalizationKey.OUTBANKIDCREATELASTNAMEPLACEHOLDERTEXT, *formats)

        fun verifyHelpTextMessage(vararg formats: Any) =
            localize(LocalizationKey.OUTBANKIDVERIFYHELPTEXTMESSAGE, *formats)

        fun createOrLoginCreateNewIdButtonTitle(vararg formats: Any) =
            localize(LocalizationKey.OUTBANKIDCREATEORLOGINCREATENEWIDBUTTONTITLE, *formats)

        fun verifyInfoText(vararg formats: Any) =
            localize(LocalizationKey.OUTBANKIDVERIFYINFOTEXT, *formats)

        fun createOrLoginEmailPlaceholderText(vararg formats: Any) =
            localize(LocalizationKey.OUTBANKIDCREATEORLOGINEMAILPLACEHOLDERTEXT, *formats)

        fun verifyInfoTitle(vararg formats: Any) =
            localize(LocalizationKey.OUTBANKIDVERIFYINFOTITLE, *formats)

        fun createOrLoginRepeatEmailPlaceholderText(vararg formats: Any) =
            localize(LocalizationKey.OUTBANKIDCREATEORLOGINREPEATEMAILPLACEHOLDERTEXT, *formats)

        fun verifyOverlayRequestEmailValidationText(vararg formats: Any) =
            localize(LocalizationKey.OUTBANKIDVERIFYOVERLAYREQUESTEMAILVALIDATIONTEXT, *formats)

        fun createOrLoginSupportInfoText(vararg formats: Any) =
            localize(LocalizationKey.OUTBANKIDCREATEORLOGINSUPPORTINFOTEXT, *formats)

        fun verifyOverlayValidateEmailText(vararg formats: Any) =
            localize(LocalizationKey.OUTBANKIDVERIFYOVERLAYVALIDATEEMAILTEXT, *formats)

        fun createOrLoginSyncInfoText(vararg formats: Any) =
            localize(LocalizationKey.OUTBANKIDCREATEORLOGINSYNCINFOTEXT, *formats)

        fun verifyTimeoutAlertMessage(vararg formats: Any) =
            localize(LocalizationKey.OUTBANKIDVERIFYTIMEOUTALERTMESSAGE, *formats)

        /**
         * The terms checkbox sentence is split into Start, TermsOfUseLink, Middle, PrivacyLink and
         * End keys. Each is fetched alone, and the caller sets the order in which they are joined
         * and which parts are links.
         */
        fun createOrLoginTermsCheckboxTextEnd(vararg formats: Any) =
            localize(LocalizationKey.OUTBANKIDCREATEORLOGINTERMSCHECKBOXTEXTEND, *formats)

        fun verifyTimeoutAlertTitle(vararg formats: Any) =
            localize(LocalizationKey.OUTBANKIDVERIFYTIMEOUTALERTTITLE, *formats)

        fun createOrLoginTermsCheckboxTextMiddle(vararg formats: Any) =
            localize(LocalizationKey.OUTBANKIDCREATEORLOGINTERMSCHECKBOXTEXTMIDDLE, *formats)

        fun createOrLoginTermsCheckboxTextPrivacyLink(vararg formats: Any) =
            localize(LocalizationKey.OUTBANKIDCREATEORLOGINTERMSCHECKBOXTEXTPRIVACYLINK, *formats)

        fun createOrLoginTermsCheckboxTextStart(vararg formats: Any) =
            localize(LocalizationKey.OUTBANKIDCREATEORLOGINTERMSCHECKBOXTEXTSTART, *formats)

        fun createOrLoginTermsCheckboxTextTermsOfUseLink(vararg formats: Any) =
            localize(LocalizationKey.OUTBANKIDCREATEORLOGINTERMSCHECKBOXTEXTTERMSOFUSELINK, *formats)

        fun createOrLoginUseExistingIdButtonTitle(vararg formats: Any) =
            localize(LocalizationKey.OUTBANKIDCREATEORLOGINUSEEXISTINGIDBUTTONTITLE, *formats)

        /**
         * The validation-not-possible alert has its own title and message keys, distinct from
         * EmailValidationStrings' failure pair.
         */
        fun createOrLoginValidationNotPossibleErrorAlertMessage(vararg formats: Any) =
            localize(LocalizationKey.OUTBANKIDCREATEORLOGINVALIDATIONNOTPOSSIBLEERRORALERTMESSAGE, *formats)

        fun createOrLoginValidationNotPossibleErrorAlertTitle(vararg formats: Any) =
            localize(LocalizationKey.OUTBANKIDCREATEORLOGINVALIDATIONNOTPOSSIBLEERRORALERTTITLE, *formats)

        fun createOrLoginViewTitle(vararg formats: Any) =
            localize(LocalizationKey.OUTBANKIDCREATEORLOGINVIEWTITLE, *formats)

        fun expirationDateLabel(vararg formats: Any) = localize(LocalizationKey.OUTBANKIDEXPIRATIONDATELABEL, *formats)

        /**
         * The logged-in support, done, info and share texts are four independent lookups.
         */
        fun loggedInContactSupport(vararg formats: Any) =
            localize(LocalizationKey.OUTBANKIDLOGGEDINCONTACTSUPPPORT, *formats)

        fun loggedInDoneButtonTitle(vararg formats: Any) =
            localize(LocalizationKey.OUTBANKIDLOGGEDINDONEBUTTONTITLE, *formats)

        fun loggedInInfoTitle(vararg formats: Any) =
            localize(LocalizationKey.OUTBANKIDLOGGEDININFOTITLE, *formats)

        fun loggedInShareSubscription(vararg formats: Any) =
            localize(LocalizationKey.OUTBANKIDLOGGEDINSHARESUBSCRIPTION, *formats)

        /**
         * The no-ID card and placeholder keys parallel the no-subscription ones above. The caller
         * picks the set matching the account state it holds.
         */
        fun noIdCardBody(vararg formats: Any) = localize(LocalizationKey.OUTBANKIDNOIDCARDBODY, *formats)

        fun noIdCardButtonTitle(vararg formats: Any) = localize(LocalizationKey.OUTBANKIDNOIDCARDBUTTONTITLE, *formats)

        fun noIdCardTitle(vararg formats: Any) = localize(LocalizationKey.OUTBANKIDNOIDCARDTITLE, *formats)

        fun noIdPlaceholder(vararg formats: Any) = localize(LocalizationKey.OUTBANKIDNOIDPLACEHOLDER, *formats)
    }

    /**
     * Payment-template accessors for adding, selecting and confirming templates.
     */
    object PaymentTemplatesStrings {
        val instance get() = this

        /**
         * Add and added button labels are two keys. A button that changes after saving calls
         * addedAsTemplateButton, because this object keeps no flag.
         */
        fun addAsTemplateButton(vararg formats: Any) = localize(LocalizationKey.PAYMENTTEMPLATESADDASTEMPLATEBUTTON, *formats)

        fun addedAsTemplateButton(vararg formats: Any) = localize(LocalizationKey.PAYMENTTEMPLATESADDEDASTEMPLATEBUTTON, *formats)

        fun selectTemplateButton(vararg formats: Any) = localize(LocalizationKey.PAYMENTTEMPLATESSELECTTEMPLATEBUTTON, *formats)

        fun selectTemplateViewTitle(vararg formats: Any) = localize(LocalizationKey.PAYMENTTEMPLATESSELECTTEMPLATEVIEWTITLE, *formats)

        fun templateAddedMessage(vararg formats: Any) = localize(LocalizationKey.PAYMENTTEMPLATESTEMPLATEADDEDMESSAGE, *formats)
    }

    /**
     * Report-screen accessors for cards, category flows, tags, trends and the no-data states.
     */
    object ReportStrings {
        val instance get() = this

        /**
         * The key constant's spelling differs from the function name. Searching by the function
         * name will not find the constant.
         */
        fun addBudgetButtonTitle(vararg formats: Any) = localize(LocalizationKey.REPORTADDBUDGETBUTTONTITEL, *formats)

        fun budgetsCardTitle(vararg formats: Any) = localize(LocalizationKey.REPORTBUDGETSCARDTITLE, *formats)

        fun budgetsNoDataMessage(vararg formats: Any) = localize(LocalizationKey.REPORTBUDGETSNODATAMESSAGE, *formats)

        fun cardListTitle(vararg formats: Any) = localize(LocalizationKey.REPORTCARDLISTTITLE, *formats)

        /**
         * Show-all and show-less are separate keys. An expandable card calls the one matching its
         * current state on each change.
         */
        fun cardShowAllTitle(vararg formats: Any) = localize(LocalizationKey.REPORTCARDSHOWALLTITLE, *formats)

        fun cardShowLessTitle(vararg formats: Any) = localize(LocalizationKey.REPORTCARDSHOWLESSTITLE, *formats)

        fun categoryCardTitle(vararg formats: Any) = localize(LocalizationKey.REPORTCATEGORYCARDTITLE, *formats)

        /**
         * Incoming and outgoing each have a title and a show-transactions title, four keys in all,
         * chosen by the flow direction the caller shows.
         */
        fun categoryIncomingShowTransactionsTitle(vararg formats: Any) =
            localize(LocalizationKey.REPORTCATEGORYINCOMINGSHOWTRANSACTIONSTITLE, *formats)

        fun categoryIncomingTitle(vararg formats: Any) = localize(LocalizationKey.REPORTCATEGORYINCOMINGTITLE, *formats)

        fun categoryOutgoingShowTransactionsTitle(vararg formats: Any) =
            localize(LocalizationKey.REPORTCATEGORYOUTGOINGSHOWTRANSACTIONSTITLE, *formats)

        fun categoryOutgoingTitle(vararg formats: Any) = localize(LocalizationKey.REPORTCATEGORYOUTGOINGTITLE, *formats)

        /**
         * The no-content placeholder and the no-data short title, long description and settings
         * button are independent keys. The caller picks the set for its empty state.
         */
        fun noContentPlaceholder(vararg formats: Any) = localize(LocalizationKey.REPORTNOCONTENTPLACEHOLDER, *formats)

        fun noDataLongDescription(vararg formats: Any) = localize(LocalizationKey.REPORTNODATALONGDESCRIPTION, *formats)

        fun noDataSeeSettingsButtonTitle(vararg formats: Any) =
            localize(LocalizationKey.REPORTNODATASEESETTINGSBUTTONTITLE, *formats)

        fun noDataShortTitle(vararg formats: Any) = localize(LocalizationKey.REPORTNODATASHORTTITLE, *formats)

        fun tagsCardTitle(vararg formats: Any) = localize(LocalizationKey.REPORTTAGSCARDTITLE, *formats)

        fun tagsUntaggedHintText(vararg formats: Any) = localize(LocalizationKey.REPORTTAGSUNTAGGEDHINTTEXT, *formats)

        /**
         * Each averaging period (mid-month, month, quarter, year) has its own title key. The
         * period is chosen by the caller, and trendsAverageText is fetched separately.
         */
        fun trendsAverageMidMonthTitle(vararg formats: Any) =
            localize(LocalizationKey.REPORTTRENDSAVERAGEMIDMONTHTITLE, *formats)

        fun trendsAverageMonthTitle(vararg formats: Any) = localize(LocalizationKey.REPORTTRENDSAVERAGEMONTHTITLE, *formats)

        fun trendsAverageQuarterTitle(vararg formats: Any) =
            localize(LocalizationKey.REPORTTRENDSAVERAGEQUARTERTITLE, *formats)

        fun trendsAverageText(vararg formats: Any) = localize(LocalizationKey.REPORTTRENDSAVERAGETEXT, *formats)

        fun trendsAverageYearTitle(vararg formats: Any) = localize(LocalizationKey.REPORTTRENDSAVERAGEYEARTITLE, *formats)

        fun trendsCardTitle(vararg formats: Any) = localize(LocalizationKey.REPORTTRENDSCARDTITLE, *formats)
    }

    /**
     * Single-accessor group for the subscriptions section header.
     */
    object SubscriptionsSettingsStrings {
        val instance get() = this

        fun subscriptionSectionHeader(vararg formats: Any) =
            localize(LocalizationKey.SUBSCRIPTIONSSETTINGSSUBSCRIPTIONSECTIONHEADER, *formats)
    }

    /**
     * Single-accessor group for the support setting that resets the crash-log choice.
     */
    object SupportSettingsStrings {
        val instance get() = this

        fun resetSendCrashLogSetting(vararg formats: Any) =
            localize(LocalizationKey.SUPPORTSETTINGSRESETSENDCRASHLOGSETTING, *formats)
    }

    /**
     * Swipe-action labels for account rows: mark all read, copy and refresh, each a separate key.
     */
    object SwipeActionsStrings {
        val instance get() = this

        fun accountAllRead(vararg formats: Any) =
            localize(LocalizationKey.SWIPEACTIONSACCOUNTALLREAD, *formats)

        fun accountCopy(vararg formats: Any) =
            localize(LocalizationKey.SWIPEACTIONSACCOUNTCOPY, *formats)

        fun accountRefresh(vararg formats: Any) =
            localize(LocalizationKey.SWIPEACTIONSACCOUNTREFRESH, *formats)
    }

    /**
     * Accessors for the contract-switch PDF button and file name.
     */
    object SwitchContractStrings {
        val instance get() = this

        fun pdfButtonLabel(vararg formats: Any) = localize(LocalizationKey.SWITCHCONTRACTPDFBUTTONLABEL, *formats)

        /**
         * No characters are stripped or replaced beyond the format pass. Whatever the translation
         * holds after formatting reaches the caller unchanged.
         */
        fun summaryPdfFileName(vararg formats: Any) = localize(LocalizationKey.SWITCHCONTRACTSUMMARYPDFFILENAME, *formats)
    }

    /**
     * Single-accessor group for the tag delete button.
     */
    object TagManagementStrings {
        val instance get() = this

        fun deleteButtonTitle(vararg formats: Any) = localize(LocalizationKey.TAGMANAGEMENTDELETEBUTTONTITLE, *formats)
    }

    /**
     * Accessors for the terms screens. The first eight functions read TERMSDETAILS keys although
     * their names omit that word; the overview-prefixed ones read TERMSOVERVIEW keys.
     */
    object TermsStrings {
        val instance get() = this

        fun acceptButton(vararg formats: Any) = localize(LocalizationKey.TERMSDETAILSACCEPTBUTTON, *formats)

        /**
         * Consent texts come as text/link pairs for data transfer and general consent, while the
         * newsletter consent has only a text key.
         */
        fun dataTransferConsentLink(vararg formats: Any) =
            localize(LocalizationKey.TERMSDETAILSDATATRANSFERCONSENTLINK, *formats)

        fun dataTransferConsentText(vararg formats: Any) =
            localize(LocalizationKey.TERMSDETAILSDATATRANSFERCONSENTTEXT, *formats)

        fun generalConsentLink(vararg formats: Any) =
            localize(LocalizationKey.TERMSDETAILSGENERALCONSENTLINK, *formats)

        fun generalConsentText(vararg formats: Any) =
            localize(LocalizationKey.TERMSDETAILSGENERALCONSENTTEXT, *formats)

        fun newsletterConsentText(vararg formats: Any) =
            localize(LocalizationKey.TERMSDETAILSNEWSLETTERCONSENTTEXT, *formats)

        fun title(vararg formats: Any) = localize(LocalizationKey.TERMSDETAILSTITLE, *formats)

        fun verifying(vararg formats: Any) = localize(LocalizationKey.TERMSDETAILSVERIFYING, *formats)

        fun overviewContinueButton(vararg formats: Any) =
            localize(LocalizationKey.TERMSOVERVIEWCONTINUEBUTTON, *formats)

        /**
         * The export and unlock progress texts are separate keys. A caller updating progress calls
         * again with new arguments each time.
         */
        fun overviewExtractDataExportProgress(vararg formats: Any) =
            localize(LocalizationKey.TERMSOVERVIEWEXTRACTDATAEXPORTPROGRESS, *formats)

        /**
         * The no-database alert's title and message, and the password alert's title below, are
         * independent lookups.
         */
        fun overviewExtractDataNoDatabaseAlertMessage(vararg formats: Any) =
            localize(LocalizationKey.TERMSOVERVIEWEXTRACTDATANODATABASEALERTMESSAGE, *formats)

        fun overviewExtractDataNoDatabaseAlertTitle(vararg formats: Any) =
            localize(LocalizationKey.TERMSOVERVIEWEXTRACTDATANODATABASEALERTTITLE, *formats)

        fun overviewExtractDataPasswordAlertTitle(vararg formats: Any) =
            localize(LocalizationKey.TERMSOVERVIEWEXTRACTDATAPASSWORDALERTTITLE, *formats)

        fun overviewExtractDataUnlockProgress(vararg formats: Any) =
            localize(LocalizationKey.TERMSOVERVIEWEXTRACTDATAUNLOCKPROGRESS, *formats)

        fun overviewInfoText(vararg formats: Any) =
            localize(LocalizationKey.TERMSOVERVIEWINFOTEXT, *formats)

        /**
         * The bold part and the link part of the info text are separate keys. Applying bold
         * styling or a link to them is the caller's work.
         */
        fun overviewInfoTextBoldText(vararg formats: Any) =
            localize(LocalizationKey.TERMSOVERVIEWINFOTEXTBOLDTEXT, *formats)

        fun overviewInfoTextLink(vararg formats: Any) =
            localize(LocalizationKey.TERMSOVERVIEWINFOTEXTLINK, *formats)

        fun overviewInfoTitle(vararg formats: Any) =
            localize(LocalizationKey.TERMSOVERVIEWINFOTITLE, *formats)

        fun overviewTitle(vararg formats: Any) = localize(LocalizationKey.TERMSOVERVIEWTITLE, *formats)
    }

    /**
     * Tip-screen accessors for adding an attachment: a title and two title/message sections.
     */
    object TipScreenStrings {
        fun docutainAddAttachmentFirstSectionMessage(vararg formats: Any) =
            localize(LocalizationKey.TIPSCREENDOCUTAINADDATTACHMENTFIRSTSECTIONMESSAGE, *formats)

        fun docutainAddAttachmentFirstSectionTitle(vararg formats: Any) =
            localize(LocalizationKey.TIPSCREENDOCUTAINADDATTACHMENTFIRSTSECTIONTITLE, *formats)

        fun docutainAddAttachmentSecondSectionMessage(vararg formats: Any) =
            localize(LocalizationKey.TIPSCREENDOCUTAINADDATTACHMENTSECONDSECTIONMESSAGE, *formats)

        fun docutainAddAttachmentSecondSectionTitle(vararg formats: Any) =
            localize(LocalizationKey.TIPSCREENDOCUTAINADDATTACHMENTSECONDSECTIONTITLE, *formats)

        fun docutainAddAttachmentTitle(vararg formats: Any) =
            localize(LocalizationKey.TIPSCREENDOCUTAINADDATTACHMENTTITLE, *formats)
    }

    /**
     * Transaction-detail accessors for the category row and the rule-creation button.
     */
    object TransactionDetailsStrings {
        val instance get() = this

        fun categoryTitle(vararg formats: Any) = localize(LocalizationKey.TRANSACTIONDETAILSCATEGORYTITLE, *formats)

        fun createRuleButtonDescription(vararg formats: Any) =
            localize(LocalizationKey.TRANSACTIONDETAILSCREATERULEBUTTONDESCRIPTION, *formats)

        fun createRuleButtonTitle(vararg formats: Any) =
            localize(LocalizationKey.TRANSACTIONDETAILSCREATERULEBUTTONTITLE, *formats)

        /**
         * Edit and select category button titles are two keys. The caller picks by whether the
         * transaction already has a category.
         */
        fun editCategoryButtonTitle(vararg formats: Any) =
            localize(LocalizationKey.TRANSACTIONDETAILSEDITCATEGORYBUTTONTITLE, *formats)

        fun selectCategoryButtonTitle(vararg formats: Any) =
            localize(LocalizationKey.TRANSACTIONDETAILSSELECTCATEGORYBUTTONTITLE, *formats)
    }

    /**
     * Accessors returning URL texts. They also pass through String.format, so a "%" in a stored
     * URL must be written "%%".
     */
    object UrlStrings {
        val instance get() = this

        fun blog(vararg formats: Any) = localize(LocalizationKey.URLBLOG, *formats)

        /**
         * blog and root are separate keys. Joining a path onto the root URL is done by the caller.
         */
        fun root(vararg formats: Any) = localize(LocalizationKey.URLROOT, *formats)
    }

    /**
     * Wallet accessors for the demo-account hint, new integrations and the pending-logins count.
     */
    object WalletStrings {
        /**
         * The demo-account hint is split into link, prefix and suffix keys. Each is fetched alone,
         * and the order in which they are combined is decided where they are used.
         */
        fun demoAccountHintLinkText(vararg formats: Any) =
            localize(LocalizationKey.WALLETDEMOACCOUNTHINTLINKTEXT, *formats)

        fun demoAccountHintPrefixText(vararg formats: Any) =
            localize(LocalizationKey.WALLETDEMOACCOUNTHINTPREFIXTEXT, *formats)

        fun demoAccountHintSuffixText(vararg formats: Any) =
            localize(LocalizationKey.WALLETDEMOACCOUNTHINTSUFFIXTEXT, *formats)

        fun newIntegrationsTitle(vararg formats: Any) = localize(LocalizationKey.WALLETNEWINTEGRATIONSTITLE, *formats)

        /**
         * Multiple and single pending-login titles are separate keys with no plural logic here.
         * The caller chooses by count and passes the count as an argument when the text has a
         * placeholder.
         */
        fun pendingLoginsCountTitleMultiple(vararg formats: Any) =
            localize(LocalizationKey.WALLETPENDINGLOGINSCOUNTTITLEMULTIPLE, *formats)

        fun pendingLoginsCountTitleSingle(vararg formats: Any) =
            localize(LocalizationKey.WALLETPENDINGLOGINSCOUNTTITLESINGLE, *formats)
    }
}
