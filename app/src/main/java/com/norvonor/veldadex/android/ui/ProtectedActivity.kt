/*
 * Base activity that opens a writer session, injects its dependencies and builds presenters for
 * app lock, paid-feature restrictions, pending TAN interactions and, when the layout has one, the
 * floating action button. Presenters are attached or resumed in onResume and paused or detached in
 * onPause. The session is closed in onDestroy or forceClose, and onResume reopens it if it is
 * null. Every touch is passed to the listener given through setListener. The inner
 * NavigationListener turns navigation data, either a string command or a typed object, into an
 * activity start or a fragment opening.
 */
package com.norvonor.veldadex.android.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView
import app.analytics.FinancialPlanScreen
import app.di.core.FeatureFlags
import app.licensing.LicenseHolder
import app.backup.RealmWriter
import app.account.offline.RealmCloseable
import app.data.model.Account2
import app.screens.AddAccountFragment
import app.screens.CancelContractSelectProviderFragment
import app.screens.FinancialPlanCategoriesFragment
import app.screens.PaymentFragment
import app.screens.PaywallTeaserFragment
import app.screens.RequestMoneyFragment
import app.menu.FabMenuController
import app.navigation2.Navigator
import app.presenter.AppLockPresenter
import app.presenter.AuthenticationPurpose
import app.presenter.FabPresenter
import app.presenter.PayedFeatureRestrictionsPresenter
import app.presenter.alert.PaymentAuthTanPresenter
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import de.veldadex.kernel.licensing.LicenseHandler
import de.veldadex.persistance.configuration.RealmConfigurationHolder
import de.veldadex.ui.interactor.FeatureGate
import de.veldadex.ui.interactor.FlickerSettingsInteractor
import de.veldadex.ui.interactor.alerts.UserInteractionInteractor
import de.veldadex.ui.interactor.assembly.IsAppLockedUseCase
import de.veldadex.ui.interactor.assembly.LockTimerInteractor
import de.veldadex.ui.model.CancellationRequest
import de.veldadex.ui.model.PaymentViewModel
import de.veldadex.ui.view.ListenableView
import de.veldadex.ui.view.ProgressView
import de.veldadex.ui.view.dialogs.UserInteractionDialogView
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.UUID
import javax.inject.Inject

/**
 * Base class for all [Activity] subclasses that implement [ListenableView]s.
 *
 * @property pendingInteractionsPresenter Shows the pending user interactions, such as TAN
 * requests, coming from backend requests.
 */
@SuppressLint("Registered")
open class ProtectedActivity : BaseVeldadexActivity(), ListenableView, RealmCloseable {

    /**
     * The lateinit use cases and preferences are filled by Application.component.inject in
     * onCreate, so nothing may read them before that call.
     */
    @Inject
    lateinit var lockAppUseCase: LockTimerInteractor
    @Inject
    lateinit var isAppLockedUseCase: IsAppLockedUseCase
    @Inject
    lateinit var getPendingInteractionsUseCase: UserInteractionInteractor

    /**
     * Read only for the ALLOW_UNSECURE_WINDOW flag, which can keep FLAG_SECURE off.
     */
    @Inject
    lateinit var sharedPreferences: SharedPreferences

    /**
     * Created in onCreate; onPause and onResume dereference appLockPresenter with !!, so they rely
     * on onCreate having run.
     */
    private var appLockPresenter: AppLockPresenter? = null
    private var navigationPresenter: PayedFeatureRestrictionsPresenter? = null
    /**
     * Readable from outside but assigned only here; attached to activityView in each onResume and
     * detached in each onPause.
     */
    var pendingInteractionsPresenter: PaymentAuthTanPresenter? = null
        private set

    /**
     * Exists only when the layout contains the FAB view, which is why every call on it is guarded
     * by a fab null check.
     */
    private var fabMenuPresenter: FabPresenter? = null
    /**
     * Set when FabPresenter registers itself through ProgressView.setListener; the FAB click
     * handler dereferences it.
     */
    private var fabMenuCallback: ProgressView.ProgressListener? = null

    private var activityView: UserInteractionDialogView? = null
    /**
     * Starts as NO_OP so dispatchTouchEvent can call it before any listener is set.
     */
    private var protectedViewListener: ListenableView.Listener = ListenableView.Listener.NO_OP

