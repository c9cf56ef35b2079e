/*
 * Answers the kernel's news data queries from app data. Promotion consent comes from settings,
 * subscription state from the license handler, and contracts from stored financial plans. The
 * free-version and test-version flags are fixed to false.
 */
package de.veldadex.ui.interactor

import app.backup.RealmWriter
import app.data.model.SettingKey
import app.persistence.queryWithRealm
import app.util.financialPlanRepository
import app.banking.mapping.kernelContract
import app.util.settingRepository
import de.veldadex.kernel.banking.Contract
import de.veldadex.kernel.banking.GlobalNewsDataProvider
import de.veldadex.kernel.licensing.ManagementAPI

class LicenseNewsDataProvider(private val managementAPI: ManagementAPI): GlobalNewsDataProvider() {

    override fun promotionConsent(): String {
        // Returns an empty string when no consent setting is stored.
        return queryWithRealm(PromotionConsentLoader) ?: ""
    }

    override fun hasFreeVersion(): Boolean {
        return false
    }

    override fun hasActiveSubscription(): Boolean {
        // Returns false when there is no license handler or no license status.
        return managementAPI.licenseHandler()?.licenseStatus()?.isLicensed ?: false
    }

    override fun isUsingTestVersion(): Boolean {
        return false
    }

    override fun contracts(contractFieldIdentifiers: ArrayList<String>?): ArrayList<Contract> {
        // Returns an empty list when the Realm query yields null.
        return ArrayList(queryWithRealm {
            val repository = financialPlanRepository(it)
            return@queryWithRealm repository.getRegularAndUnhandledPlans()
                .map { financialPlan -> financialPlan.kernelContract() }
                .filter {
                        // A null identifier list keeps every contract. Otherwise only contracts
                        // whose financialCategoryID is listed are kept.
                        contractFieldIdentifiers === null || contractFieldIdentifiers.contains(it.financialCategoryID)
                }
        } ?: emptyList())
    }

    /**
     * Reads the promotion consent setting's string value, or null if the setting is missing.
     */
    object PromotionConsentLoader : Function1<RealmWriter, String?> {
        override fun invoke(database: RealmWriter) =
            settingRepository(database).findByKey(SettingKey.PromotionConsent.raw)?.stringValue
    }
}
