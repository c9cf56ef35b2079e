/*
 * Lists localization keys, each carrying the exact text it stands for, and prints that text
 * through toString.
 */
package app.format.token

/**
 * Entries whose text ends in an underscore, such as Field_Prefix or BankingKernelLocalization,
 * hold a key prefix rather than a whole key. For several of them the text differs from the
 * constant name.
 */
enum class LocalizationKey2(private val readableName: String) {

    TransactionDetails_KeyForValue_Account("TransactionDetails_KeyForValue_Account"),
    TransactionDetails_KeyForValue_Date("TransactionDetails_KeyForValue_Date"),
    TransactionDetails_KeyForValue_ValueDate("TransactionDetails_KeyForValue_ValueDate"),
    TransactionDetails_KeyForValue_Cleared("TransactionDetails_KeyForValue_Cleared"),
    TransactionDetails_KeyForValue_IBAN("TransactionDetails_KeyForValue_IBAN"),
    TransactionDetails_KeyForValue_BIC("TransactionDetails_KeyForValue_BIC"),
    Field_Prefix("Field_"),
    Field_PostingText("Field_PostingText"),
    Field_UltimateOriginatorName("Field_UltimateOriginatorName"),
    AutomaticTagName_Prefix("AutomaticTag_"),
    AddAccount_PromotedBanks_Title("AddAccount_PromotedBanks_Title"),
    AddAccount_PromotedBanks_Description("AddAccount_PromotedBanks_Description"),
    StandingOrder_RotationUnit("StandingOrder_RotationUnit_"),
    BankingKernelLocalization("BK_"),
    ;

    /**
     * String templates and concatenation call toString, so they produce readableName. For example,
     * "$Field_Prefix" gives "Field_", not "Field_Prefix".
     */
    override fun toString(): String {
        return this.readableName
    }
}
