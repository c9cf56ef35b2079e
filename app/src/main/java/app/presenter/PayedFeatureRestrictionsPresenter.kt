/*
 * Sends the user to the paywall whenever the feature gate requests a feature, but only between
 * resume and pause. onResume2 subscribes on the main thread and navigates with the feature's name;
 * onPause disposes that subscription.
 */
package app.presenter

import app.navigation2.Navigator
import app.util.featureName
import de.veldadex.kernel.licensing.Feature
import de.veldadex.ui.interactor.FeatureGate
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class PayedFeatureRestrictionsPresenter(
    private val payedFeatureRestrictionsUseCase: FeatureGate,
    private val navigator: Navigator,
) : BasePresenter2() {

    private var subscription: Disposable? = null

    override fun onPause() {
        subscription?.dispose()
    }

    override fun onResume2() {
        // Each resume overwrites this field, so the subscription from the previous resume has to
        // be disposed by onPause first.
        subscription = payedFeatureRestrictionsUseCase.requestFeature
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { feature: Feature ->
                navigator.navigate("NAVIGATE_PAYWALL" to feature.featureName())
            }
    }

    companion object

}
