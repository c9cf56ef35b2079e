/*
 * Runs the payment authorization screen. onViewCreated builds a PaymentAuthPresenter from the TAN,
 * challenge-confirmation and status views in the layout, the injected interactors and the
 * PaymentViewModel argument. The presenter reports back through the inner
 * PaymentNavigationListener, which turns string requests into screen changes or intents and byte
 * arrays into an image viewer. onCreate must inject the lateinit interactors before onViewCreated
 * reads them. navigateTo stores the model in the bundle that the lazy argument later reads.
 */
package app.screens

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import app.analytics.AnalyticsEvent
import app.di.presenters.AlertQueue
import app.navigation2.Navigator
import app.payment.auth.PaymentAuthPresenter
import app.util.argument
import app.util.isGooglePlayServicesAvailable
import app.util.isPackageInstalled
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import com.norvonor.veldadex.android.ui.RotatableScalableImageActivity
import de.veldadex.ui.interactor.FetchRequester
import de.veldadex.ui.interactor.FlickerSettingsInteractor
import de.veldadex.ui.interactor.PaymentInteractor
import de.veldadex.ui.interactor.TransactionSaveInteractor
import de.veldadex.ui.model.PaymentViewModel
import de.veldadex.ui.view.PaymentAuthStatusView
import de.veldadex.ui.view.PaymentAuthTANView
import de.veldadex.ui.view.PaymentChallengeConfirmationView
import de.veldadex.ui.view.alerts.ErrorMessages

class PaymentAuthFragment : BaseScreen<PaymentAuthPresenter>() {

    /**
     * A String request selects an action and unknown strings throw. A ByteArray opens the image
     * viewer. A request of any other type, or null, falls through the when and does nothing.
     */
    inner class PaymentNavigationListener : Navigator {
        override fun navigate(request: Any?) {
            when (request) {
                is String -> when (request) {
                    "NAVIGATE_PAYMENT_REVIEW",
                    "NAVIGATE_CANCEL_PAYMENT" -> {
                        // Review and cancel both reopen the payment screen in review mode with a
                        // copy of the current model. The !! throws if the screen was opened
                        // without a model.
                        PaymentFragment.openPaymentWithModel(NavigationContexts().ReturnNavigation(true), currentPaymentViewModel()!!.copy(startType = PaymentViewModel.StartType.REVIEW))
                    }
                    "NAVIGATE_CLOSE" -> {
                        finish()
                    }
                    "NAVIGATE_DOCUTAIN_APP" -> {
                        // The event is tracked before the launch is tried, so it is recorded even
                        // when the Docutain app turns out to be missing.
                        analyticsCollector.trackEventWithSegmentation(
                                AnalyticsEvent.Docutain.toString(),
                                mapOf(Pair("action", "open"),
                                        Pair("type", "transaction"),
                                        Pair("source", "veldadex"))

                        )
                        try {
                            // If the model is null, the template inserts the text "null" as the
                            // access key.
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("Docutain://OpenDocument?AccessKey=${currentPaymentViewModel()?.docutainAccessKey}&PaymentSent=True")))
                        } catch (exception: ActivityNotFoundException) {
                            // Docutain is not installed: offer to open its store page instead
                            infoAlertQueue.showAlert(AlertQueue.InfoAlert(
                                    infoType = ErrorMessages.ErrorType.NO_DOCUTAIN,
                                    positiveButtonAction = object : () -> Unit {
                                        // The positive button only dismisses the alert.
                                        override fun invoke() {
                                        }
                                    },
                                    negativeButtonAction = object : () -> Unit {
                                        override fun invoke() {
                                            try {
                                                startActivity(Intent(Intent.ACTION_VIEW).apply {
                                                    data = Uri.parse("market://details?id=com.infosoft.docutain")
                                                })
                                            } catch (ex: ActivityNotFoundException) {
                                                // No store client is installed; there is no listing to open
                                            }
                                        }
                                    }
                            ))
                            // Returning here skips replaceCurrent, so this screen stays visible
                            // behind the alert.
                            return
                        } catch (throwable: Throwable) {
                            // Any other launch failure still replaces the current screen before
                            // the error is rethrown.
                            navigationHost?.replaceCurrent()
                            throw throwable
                        }
                        // Reached only when the Docutain activity started without throwing.
                        navigationHost?.replaceCurrent()
                    }
                    else -> throw IllegalStateException("Unknown payment navigation request")
                }
                is ByteArray -> {
                    // The raw bytes go straight to the rotatable image activity. activity!! throws
                    // if the fragment is no longer attached.
                    startActivity(RotatableScalableImageActivity.createIntent(activity!!, request))
                }
            }
        }
    }

    /**
     * Set by the component injection in onCreate. Reading this or the next two fields before that
     * throws UninitializedPropertyAccessException.
     */
    lateinit var paymentTransactionUseCase: TransactionSaveInteractor

    lateinit var paymentAuthorizationUseCase: PaymentInteractor

    lateinit var startFetchUseCase: FetchRequester

    override val layoutResId: Int
        get() {
            return layoutId
        }
    private val layoutId: Int = R.layout.payment_auth_screen

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)

        setHomeAsUpEnabled(false)

        val paymentAuthTANView: PaymentAuthTANView = rootView.findViewById(ViewIds.payment_auth_tan_view)
        val paymentAuthStatusView: PaymentAuthStatusView = rootView.findViewById(ViewIds.payment_auth_success_view)
        val challengeConfirmationView: PaymentChallengeConfirmationView = rootView.findViewById(ViewIds.payment_challenge_confirmation_view)

        val navigationListener = PaymentNavigationListener()

        // The !! requires a parent injector to be present when the view is created.
        getParentInjector()!!.setSubmitting(true)

        // The Play Services and Docutain-installed flags are read once here. If the user installs
        // Docutain later, the presenter does not see it until it is recreated. Saved presenter
        // state from savedInstanceState is passed in so a recreated screen can resume.
        presenter = PaymentAuthPresenter(
                paymentAuthTANView,
                challengeConfirmationView,
                paymentAuthStatusView,
                navigationListener,
                getPresenterState(savedInstanceState),
                paymentAuthorizationUseCase,
                startFetchUseCase,
                paymentTransactionUseCase,
                FlickerSettingsInteractor(),
                clipboardUseCase,
                infoToastQueue,
                analyticsCollector,
                currentPaymentViewModel()!!,
                activity!!.applicationContext,
                context!!.isGooglePlayServicesAvailable(),
                context!!.isPackageInstalled("com.infosoft.docutain"),
                injector
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs after super.onCreate and before onViewCreated, which needs the injected
        // use cases.
        Application.accessor.component.inject(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The argument is read from the fragment arguments on first access and then cached. It may be
     * null when the extra is absent.
     */
    private val paymentViewModelHolder: Lazy<PaymentViewModel?> = argument(PAYMENT_EXTRA)
    private fun currentPaymentViewModel() = paymentViewModelHolder.value

    companion object PaymentAuthNavigator {
        private const val PAYMENT_EXTRA = "PAYMENT_EXTRA"

        /**
         * The model is serialized into the bundle under PAYMENT_EXTRA, the same key the lazy
         * argument reads back.
         */
        fun navigateTo(navigationContext: NavigationContext, paymentViewModel: PaymentViewModel) {
            BaseScreen.NAVIGATOR.navigate(
                    navigationContext,
                    PaymentAuthFragment::class.java, Bundle().apply {
                putSerializable(PAYMENT_EXTRA, paymentViewModel)
            }
            )
        }
    }
}
