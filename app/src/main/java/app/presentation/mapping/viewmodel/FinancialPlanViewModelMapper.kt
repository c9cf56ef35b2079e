package app.presentation.mapping.viewmodel

import app.data.model.BankAccountRecord
import app.banking.mapping.RawValueMappings
import app.util.financialCategory
import app.util.financialRecurrence
import de.veldadex.ui.model.AccountAliasInfo
import de.veldadex.ui.model.FinancialCategoryViewModel

/**
 * Maps a financial plan to the serializable view model that the cancellation screens carry: the
 * plan's id and title, its amount as mantissa and exponent, the raw value of its recurrence and
 * its category.
 */
class FinancialPlanViewModelMapper {

    fun map(financialPlan: BankAccountRecord?): AccountAliasInfo? {
        val plan = financialPlan ?: return null
        val category = plan.financialCategory!!
        val categoryViewModel = FinancialCategoryViewModel.Builder()
            .identifier(category.identifier)
            .icon(category.icon)
            .name(category.name)
            .parentCategoryIdentifier(category.parentCategoryIdentifier)
            .positiveValue(category.positiveValue)
            .showsTransactionPicker(category.showsTransactionPicker)
            .userShouldProvideCategoryFeedback(category.userShouldProvideCategoryFeedback)
            .build()
        return AccountAliasInfo(
            plan.identifier,
            plan.alias,
            plan.mantissa,
            plan.exponent,
            plan.financialRecurrence?.let { RawValueMappings.asRawValue(it.recurrence) } ?: 0L,
            0L,
            categoryViewModel
        )
    }
}
