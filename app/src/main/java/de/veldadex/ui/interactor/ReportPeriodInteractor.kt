/*
 * Gives the current report period for category, tag and trends reports, each as a flowable. Every
 * method reads the period type stored under the model's own settings key. It falls back to an
 * empty string when there is no setting or no string value. It then passes that type to the
 * model's period provider and emits the resulting period. The three methods differ only in the
 * model type they accept.
 */
package de.veldadex.ui.interactor

import app.persistence.createFlowable
import app.util.settingRepository
import de.veldadex.kernel.banking.CategoryReportModel
import de.veldadex.kernel.banking.ReportPeriod
import de.veldadex.kernel.banking.TagReportModel
import de.veldadex.kernel.banking.TrendsReportModel

class ReportPeriodInteractor : BaseInteractor() {

    fun categoryReportPeriod(categoryReportModel: CategoryReportModel): io.reactivex.Flowable<ReportPeriod> {
        return createFlowable { database, emitter ->
            val settingsRepository = database.settingRepository()
            val periodTypeKey = categoryReportModel.settingsKeyForPeriodType()
            val periodType = settingsRepository.findByKey(periodTypeKey)?.stringValueOrNull ?: ""
            // The model must supply a period provider, otherwise this throws a
            // NullPointerException.
            val reportPeriodProvider = categoryReportModel.reportPeriodProvider()!!
            // Emits one period computed from the stored type as read when the block runs.
            emitter.onNext(reportPeriodProvider.currentReportPeriod(periodType))
        }
    }

    /**
     * Same steps as categoryReportPeriod, using the tag model's key and provider.
     */
    fun tagReportPeriod(tagReportModel: TagReportModel): io.reactivex.Flowable<ReportPeriod> {
        return createFlowable { database, emitter ->
            val settingsRepository = database.settingRepository()
            val periodTypeKey = tagReportModel.settingsKeyForPeriodType()
            val periodType = settingsRepository.findByKey(periodTypeKey)?.stringValueOrNull ?: ""
            val reportPeriodProvider = tagReportModel.reportPeriodProvider()!!
            emitter.onNext(reportPeriodProvider.currentReportPeriod(periodType))
        }
    }

    /**
     * Same steps as categoryReportPeriod, using the trends model's key and provider.
     */
    fun trendsReportPeriod(trendsReportModel: TrendsReportModel): io.reactivex.Flowable<ReportPeriod> {
        return createFlowable { database, emitter ->
            val settingsRepository = database.settingRepository()
            val periodTypeKey = trendsReportModel.settingsKeyForPeriodType()
            val periodType = settingsRepository.findByKey(periodTypeKey)?.stringValueOrNull ?: ""
            val reportPeriodProvider = trendsReportModel.reportPeriodProvider()!!
            emitter.onNext(reportPeriodProvider.currentReportPeriod(periodType))
        }
    }
}
