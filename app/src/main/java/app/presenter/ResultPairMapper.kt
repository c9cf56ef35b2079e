/*
 * Pairs each license fetch result with the initialization result given at construction, so one
 * subscriber receives both.
 */
package app.presenter

import app.model.InitializationResult
import de.veldadex.ui.interactor.FetchLicenseInteractor.FetchResult2
import io.reactivex.functions.Function

class ResultPairMapper(val initializationResult: InitializationResult) : Function<FetchResult2, Pair<InitializationResult, FetchResult2>> {
  override fun apply(it: FetchResult2): Pair<InitializationResult, FetchResult2> = Pair(initializationResult, it)
}
