/*
 * Maps each loaded CategoryReport to a fresh InstanceFactory, dropping the report, so reloads emit
 * plain events.
 */
package app.presenter

import de.veldadex.kernel.banking.CategoryReport
import de.veldadex.util.queue.InstanceFactory
import io.reactivex.functions.Function

internal object ReportToEventMapper : Function<CategoryReport, InstanceFactory> {
    override fun apply(categoryReport: CategoryReport): InstanceFactory = InstanceFactory.DEFAULT.create()
}
