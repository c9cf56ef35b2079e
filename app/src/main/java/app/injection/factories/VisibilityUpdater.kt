/*
 * Mapping step after VisibilityFilter that flags each passing record in place and returns the same
 * object.
 */
package app.injection.factories

import app.injection.factories.ProgressIndicator.IndicatorData
import io.reactivex.functions.Function

internal object VisibilityUpdater : Function<IndicatorData, IndicatorData> {
    private fun update(indicatorData: IndicatorData): IndicatorData {
        // Mutating the shared record makes the flag stick to the processor's replayed value, so
        // the filter skips it for later subscribers.
        when (indicatorData.actionType) {
            IndicatorData.IndicatorAction.SHOW, IndicatorData.IndicatorAction.CHANGE -> indicatorData.shown = true
            IndicatorData.IndicatorAction.DISMISS, IndicatorData.IndicatorAction.CLOSE -> indicatorData.dismissed = true
        }
        return indicatorData
    }
    override fun apply(t: IndicatorData): IndicatorData {
        return update(t)
    }
}
