/*
 * Predicate applied before VisibilityUpdater, dropping records it has already flagged.
 */
package app.injection.factories

import app.injection.factories.ProgressIndicator.IndicatorData
import io.reactivex.functions.Predicate

internal object VisibilityFilter : Predicate<IndicatorData> {
    override fun test(indicatorData: IndicatorData): Boolean {
        // Rejects a SHOW marked shown or a CLOSE/DISMISS marked dismissed; CHANGE always passes.
        return !(indicatorData.actionType == IndicatorData.IndicatorAction.SHOW && indicatorData.shown || ((indicatorData.actionType == IndicatorData.IndicatorAction.CLOSE || indicatorData.actionType == IndicatorData.IndicatorAction.DISMISS) && indicatorData.dismissed))
    }
}
