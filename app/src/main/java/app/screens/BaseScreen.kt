/*
 * Base fragment for app screens that ties a realm writer and presenters to the fragment lifecycle.
 * onCreate opens the writer, onResume reopens it if forceClose dropped it and hands it as session
 * to the presenter and every child presenter before resuming them, and pause, destroy and state
 * saving are forwarded the same way. Assigning the toolbar wires it through the hosting
 * ScreenContainer, either as the activity's support action bar or as a standalone toolbar with its
 * own menu. Result requests are tracked by request code until handleResult consumes them. The
 * companion's navigate turns a NavigationContext into either an activity intent or a ScreenRouter
 * call.
 */
package app.screens

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.account.offline.RealmCloseable
import app.backup.RealmWriter
import app.crypto.prefs.SecurePreferences
import app.format.token.ParkingTicketStore
import app.menu.FabMenuController
import app.menu.FabMenuController.FabCountInfo
import app.menu.FabMenuController.FabMenuItem
import app.menu.MenuPresenter
import app.menu.ProgressToolbarController
import app.menu.ProgressToolbarController.BooleanListener
import app.menu.ToolbarPresenter
import app.navigation.ScreenRouter
import app.navigation2.TabBarPresenter
import app.presenter.PresenterBase
import app.presenter.StatePresenter
import app.presenter.alert.PaymentAuthTanPresenter
import app.screens.NavigationContext.CategoryNavigationContext
import app.screens.NavigationContext.FilterNavigationContext
import app.screens.NavigationContext.FullNavigationContext
import app.screens.NavigationContext.IdProvider
import app.screens.NavigationContext.IntegerSource
import app.screens.NavigationContext.SimpleNavigationContext
import app.util.filterVeldadexFragments
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import com.norvonor.veldadex.android.crash.CrashIdentifier
import com.norvonor.veldadex.android.ui.BaseVeldadexActivity
import com.norvonor.veldadex.android.ui.VeldadexScreenManager
import com.norvonor.veldadex.android.ui.VeldadexScreenModalActivity
import com.norvonor.veldadex.android.ui.ProtectedActivity
import com.norvonor.veldadex.android.ui.ScreenContainer
import de.veldadex.persistance.configuration.RealmConfigurationHolder
import de.veldadex.ui.interactor.TabletDetector
import de.veldadex.ui.widget.ProgressBar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.Serializable
import java.lang.reflect.ParameterizedType
import java.util.ArrayList

/**
 * Base Fragment to be used for an application screen. Takes care about synchronizing database session of injected
 * interactors with the whole ordering and execution of activity lifecycle callbacks.
 *
 * @param PresenterType the presenter responsible for this screen.
 */

