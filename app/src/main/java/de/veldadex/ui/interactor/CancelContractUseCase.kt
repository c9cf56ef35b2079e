/*
 * Records the state of a contract cancellation in a financial plan's settings, inside one write
 * block per call. updateStatus sets or clears the sent date and status title. saveSendResult first
 * saves the returned field values through InputFieldDelegateImpl and then copies the returned
 * dates into plan settings named by their key paths. Both methods skip the settings writes when
 * the plan id finds no plan, and both call update on the plan after changing it.
 */
package de.veldadex.ui.interactor

import app.data.model.setSetting
import app.data.model.settingForKey
import app.account.offline.RealmWriter
import app.util.financialPlanRepository
import de.veldadex.kernel.InputFieldDelegateImpl
import de.veldadex.kernel.banking.CancelContractCancellationStatus
import de.veldadex.kernel.banking.CancelContractSendResult
import de.veldadex.kernel.banking.InputFieldKeyPathType

class CancelContractUseCase {

    /**
     * A null status removes both settings. A non-null status always sets the title but sets the
     * date only when sent is present, so an earlier stored date stays. For example,
     * 1,700,000,123,456 ms is stored as 1700000123.0.
     */
    fun updateStatus(financialPlanId: String, status: CancelContractCancellationStatus?) {
        RealmWriter.write { writerSession ->
            val databaseReader = writerSession.database
            val financialPlan = databaseReader.financialPlanRepository().findById(financialPlanId)
            if (financialPlan != null) {
                if (status != null) {
                    status.sent?.let {
                        // Stored in whole seconds
                        financialPlan.setSetting("cancelContractSentDate", (it.time / 1000).toDouble())
                    }
                    financialPlan.setSetting("cancelContractStatusTitle", status.statusTitle)
                } else {
                    // The setting objects themselves are deleted rather than set to empty values.
                    financialPlan.settingForKey("cancelContractSentDate")?.let { writerSession.delete(it) }
                    financialPlan.settingForKey("cancelContractStatusTitle")?.let { writerSession.delete(it) }
                }
                writerSession.update(financialPlan)
            }
        }
    }

    /**
     * The values a sent cancellation answers go to the plan's settings they name; its dates are
     * stored in whole seconds.
     */
    fun saveSendResult(financialPlanId: String, sent: CancelContractSendResult) {
        // This runs before and outside the write block, so the field values are saved even when no
        // plan matches the id.
        InputFieldDelegateImpl(financialPlanId).saveValues(sent.fields)
        RealmWriter.write { writerSession ->
            val financialPlan = writerSession.database.financialPlanRepository().findById(financialPlanId)
            if (financialPlan != null) {
                sent.dateFields.forEach { dateField ->
                    dateField.keyPaths.filter { it.type == InputFieldKeyPathType.FINANCIALPLANSETTING }.forEach {
                        financialPlan.setSetting(it.path, (dateField.value.time / 1000).toDouble())
                    }
                }
                writerSession.update(financialPlan)
            }
        }
    }
}