    /**
     * The same instance serves navigationPresenter and pendingInteractionsPresenter and is handed
     * to FabPresenter.
     */
    private var navigationListener: NavigationListener? = null

    /**
     * A fresh random UUID on first creation, restored from the saved bundle on recreation, so it
     * stays the same across configuration changes; a missing key yields an empty string.
     */
    private var activityIdentifier = ""

    /**
     * Read from LicenseHolder on first access and cached afterwards.
     */
    private val licenseHandlerLazy by lazy { LicenseHolder.licenseHandler }
    protected val licenseHandler: LicenseHandler get() = licenseHandlerLazy

    /**
     * Its enabledSubject drives the FAB margins, and the same instance is given to FabPresenter.
     */
    var fabMenuState = FabMenuController()
    private var fab: FloatingActionButton? = null
    private var fabBadge: TextView? = null
    private var fabBadgeLayout: LinearLayout? = null
    /**
     * Margin subscription, disposed in onDestroy.
     */
    private var subscription: Disposable? = null

    /**
     * Looks up the FAB, badge and badge layout; if the layout has no FAB, no presenter, click
     * handler or subscription is created.
     */
    private fun setupFab() {
        fabMenuState.setContext(this)
        fab = findViewById(R.id.open_fab_menu)
        fabBadge = findViewById(R.id.fab_badge)
        fabBadgeLayout = findViewById(R.id.fab_badge_linear_layout)

        if (fab != null) {
            // Adapter through which FabPresenter drives the FAB and badge views.
            val fabActivityView = object : ProgressView {
                override fun setListener(listener: ProgressView.ProgressListener) {
                    fabMenuCallback = listener
                }

                override fun setFabVisible(visible: Boolean) {
                    fab?.visibility = if (visible) View.VISIBLE else View.GONE
                }

                override fun setLoading(loading: Boolean) {
                    // Whatever value is passed, the add icon is set only when the menu has items.
                    if (fabMenuState.menuItems.isNotEmpty()) {
                        fab!!.setImageResource(R.drawable.ic_add_light)
                    }
                }

                // Fade-in is loaded for any nonzero count and fade-out for zero. For example, 3
                // shows "3", -1 shows the badge with empty text, and 0 fades the layout out.
                override fun setBadgeCount(count: Int) {
                    val animation = AnimationUtils.loadAnimation(
                        this@ProtectedActivity, if (count == 0)
                            R.anim.simple_fadeout_animation
                        else
                            R.anim.simple_fadein_animation
                    )

                    if (count > 0) {
                        fabBadgeLayout!!.visibility = View.VISIBLE
                        fabBadge!!.visibility = View.VISIBLE
                        fabBadge!!.startAnimation(animation)
                        fabBadge!!.text = String.format("%d", count)
                    } else if (count == -1) {
                        fabBadgeLayout!!.visibility = View.VISIBLE
                        fabBadge!!.visibility = View.VISIBLE
                        fabBadge!!.startAnimation(animation)
                        fabBadge!!.text = ""
                    } else if (fabBadge!!.visibility != View.GONE) {
                        animation.setAnimationListener(object : Animation.AnimationListener {
                            override fun onAnimationStart(animation: Animation) {}

                            override fun onAnimationEnd(animation: Animation) {
                                fabBadgeLayout!!.visibility = View.GONE
                                fabBadge!!.visibility = View.GONE
                            }

                            override fun onAnimationRepeat(animation: Animation) {}
                        })
                        fabBadgeLayout!!.startAnimation(animation)
                    }
                }
            }

            // navigationListener is assigned in onCreate just before setupFab, so the presenter
            // receives the shared instance.
            fabMenuPresenter = FabPresenter(
                fabActivityView, FeatureGate, dataParkingLot,
                fabMenuState, navigationListener, analyticsCollector, kernelSession
            )

            // The click is forwarded through fabMenuCallback, so FabPresenter must have called
            // setListener before the first click.
            fab!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The FAB click is reported to the presenter.
                    fabMenuCallback!!.onFabClicked()
                }
            })

            // move the fab and its badge above the bottom navigation while it is shown
            subscription = fabMenuState
                .enabledSubject
                .hide()
                .observeOn(uiScheduler)
                .subscribe(Consumer { fabActive: Boolean? ->
                    val lp = fab!!.layoutParams

                    val fabBadgeLp = fabBadgeLayout!!.layoutParams

                    if (lp is ViewGroup.MarginLayoutParams) {
                        val extraBottomSpace = if (fabActive!! && hasBottomNavigation()) resources.getDimension(R.dimen.floating_button_and_bottom_navigation_spacer_height)
                        else resources.getDimension(R.dimen.floating_button_height)
                        lp.bottomMargin = extraBottomSpace.toInt()
                        fab!!.layoutParams = lp
                    }

                    if (fabBadgeLp is ViewGroup.MarginLayoutParams) {
                        val extraBottomSpace = if (fabActive!! && hasBottomNavigation()) resources.getDimension(R.dimen.floating_button_badge_and_bottom_navigation_spacer_height)
                        else resources.getDimension(R.dimen.floating_button_badge_height)
                        fabBadgeLp.bottomMargin = extraBottomSpace.toInt()
                        fabBadgeLayout!!.layoutParams = fabBadgeLp
                    }
                })
        }
    }

    /**
     * Each touch is reported to the listener before normal dispatch, and the dispatch result is
     * returned unchanged.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        protectedViewListener.onAction()
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Subclasses return true when they show a bottom navigation, which switches the FAB margins to
     * the spacer heights.
     */
    protected open fun hasBottomNavigation() = false

    /**
     * The order matters: injection must precede the preference read and the presenter
     * construction, and the session must be open before PaymentAuthTanPresenter receives it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        kernelSession = RealmWriter.openWriter(RealmConfigurationHolder.getRealmConfiguration(), this)
        RealmConfigurationHolder.getRealmConfiguration()
        activityIdentifier = if (savedInstanceState != null) savedInstanceState.getString(
            ACTIVITY_IDENTIFIER_BUNDLE_KEY,
            ""
        ) else UUID.randomUUID().toString()
        Application.component.inject(this)

        // keep the window content out of screenshots unless explicitly allowed
        if (FeatureFlags.BillingPreferences.isUnsecureWindowAllowed()) {
            if (!sharedPreferences.getBoolean(
                    "ALLOW_UNSECURE_WINDOW",
                    false
                )
            ) {
                window.setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE
                )
            }
        } else {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }
        activityView = UserInteractionDialogView(this)

        // register presenters
        val appLockNavigation = NavigationListener()
        appLockPresenter = AppLockPresenter(
            this,
            lockAppUseCase,
            isAppLockedUseCase,
            appLockNavigation
        )

        val navigation = NavigationListener()
        navigationPresenter = PayedFeatureRestrictionsPresenter(FeatureGate, navigation)

        pendingInteractionsPresenter = PaymentAuthTanPresenter(
            getPendingInteractionsUseCase,
            FlickerSettingsInteractor(),
            clipboardUseCase,
            kernelSession,
            navigation
        )
        // Stored before setupFab so FabPresenter receives this shared navigator.
        navigationListener = navigation

        setupFab()
    }

    /**
     * Closes and releases the session, then disposes the margin subscription if it is still
     * active.
     */
    override fun onDestroy() {
        super.onDestroy()
        kernelSession?.closeAndRelease()
        subscription?.let { if (!it.isDisposed) it.dispose() }
    }

    /**
     * Mirrors onResume: the lock presenter pauses, pending interactions are detached from the
     * dialog view, and the other presenters pause.
     */
    override fun onPause() {
        super.onPause()
        appLockPresenter!!.onPause()
        pendingInteractionsPresenter!!.detachView()
        navigationPresenter?.onPause()

        if (fab != null) {
            fabMenuPresenter!!.onPause()
        }
    }

    /**
     * A session nulled by forceClose while the activity was in the background is reopened here
     * before the presenters resume.
     */
    override fun onResume() {
        super.onResume()
        // reinitialize the Realm access if the realm instance is null
        if (kernelSession == null) {
            kernelSession = RealmWriter.openWriter(RealmConfigurationHolder.getRealmConfiguration(), this)
        }
        // super.onResume may already have reopened it, so the writer is handed over either way.
        pendingInteractionsPresenter!!.setSettings(kernelSession)
        // The view is re-attached on every resume because onPause detaches it.
        appLockPresenter!!.onResume2()
        pendingInteractionsPresenter!!.attachView(activityView!!)
        navigationPresenter?.onResume2()

        if (fab != null) {
            fabMenuPresenter!!.onResume2()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(ACTIVITY_IDENTIFIER_BUNDLE_KEY, activityIdentifier)
    }

    /**
     * Replaces any previous listener, so only one receives touch actions at a time.
     */
    override fun setListener(listener: ListenableView.Listener) {
        this.protectedViewListener = listener
    }

    override fun show() {

    }

    override fun hide() {

    }

    /**
     * The activity itself serves as the view's context.
     */
    override fun getContext(): Context = this

    /**
     * Closes the session and clears the field on the main thread. From any other thread, it
     * switches to Dispatchers.Main.immediate and suspends until the change is applied, and the
     * next onResume reopens the session.
     */
    override suspend fun forceClose() {
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            kernelSession?.close()
            kernelSession = null
        } else {
            // make sure that we are on the main thread, and wait for the change to be applied
            withContext(Dispatchers.Main.immediate) {
                kernelSession?.close()
                kernelSession = null
            }
        }
    }

    /**
     * String commands are checked first by equality, then data is matched by type. Data that
     * matches no branch is ignored because the when has no else.
     */
    inner class NavigationListener : Navigator {
        override fun navigate(data: Any?) {
            when {
                // used to navigate to lock screen
                data == "NAVIGATE_LOCK_SCREEN" -> {
                    startActivity(LockScreenActivity.createIntent(this@ProtectedActivity, AuthenticationPurpose.AUTHENTICATE_TO_UNLOCK))
                    // Passing 0, 0 suppresses the transition animation when switching to the lock
                    // screen.
                    overridePendingTransition(0, 0)
                }

                data == "NAVIGATE_ADD_ACCOUNT" -> {
                    AddAccountFragment.open(NavigationFactory().ExtendedNavigationArgs(), AddAccountFragment.AddAccountOrigin.HOME)
                }
                data == "NAVIGATE_SEND_MONEY" -> {
                    PaymentFragment.openNewPayment(NavigationFactory().ExtendedNavigationArgs(), PaymentViewModel.PaymentDirection.Credit)
                }
                data == "NAVIGATE_DIRECT_DEBIT" -> {
                    PaymentFragment.openNewPayment(NavigationFactory().ExtendedNavigationArgs(), PaymentViewModel.PaymentDirection.DirectDebit)
                }
                data == "NAVIGATE_REQUEST_MONEY" -> {
                    RequestMoneyFragment.open(NavigationFactory().ExtendedNavigationArgs())
                }
                data == "NAVIGATE_ADD_GROUP" -> startActivity(GroupActivity.createIntent(this@ProtectedActivity))
                data == "NAVIGATE_ADD_NEW_BUDGET" -> startActivity(
                    SelectBudgetIconActivity.createIntent(this@ProtectedActivity,
                        FinancialPlanScreen.BUDGETS_LIST)
                )
                data == "NAVIGATE_ADD_NEW_FINANCIAL_PLAN" ->{
                    FinancialPlanCategoriesFragment.show(NavigationFactory().ExtendedNavigationArgs(),
                        planSource = FinancialPlanScreen.PLANS_LIST)
                }
                data == "NAVIGATE_CANCEL_CONTRACT" -> {
                    CancelContractSelectProviderFragment.open(NavigationFactory().ExtendedNavigationArgs(),
                        CancellationRequest.Builder().type(
                            CancellationRequest.CancellationType.ALL_CONTRACTS_CANCELLATIONS
                        ).build()
                    )
                }
                // The first element of the pair is cast to String and used as the paywall teaser
                // argument; a pair whose first element is not a String throws at the cast.
                data is Pair<*, *> -> {
                    PaywallTeaserFragment.show(NavigationFactory().ExtendedNavigationArgs(), data.first as String)
                }
                data is PaymentViewModel -> PaymentFragment.openPaymentWithModel(NavigationFactory().ExtendedNavigationArgs(), data, true)

                data is Account2 -> startActivity(CreateOfflineTransactionActivity.createIntent(this@ProtectedActivity, data.identifier, null, false))
                data is FabMenuController -> startActivity(GlobalFabMenuActivity.createIntent(this@ProtectedActivity, data))
                data is ByteArray -> startActivity(RotatableScalableImageActivity.createIntent(this@ProtectedActivity, data))
            }
        }
    }

    companion object {
        /**
         * The same key is used to save the identifier in onSaveInstanceState and to restore it in
         * onCreate.
         */
        private const val ACTIVITY_IDENTIFIER_BUNDLE_KEY = "ACTIVITY_IDENTIFIER_BUNDLE_KEY"
    }
}
