/*
 * Declares the fixed set of analytics event names, each constant carrying a readable name string
 * in its constructor. In most entries the string matches the constant's own name character for
 * character, but a few differ. The enum is internal, so only code in the same module can reference
 * these constants.
 */
package app.analytics

/**
 * Set of tracked events.
 */
internal enum class AnalyticsEvent(private val readableName: String) {

    /**
     * These account-adding flow events use strings identical to their constant names, so renaming
     * a constant without its string leaves the two out of step.
     */
    AddAccountSearch("AddAccountSearch"),
    AddAccountSearchEnd("AddAccountSearchEnd"),
    AddAccountStart("AddAccountStart"),
    AddAccountConnect("AddAccountConnect"),
    AddAccountError("AddAccountError"),
    AddAccountSuccess("AddAccountSuccess"),
    AddAccountCancel("AddAccountCancel"),
    AddAccountSavePIN("AddAccountSavePIN"),
    AddAccountSavePINYes("AddAccountSavePINYes"),
    AddAccountSavePINNo("AddAccountSavePINNo"),
    /**
     * These identifiers contain underscores, and the readable strings copy them exactly.
     */
    ONB_QuickSetup_OldUser("ONB_QuickSetup_OldUser"),
    ONB_QuickSetup_NewUser("ONB_QuickSetup_NewUser"),
    ONB_CreateVault_PWDEntered("ONB_CreateVault_PWDEntered"),
    ONB_Push_AnswerYes("ONB_Push_AnswerYes"),
    ONB_InitialView_GetStarted("ONB_InitialView_GetStarted"),
    ONB_CreateVault_PWDRetyped("ONB_CreateVault_PWDRetyped"),
    ONB_Preferences_ChangePassword("ONB_Preferences_ChangePassword"),


    BuyProCreateIDStart("BuyProCreateIDStart"),
    UNZIP_ASSETS_EXCEPTION("UNZIP_ASSETS_EXCEPTION"),
    DeleteCloudData("DeleteCloudData"),
    DeleteCloudDataError("DeleteCloudDataError"),
    DeleteCloudDataSuccess("DeleteCloudDataSuccess"),
    SYOnCreateIDStart("SYOnCreateIDStart"),
    SYOnCreateIDDone("SYOnCreateIDDone"),
    SYOnCreateIDStartVerify("SYOnCreateIDStartVerify"),
    SYOnCreateIDSuccess("SYOnCreateIDSuccess"),
    IAP("IAP"),
    /**
     * Four response-validation failures share one prefix, and each keeps its distinct suffix in
     * the readable string.
     */
    InvalidResponseError_ChecksumUnavailable("InvalidResponseError_ChecksumUnavailable"),
    InvalidResponseError_ChecksumFailed("InvalidResponseError_ChecksumFailed"),
    InvalidResponseError_LengthUnavailable("InvalidResponseError_LengthUnavailable"),
    InvalidResponseError_DataIncomplete("InvalidResponseError_DataIncomplete"),
    AN_SKSWITCH("AN_SKSWITCH"),
    FingerPrintException("FingerPrintException"),


    FinancialPlanAssistant_Start("FinancialPlanAssistant_Start"),
    FinancialPlanAssistant_Save("FinancialPlanAssistant_Save"),
    FinancialPlanAssistant_Cancel("FinancialPlanAssistant_Cancel"),
    FinancialPlan_ShowDetails("FinancialPlan_ShowDetails"),
    FinancialPlan_VisitAffiliate("FinancialPlan_VisitAffiliate"),

    ATMLocator("ATMLocator"),
    LostCard("LostCard"),

    FullExport("FullExport"),
    /**
     * Here the readable string differs from the identifier, so searching the code for that string
     * will not find this constant by name.
     */
    TipDialog("DocutainDocuments_Tip"),


    CurrencyConversionAccountToggle("CurrencyConversionAccountToggle"),
    AutoRefresh_Setting("AutoRefresh_Setting"),

    BudgetAssistant_Start("BudgetAssistant_Start"),
    BudgetAssistant_Cancel("BudgetAssistant_Cancel"),
    BudgetAssistant_Save("BudgetAssistant_Save"),

    RequestMoney("RequestMoney"),

    /**
     * The readable string adds underscores that the identifier lacks, another case where the two
     * names diverge.
     */
    PaymentAuthorizationResult("Payment_Authorization_Result"),

    CategoryManual("CategoryManual"),
    ShowUnusedCategories("ShowUnusedCategories"),
    CategoryV3MigrationDone("CategoryV3MigrationDone"),
    CategoryManagementOpened("CategoryManagementOpened"),
    CategoryCustomRuleAdd("CategoryCustomRuleAdd"),
    CategorySavedCategorization("CategorySavedCategorization"),
    CategoryEvent("CategoryEvent"),
    CategoryExcludedFromReports("CategoryExcludedFromReports"),
    CategoryTransactionsDeepFilterToogle("CategoryTransactionsDeepFilterToogle"),
    DisplaySetting_TransactionCell("DisplaySetting_TransactionCell"),
    CategoryRerunMigration("CategoryRerunMigration"),
    CategoryRecoverLegacyCategories("CategoryRecoverLegacyCategories"),
    Docutain("Docutain"),
    /**
     * The semicolon ends the constant list, so a new member needs a comma after this entry and the
     * semicolon moved to the new last constant.
     */
    Paywall("Paywall");
}
