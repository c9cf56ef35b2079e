package app.format.token.mapper

import app.data.model.BankAccountRecord
import app.util.financialCategory
import de.veldadex.kernel.banking.FinancialCategory
import de.veldadex.ui.model.AccountAliasInfo
import de.veldadex.ui.model.FinancialCategoryViewModel

/**
 * Turns a contract (financial plan) into the serializable view model that the cancellation steps carry:
 * its id, alias name, amount (mantissa and exponent), recurrence raw value and category.
 */
class FinancialPlanViewModelMapper {

    fun map(plan: BankAccountRecord): AccountAliasInfo =
        AccountAliasInfo(plan.identifier, plan.getAliasNameRef(), plan.mantissa, plan.exponent, plan.accountType, 0L,
            categoryViewModel(plan.financialCategory))
}

/** The category fields that the contract rows show (icon, name, identifier). */
internal fun categoryViewModel(category: FinancialCategory?): FinancialCategoryViewModel? =
    category?.let {
        FinancialCategoryViewModel.Builder()
            .identifier(it.identifier)
            .icon(it.icon)
            .name(it.name)
            .parentCategoryIdentifier(it.parentCategoryIdentifier)
            .positiveValue(it.positiveValue)
            .build()
    }