abstract class BaseScreen<PresenterType : PresenterBase> protected constructor() : BaseFragment(),
    RealmCloseable, ActivityHost, BooleanListener {

    /**
     * Opened in onCreate and reopened in onResume after forceClose set it to null; passed to all
     * presenters as their session.
     */
    protected var injector: RealmWriter? = null
    /**
     * The toolbar setter reads this value, so a title set before the toolbar exists is applied
     * once the toolbar is assigned.
     */
    protected var title = ""
        set(value) {
            field = value
            toolbar?.title = value
        }
    private var upEnabled: Boolean = false
    /**
     * When false, shouldShowUpButton returns false whatever the back stack holds.
     */
    private var homeAsUpEnabled: Boolean = true
    /**
     * This field, fabInfos and fabCounts are written by ChildFabProxy, which then tells the screen
     * container to read them again.
     */
    open var interceptor: ((FabMenuItem) -> Any?)? = null
    open var fabInfos: List<FabMenuItem> = emptyList()
    open var fabCounts: List<FabCountInfo> = emptyList()
    /** handles the children presenters of this fragment.  */
    private val childPresenters = ArrayList<PresenterBase>()
    /**
     * Null means no result is awaited; saved in the instance state under "WAITING_REQUEST_CODE"
     * and restored in onCreate.
     */
    private var waitingRequestCode: Int? = null
    /**
     * The setter wraps every assigned controller in ChildFabProxy, so reading fab returns the
     * proxy, not the assigned object; the initial value bypasses the setter and is not wrapped.
     */
    var fab: FabMenuController = FabMenuController()
        set(value) {
            field = ChildFabProxy(value)
        }
    protected var presenter: PresenterType? = null
    /**
     * Assigned in onCreateView; the refreshHandler setter reads it, so setting refreshHandler
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var contentView: View
    /**
     * The setter gives the new handler the current action bar, and the progress bar only if the
     * layout contains one.
     */
    protected var refreshHandler: ProgressToolbarController? = null
        set(value) {
            field = value
            val currentActionBar = actionBar
            if (currentActionBar != null && value != null) {
                value.setActionBar(currentActionBar)
            }
            if (contentView.findViewById<View>(R.id.refresh_progress) != null
                && value != null) {
                value.setProgressBar(contentView.findViewById<ProgressBar>(ViewIds.refresh_progress))
            }
        }
    /**
     * Attaches the menu now if it is already inflated; otherwise the menu setter attaches it
     * later, so either order of assignment works.
     */
    var menuHandler: MenuPresenter<*>? = null
        set(value) {
            field = value
            val currentMenu = menu
            if (currentMenu != null && value != null) {
                value.attachMenu(currentMenu)
            }
        }
    /**
     * A new action bar is passed on to refreshHandler, so a handler set before the toolbar still
     * receives it.
     */
    private var actionBar: ActionBar? = null
        set(value) {
            field = value
            if (value != null) {
                refreshHandler?.setActionBar(value)
            }
        }
    private var menu: Menu? = null
        set(value) {
            field = value
            if (value != null) {
                menuHandler?.attachMenu(value)
            }
        }
    /**
     * The setter follows one of two paths, chosen by the container's setupScreenToolbar result.
     */
    protected var toolbar: Toolbar? = null
        set(value) {
            field = value
            if (value != null) {
                // When setupScreenToolbar returns true, the activity's support action bar is used;
                // otherwise the toolbar gets the title and a freshly inflated menu, and its item
                // clicks go to menuHandler, returning false when there is none.
                screenContainer?.let { container ->
                    if (container.setupScreenToolbar(this, value)) {
                        (container as? AppCompatActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(shouldShowUpButton())
                        (container as? AppCompatActivity)?.supportActionBar?.title = title
                        actionBar = (container as? AppCompatActivity)?.supportActionBar
                    } else {
                        value.title = title
                        activity?.menuInflater?.let { inflater ->
                            value.menu.clear()
                            inflateMenu(inflater, value.menu)
                        }
                        actionBar = container.setupToolbar(value)
                        value.setOnMenuItemClickListener { item -> menuHandler?.onMenuItemSelected(item) ?: false }
                    }
                }
            }
        }
    var drawerState: TabBarPresenter? = null
    /**
     * Read from the activity on every access; null when detached or when the activity is not a
     * ScreenContainer.
     */
    private val screenContainer: ScreenContainer?
        get() = activity as? ScreenContainer
    /**
     * Set in onCreate only when the activity is a ScreenContainer, so it stays null otherwise.
     */
    protected var navigationHost: ScreenRouter? = null
        private set
    /**
     * Zero means no menu, and inflateMenu then does nothing.
     */
    protected open val menuResId: Int = 0
    abstract val layoutResId: Int
    open val titleResId: Int = 0


    /**
     * With an explicit key, that key is read. Otherwise the key is derived from the first type
     * argument of the direct superclass, which requires the concrete class to extend
     * BaseScreen<SomePresenter> directly with a plain class argument, or the casts throw.
     */
    protected fun getPresenterState(savedInstanceState: Bundle?, state: String? = null): Serializable? {
        if (state != null) {
            return savedInstanceState?.getSerializable(state)
        }
        @Suppress("UNCHECKED_CAST")
        val presenterClass = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<Any>
        val stateKey = PresenterBase.getStateKeyFor(presenterClass)
        return savedInstanceState?.getSerializable(stateKey)
    }


    /**
     * False when there is no presenter or when onBackPressed3 returns anything but true.
     */
    open fun isPresenterLoading(): Boolean {
        return presenter?.onBackPressed3() == true
    }

    /**
     * Closes the app completely.
     */
    fun exitApp() {
        // Order matters: mark the activity closed (so the crash check sees no crash), leave the
        // task, finish all affine activities, then end the process. Nothing after exit(0) runs.
        crashIdentifier.onActivityClosed()
        activity?.moveTaskToBack(true)
        activity?.finishAffinity()
        Runtime.getRuntime().exit(0)
    }

    /**
     * Records the code before starting, so handleResult can match the returned result.
     */
    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        setWaitingRequestCode(requestCode)
        super.startActivityForResult(intent, requestCode)
    }

    /**
     * Remembers the request code of a started activity, so that its result can be passed on by [handleResult].
     */
    fun setWaitingRequestCode(requestCode: Int) {
        waitingRequestCode = requestCode
    }

    /**
     * Presenters are destroyed after the fragment, the main presenter first, then the children in
     * the order they were added.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
        childPresenters.forEach {
            it.onDestroy()
        }
    }

    /**
     * Null when the activity is not a ProtectedActivity.
     */
    protected fun getParentInjector(): PaymentAuthTanPresenter? {
        return (activity as? ProtectedActivity)?.pendingInteractionsPresenter
    }

    /** Checks whether the host container cannot pop back.  */
    protected fun isHostBusy(): Boolean {
        // True only when a container exists and it cannot pop; without a container the result is
        // false.
        return screenContainer?.canPop() == false
    }

    /**
     * Stores the flag read by shouldShowUpButton and applies it at once to the support action bar,
     * if there is one.
     */
    protected fun setHomeAsUpEnabled(show: Boolean = true) {
        homeAsUpEnabled = show
        (activity as? AppCompatActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(
                homeAsUpEnabled)
    }

    protected fun isModalScreen(): Boolean = activity is VeldadexScreenModalActivity

    /**
     * Only reapplies the support action bar path; a standalone toolbar from the toolbar setter is
     * left as it is.
     */
    open fun updateToolbar() {
        toolbar?.let { safeToolbar ->
            val container = activity as? ScreenContainer
            if (container != null && container.setupScreenToolbar(this, safeToolbar)) {
                (container as? AppCompatActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(shouldShowUpButton())
                (container as? AppCompatActivity)?.supportActionBar?.title = title
                refreshHandler?.setActionBar((container as? AppCompatActivity)?.supportActionBar)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        presenter?.onPause()
        childPresenters.forEach {
            it.onPause()
        }
    }

    /**
     * The handlers are disposed but stay assigned to their fields.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        menuHandler?.dispose()
        refreshHandler?.dispose()
    }

    /**
     * Finishes the whole host activity, not just this fragment.
     */
    override fun finish() {
        activity?.finish()
    }

    open fun isUpEnabled(): Boolean = upEnabled

    /** Leaves this screen for the previous one, as the up arrow does. */
    fun navigateBack() {
        // Falls back to the activity's back handling when navigationHost is null or replaceCurrent
        // yields null.
        navigationHost?.replaceCurrent() ?: activity?.onBackPressed()
    }

    protected fun shouldShowUpButton(): Boolean {
        // Example: with homeAsUpEnabled true, a container that can pop, and this screen second
        // among the Veldadex fragments, the button shows only if isUpEnabled() is true.
        // homeAsUpEnabled false always hides it.
        val containerCanPopBack = screenContainer?.canPop() ?: false
        // True only when this fragment is at index 1 of the Veldadex fragments in the activity's
        // fragment manager.
        val isSecondInBackStack = (activity as? AppCompatActivity)?.supportFragmentManager
                ?.let { fragmentManager ->
                    fragmentManager.filterVeldadexFragments().size >= 2
                            && fragmentManager.filterVeldadexFragments()[1] == this
                } ?: false


        // For example, when the container cannot pop, the button shows whenever homeAsUpEnabled is
        // true, whatever position this screen has.
        return homeAsUpEnabled && (!containerCanPopBack || !isSecondInBackStack)
                || homeAsUpEnabled && isUpEnabled()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        screenContainer?.let {
            navigationHost = ScreenRouter(it, this)
        }

        // Restores the request code saved by onSaveInstanceState, so a result that arrives after
        // recreation can still be matched.
        waitingRequestCode = savedInstanceState?.getInt("WAITING_REQUEST_CODE")

        // activity!! relies on the fragment being attached, which holds during onCreate.
        crashIdentifier = (CrashIdentifier(activity!!,
                SecurePreferences(activity!!)))

        // Passing this as the RealmCloseable lets the writer's owner call forceClose on this
        // screen.
        injector = RealmWriter.openWriter(RealmConfigurationHolder.getRealmConfiguration(), this)
    }

    override fun onResume() {
        super.onResume()
        // forceClose sets injector to null, so a writer closed while the screen was paused is
        // reopened here.
        if (injector == null) {
            injector = RealmWriter.openWriter(RealmConfigurationHolder.getRealmConfiguration(), this)
        }

        // Sessions are set before onResume2 so that every presenter resumes with an open writer.
        presenter?.session = injector

        childPresenters.forEach { it.session = injector }

        presenter?.onResume2()
        childPresenters.forEach { it.onResume2() }
    }

    /**
     * Each StatePresenter is stored under its own stateKey, which getPresenterState later reads.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        (presenter as? StatePresenter<*>)?.let { statePresenter ->
            outState.putSerializable(presenter!!.stateKey, statePresenter.presenterState)
        }
        childPresenters.forEach {
            (it as? StatePresenter<*>)?.let { statePresenter ->
                outState.putSerializable(statePresenter.stateKey, statePresenter.presenterState)
            }
        }
        waitingRequestCode?.let {
            outState.putInt("WAITING_REQUEST_CODE", it)
        }
    }

    fun onVisibilityChanged(visible: Boolean) {}

    /**
     * Added presenters get the session, resume, pause and destroy calls, in the order they were
     * added.
     */
    fun addChildPresenter(presenter: PresenterBase) {
        childPresenters.add(presenter)
    }

    /** A menu presenter added as a child becomes this screen's menu handler. */
    fun addChildPresenter(presenter: MenuPresenter<*>) {
        // The compiler picks this overload for arguments typed MenuPresenter<*>; such a presenter
        // is not put into childPresenters, so it gets no session or lifecycle calls from here.
        menuHandler = presenter
    }

    /**
     * True forces the up button on; false recomputes it through shouldShowUpButton, which then
     * sees upEnabled as false.
     */
    override fun onChanged(b: Boolean) {
        upEnabled = b
        setHomeAsUpEnabled(if (b) true else shouldShowUpButton())
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        contentView = inflater.inflate(layoutResId, container, false)
        // A clickable root consumes touches on its empty areas, so they do not reach views lying
        // beneath this screen.
        contentView.isClickable = true
        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The toolbar is set before refreshHandler, so the action bar produced by the toolbar
        // setter exists when the handler is created.
        toolbar = view.findViewById(ViewIds.toolbar)
        (screenContainer as? BaseVeldadexActivity)?.let {
            refreshHandler = ToolbarPresenter(it, this)
        }
        // If reading bottomNavigationHandler throws, bottom navigation is set up with null and 0
        // instead.
        try {
            (activity as? BaseVeldadexActivity)?.bottomNavigationHandler?.let { drawerState = it }
        } catch (e: Exception) {
            (activity as? BaseVeldadexActivity)?.setupBottomNavigation(null, 0)
        }
    }

    open fun onSearchMenuItemReady(searchItem: MenuItem, searchManager: SearchManager, menu: Menu) {
        //do nothing by default
    }

    /**
     * Storing the menu triggers menuHandler attachment; the search hook runs only if an
     * action_search item exists and a SearchManager is available.
     */
    fun inflateMenu(inflater: MenuInflater, menu: Menu) {
        if (menuResId != 0) {
            inflater.inflate(menuResId, menu)
            this.menu = menu
            menu.findItem(R.id.action_search)?.let { searchItem ->
                val searchManager: SearchManager? =
                    activity?.getSystemService(Context.SEARCH_SERVICE) as? SearchManager
                searchManager?.let {
                    onSearchMenuItemReady(searchItem, it, menu)
                }
            }
        }
    }

    /**
     * Example: with waitingRequestCode 5, a call with requestCode 5 clears it, passes data as
     * extras of a new Intent to onActivityResult and returns true; a second call with 5 returns
     * false.
     */
    fun handleResult(requestCode: Int, resultCode: Int, data: Bundle): Boolean {
        val waitingRequestCodeMatches = waitingRequestCode != null && waitingRequestCode == requestCode
        if (waitingRequestCodeMatches) {
            waitingRequestCode = null //Be sure it's consumed
            onActivityResult(requestCode, resultCode, Intent().apply { putExtras(data) })
            return true
        }
        return false
    }

    /**
     * Only the two-argument overload and setWaitingRequestCode record a code for handleResult.
     */
    override fun startActivityForResult(intent: Intent?, requestCode: Int, options: Bundle?) {
        super.startActivityForResult(intent, requestCode, options)
    }

    /** Closes the realm writer, switching to the main thread if needed. */
    override suspend fun forceClose() {

        // The check avoids a dispatcher switch on the main thread; onResume reads and replaces
        // injector there too, and the null makes its next call open a new writer.
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            injector?.close()
            injector = null
        } else {
            withContext(Dispatchers.Main.immediate) {
                injector?.close()
                injector = null
            }
        }
    }

    /**
     * Forwards the fab calls of this screen to the given parent fab and keeps the menu items,
     * count infos and interceptor of this screen.
     */
    inner class ChildFabProxy(private val parentFab: FabMenuController) : FabMenuController() {
        /**
         * Delegating to the parent's property reference makes reads and writes of isEnabled act on
         * the parent controller.
         */
        override var isEnabled: Boolean by parentFab::isEnabled
        override fun setExpanded(expanded: Boolean) = parentFab.setExpanded(expanded)
        override val enabledSubject by parentFab::enabledSubject

        /**
         * Not forwarded to the parent. The interceptor is stored on the screen and the container
         * is notified. dataParkingLot is not used here, while removeParkedData does forward it.
         */
        override fun parkInterceptor(dataParkingLot: ParkingTicketStore, interceptor: (FabMenuItem) -> Any?) {
            this@BaseScreen.interceptor = interceptor
            screenContainer?.updateFabInterceptor()
        }

        /**
         * The getter reads fabInfos, so items assigned directly on the screen are also returned
         * here.
         */
        override var menuItems: List<FabMenuItem>
            get() = this@BaseScreen.fabInfos
            set(value) {
                this@BaseScreen.fabInfos = value
                screenContainer?.updateFabMenuItems()
            }

        override fun removeParkedData(dataParkingLot: ParkingTicketStore) {
            parentFab.removeParkedData(dataParkingLot)
        }

        /**
         * Counts are kept on the screen, and the container is notified to read them.
         */
        override fun updateBadgeCount(fabCountInfos: List<FabCountInfo>) {
            this@BaseScreen.fabCounts = fabCountInfos
            screenContainer?.updateFabBadgeCount()
        }
    }

    companion object NAVIGATOR {
        /** The name some screens start each other under; the same as [navigate]. */
        fun <T : BaseScreen<*>> navigateTo(navigationContext: NavigationContext, screenClass: Class<T>, bundle: Bundle? = null) =
            navigate(navigationContext, screenClass, bundle)

        /**
         * Starts the given screen class from the given [NavigationContext].
         */
        fun <T : BaseScreen<*>> navigate(navigationContext: NavigationContext, screenClass: Class<T>, bundle: Bundle? = null, useNavigationContainer: Boolean = false) {
            // Only IntegerSource contexts carry a request code; a non-null one makes both launch
            // paths start for a result.
            val integerSource = navigationContext as? IntegerSource
            val requestCode = integerSource?.requestCode

            // Builds the activity intent; flags from an IdProvider replace all the flags
            // createIntent set, rather than adding to them.
            fun intentWithHost(
                clearTop: Boolean,
                finishStack: Boolean,
                history: List<Pair<Any, Bundle>>,
                isFlagSet: Boolean,
                isLaunchMode: Boolean
            ) {
                //calculate intent
                val context = navigationContext.host?.getContext()!!
                val intent = VeldadexScreenManager.createIntent(
                    context,
                    screenClass,
                    bundle ?: Bundle(),
                    isFlagSet,
                    isLaunchMode,
                    clearTop,
                    history,
                    useNavigationContainer
                )
                (navigationContext as? IdProvider)?.flags?.let { flags ->
                    intent.flags = flags
                }


                //launch Activity with Requestcode
                if (requestCode != null) {
                    // When starting for a result, no source screen is finished.
                    navigationContext.host?.startActivityForResult(intent, requestCode)
                } else {
                    navigationContext.host?.startActivity(intent)

                    val previousHostIsTablet = navigationContext.screen?.getContext()?.let { TabletDetector(it).isTablet } ?: false

                    // Example: a HistoryNavigation passes isLaunchMode false, so its BaseScreen
                    // source is finished only when isHostBusy() is true; a BaseVeldadexActivity
                    // source is always finished, a ScreenContainer only on a tablet.
                    if (finishStack) {
                        when (val screen = navigationContext.screen) {
                            is ScreenContainer -> {
                                if (previousHostIsTablet && screen.canPop() == isLaunchMode) {
                                    screen.finish()
                                }
                            }
                            is BaseVeldadexActivity -> screen.finish()
                            is BaseScreen<*> -> {
                                if (screen.isHostBusy() != isLaunchMode) {
                                    screen.finish()
                                }
                            }
                        }
                    }
                }
            }
            // Does nothing unless the host is a ScreenRouter.
            fun startTarget(fullStateEnabled: Boolean) {
                if (requestCode != null) {
                    (navigationContext.host as? ScreenRouter)?.openScreenForResult(screenClass, requestCode, bundle)
                } else {
                    (navigationContext.host as? ScreenRouter)?.openScreen(screenClass, fullStateEnabled, bundle)
                }
            }

            // Branches are checked in order, so a context implementing more than one of these
            // interfaces takes the first match. Category finishes the stack without launch mode,
            // Full uses launch mode and finishes per fullStateEnabled, and Filter uses clearTop
            // unless its host is a router.
            when (navigationContext) {
                is CategoryNavigationContext -> {
                    intentWithHost(false, true, navigationContext.history, navigationContext.isFlagSet, false)
                }

                is FullNavigationContext -> {
                    intentWithHost(false, navigationContext.fullStateEnabled, navigationContext.history, navigationContext.isFlagSet, true)
                }
                is FilterNavigationContext -> {
                    if (navigationContext.host is ScreenRouter) startTarget(false)
                    else intentWithHost(true, navigationContext.fullStateEnabled, navigationContext.history, navigationContext.isFlagSet, false)
                }
                is SimpleNavigationContext -> {
                    startTarget(navigationContext.fullStateEnabled)
                }
            }
        }
    }

    /**
     * Provides builders for the contexts used by [navigate] to start a new screen,
     * with this screen fixed as the source.
     */
    inner class NavigationContexts {


        /**
         * The host is captured at construction; if navigationHost is null then, navigate does
         * nothing for this context.
         */
        inner class ReturnNavigation(
            override val fullStateEnabled: Boolean = false,
            override val requestCode: Int? = null
        ) : SimpleNavigationContext {
            override val host: ScreenRouter? = navigationHost
            override val screen: BaseScreen<PresenterType> = this@BaseScreen
        }

        inner class ReplaceNavigation(
            override val fullStateEnabled: Boolean = false,
            override val history: List<Pair<Any, Bundle>> = emptyList(),
            override val isFlagSet: Boolean = true,
            override val requestCode: Int? = null,
            override val flags: Int? = null,
            isChecked: Boolean = false
        ) :
            FilterNavigationContext {

            /**
             * A modal screen routes through its ScreenRouter, so navigate calls
             * startTarget(false); any other screen launches an intent with clearTop.
             */
            override val host: ActivityHost? = if (isModalScreen()) navigationHost else this@BaseScreen
            override val screen: BaseScreen<PresenterType> = this@BaseScreen
        }

        inner class HistoryNavigation(
            override val history: List<Pair<Any, Bundle>> = emptyList(),
            override val isFlagSet: Boolean = true,
            override val requestCode: Int? = null,
            override val flags: Int? = null
        ) :
            CategoryNavigationContext {
            /**
             * Host and source are both this screen, so navigate launches an intent and then may
             * finish this screen's activity.
             */
            override val host: BaseScreen<PresenterType> = this@BaseScreen
            override val screen: BaseScreen<PresenterType> = host

        }
    }

}
