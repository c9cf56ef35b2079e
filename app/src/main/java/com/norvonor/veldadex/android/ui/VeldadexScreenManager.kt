/*
 * Manages one activity's screens as fragments: a root screen in the main pane and stacked detail
 * screens in the detail pane, shown side by side in two-pane mode or one over another otherwise.
 * openScreenFromIntent builds the start screen, plus any build-up history, from an intent made by
 * createIntent. It also installs a back-stack listener that keeps detailScreen, the detail pane's
 * visibility and the floating action menu in step with the fragment manager. Open, back and result
 * calls add or remove fragments through back-stack transactions. pendingRequest holds a chain of
 * requests awaiting results that is written by saveState and rebuilt by restoreState.
 */
package com.norvonor.veldadex.android.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomnavigation.LabelVisibilityMode.LABEL_VISIBILITY_LABELED
import com.norvonor.veldadex.android.R
import app.menu.FabMenuController
import app.screens.BaseScreen
import app.util.setVisible

class VeldadexScreenManager(val activity: BaseVeldadexActivity) : ScreenContainer {

    override var currentScreen: BaseScreen<*>? = null
    /**
     * Topmost screen above the root, or null when only the root is shown; the back-stack listener
     * resets it after every back-stack change.
     */
    var detailScreen: BaseScreen<*>? = null

    /**
     * Screen whose menu is inflated and whose menu items are handled; set by setupScreenToolbar
     * and cleared by reset.
     */
    var menuScreen: BaseScreen<*>? = null
    var toolbar: Toolbar? = null
        private set

    /**
     * Main-thread handler used only for the delayed hiding of the detail pane; the back-stack
     * listener cancels anything still queued on it.
     */
    val handler = Handler(Looper.getMainLooper())

    private var backStackListener: FragmentManager.OnBackStackChangedListener? = null

    /**
     * Acts as a stack: assigning a request links it to the previous value as its parent, and
     * assigning null pops back to that parent. For example, after requests 1 then 2 the value is 2
     * with parent 1, and one null assignment leaves 1.
     */
    var pendingRequest: ScreenContainer.WaitingForResultIdentifier? = null
        set(value) {
            field = value?.copy(parent = field) ?: field?.parent
        }

    val fabMenu: FabMenuController?
        get() = (activity as? ProtectedActivity)?.fabMenuState

    /**
     * Platform medium animation time in milliseconds, used as the delay before the emptied detail
     * pane is hidden.
     */
    val animationDuration: Int
        get() = activity.resources.getInteger(android.R.integer.config_mediumAnimTime)

    override fun restoreState(bundle: Bundle?) {
        openScreenFromIntent(activity.intent, bundle)
        val restored = bundle?.getSerializable(CURRENT_WAITING_REQUEST_CODE_KEY) as? ScreenContainer.WaitingForResultIdentifier
        // A null assignment here pops one level rather than clearing the whole chain.
        if (restored == null) pendingRequest = null else restorePendingRequest(restored)
    }

    /**
     * Assigns from the outermost request inward, so each level is linked, through the setter, to
     * the level assigned just before it.
     */
    private fun restorePendingRequest(request: ScreenContainer.WaitingForResultIdentifier) {
        request.parent?.also { restorePendingRequest(it) }
        pendingRequest = request
    }

    override fun updateFabInterceptor() {
        // The detail screen's interceptor takes precedence over the root's; if neither screen has
        // one, the parked data is removed instead.
        fabMenu?.also { fab ->
            (detailScreen?.interceptor ?: currentScreen?.interceptor)?.also { interceptor ->
                fab.parkInterceptor(activity.dataParkingLot, interceptor)
            } ?: fab.removeParkedData(activity.dataParkingLot)
        }
    }

    /**
     * Read from the intent; a modal activity finishes when back is pressed on a root screen
     * without a tab.
     */
    var modal = false

    /**
     * True when the intent forces one pane or the activity is modal, which rules out two-pane
     * mode.
     */
    var onePane = false

    /**
     * Whether main and detail screens are shown side by side
     */
    override var twoPane = false

    override fun prepareMenu(menu: Menu?): Boolean {
        // The menu is cleared first so that only the current menuScreen's items are shown; true is
        // returned even when the menu stays empty.
        menu?.also {
            it.clear()
            menuScreen?.inflateMenu(activity.menuInflater, menu)
        }
        return true
    }

    override fun setupToolbar(toolbar: Toolbar): ActionBar? {
        // The given toolbar is installed only long enough to obtain its ActionBar, and then the
        // toolbar held in this class is installed again.
        activity.setSupportActionBar(toolbar)
        return activity.supportActionBar.also {
            activity.setSupportActionBar(this.toolbar)
        }
    }

    /**
     * In two-pane mode only the detail screen may take the toolbar; in one pane any screen may.
     * The accepting screen becomes menuScreen, so prepareMenu and handleMenuItem go to it.
     */
    override fun setupScreenToolbar(screen: BaseScreen<*>, toolbar: Toolbar) = if (twoPane && screen == detailScreen || !twoPane) {
        with(activity) {
            this.setSupportActionBar(toolbar)
        }
        menuScreen = screen
        true
    } else false

    override fun handleMenuItem(item: MenuItem): Boolean {
        // The home button is treated like the system back button; every other item goes to
        // menuScreen, and the result is false when no handler is present.
        return if (item.itemId == android.R.id.home) {
            activity.onBackPressed()
            true
        } else {
            menuScreen?.menuHandler?.onMenuItemSelected(item) ?: false
        }
    }

    override fun saveState(outState: Bundle) {
        // The whole request, including its parent chain, is stored under one key; nothing is
        // written when no request is pending.
        pendingRequest?.also { pendingRequestCode ->
            outState.putSerializable(CURRENT_WAITING_REQUEST_CODE_KEY, pendingRequestCode)
        }
    }

    /**
     * Forgets all screens, empties the back stack and opens the screen given by the intent
     */
    override fun reset(intent: Intent?) {
        menuScreen = null
        currentScreen = null
        detailScreen = null
        pendingRequest = null
        fabMenu?.reset()
        // The entry count is read once when the range is built, and each pop runs immediately, so
        // the back stack is empty before the new intent is opened.
        for (i in 0 until activity.supportFragmentManager.backStackEntryCount) {
            activity.supportFragmentManager.popBackStackImmediate()
        }
        intent?.also { openScreenFromIntent(it, null) }
    }

    override val router: ScreenContainer
        get() = this

    /**
     * Removes the topmost screen (detail first, then root) until the top screen's class is
     * screenClass, no screen is left, or the top screen cannot be removed.
     */
    override fun <T> openClass(screenClass: Class<T>) {
        // Example: with root A and detail B on top, openClass(A::class.java) removes B and stops
        // at A. If A is the root and the target is another class, the root is not removed, so the
        // loop returns.
        do {
            val currentScreen = detailScreen ?: currentScreen
            if (currentScreen != null && currentScreen::class.java != screenClass) {
                openReplacing(currentScreen)
                // A root that only moves the task back stays on top, so nothing more can be removed.
                if ((detailScreen ?: this.currentScreen) == currentScreen) return
            }
        } while (currentScreen != null && currentScreen::class.java != screenClass)
    }


    /**
     * Returns true if the back navigation was handled here
     */
    override fun handleBack() = if ((detailScreen ?: currentScreen)?.isPresenterLoading() == true) true else {
        val fm = activity.supportFragmentManager
        when {
            // The detail screen is removed only while fragments remain beyond the base count,
            // which is two fragments in two-pane mode and one otherwise. The removal is itself
            // added to the back stack, so the listener updates detailScreen.
            detailScreen != null && (twoPane && fm.fragments.size > 2 || !twoPane && fm.fragments.size > 1) -> {
                val transaction = activity.supportFragmentManager.beginTransaction()
                transaction.setCustomAnimations(
                        R.anim.fragment_slide_in,
                        R.anim.fragment_slide_out,
                        R.anim.fragment_slide_in,
                        R.anim.fragment_slide_out)
                transaction.remove(activity.supportFragmentManager.fragments.last())
                transaction.addToBackStack(null)
                transaction.commit()
                true
            }
            // On a root screen without a tab, back is handled only for a modal activity, which
            // finishes; otherwise false lets the activity do its default back handling. A root
            // screen with a tab sends the task to the background.
            currentScreen?.titleResId == 0 -> modal.also { if (it) activity.finish() }
            else -> true.also {
                activity.moveTaskToBack(true)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : BaseScreen<*>> openFrom(sender: BaseScreen<*>, screenClass: Class<T>, data: Bundle, forceOpen: Boolean) {
        // Each screen is built through its no-argument constructor and gets a deep copy of the
        // data, so later changes to the caller's bundle do not reach it.
        val screen = screenClass.newInstance()

        screen.arguments = data.deepCopy()
        fabMenu?.also { screen.fab = it }
        screen.onVisibilityChanged(false)
        // forceOpen selects replace mode in showScreen, which pops the top entry before the new
        // screen is shown.
        showScreen(sender, screen, forceOpen)
    }

    override fun <T : BaseScreen<*>> openFromForResult(sender: BaseScreen<*>, screenClass: Class<T>, requestCode: Int, data: Bundle) {
        // The new request records the previous one as its parent, so nested requests for results
        // unwind in order.
        pendingRequest = ScreenContainer.WaitingForResultIdentifier(pendingRequest, requestCode)
        val screen = screenClass.newInstance()

        screen.arguments = data.deepCopy()
        fabMenu?.also { screen.fab = it }
        screen.onVisibilityChanged(true)
        showScreen(sender, screen, false)
    }

    override fun updateFabMenuItems() {
        fabMenu?.also { fab ->
            val menuItems = if (twoPane) {
                val merged = currentScreen?.fabInfos?.toMutableSet()
                        ?: mutableSetOf<FabMenuController.FabMenuItem>()
                merged.addAll(detailScreen?.fabInfos ?: emptyList())
                merged
            } else {
                detailScreen?.fabInfos ?: currentScreen?.fabInfos ?: emptyList()
            }
            fab.menuItems = menuItems.toList()
        }
    }

    private fun expandContentWidth(compress: Boolean) {
        // Runs only in layouts that contain the empty image. When compress is false, both content
        // panes are widened to full width and the placeholder image is hidden; when it is true,
        // nothing changes.
        activity.findViewById<View>(R.id.empty_image)?.also { view ->
            if (!compress) {
                view.setVisible(false)
                val params = activity.findViewById<RelativeLayout>(R.id.main_content).layoutParams
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                activity.findViewById<RelativeLayout>(R.id.main_content).layoutParams = params
                val detailParams = activity.findViewById<RelativeLayout>(R.id.detail_content).layoutParams
                detailParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                activity.findViewById<RelativeLayout>(R.id.detail_content).layoutParams = detailParams
            }
        }
    }

    private fun openScreenFromIntent(intent: Intent, savedInstanceState: Bundle?) {
        modal = intent.getBooleanExtra(IS_MODAL_EXTRA_KEY, false)
        activity.title = ""
        // After a restore, the fragment manager may already hold a detail fragment, so the pane is
        // shown and the last fragment is taken as the detail screen.
        activity.findViewById<RelativeLayout>(R.id.detail_content).setVisible(activity.supportFragmentManager.fragments.size >= 2)
        if (activity.supportFragmentManager.fragments.size >= 2) {
            detailScreen = activity.supportFragmentManager.fragments.last() as? BaseScreen<*>
        }

        val extra = intent.getSerializableExtra(FRAGMENT_CLASS_EXTRA_KEY) as? Class<*>

        val bottomNavigation = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation_view_layout)
        bottomNavigation.labelVisibilityMode = LABEL_VISIBILITY_LABELED

        onePane = intent.getBooleanExtra(FORCE_ONEPANE_EXTRA_KEY, false) || modal

        // Two-pane mode needs all three conditions: a layout with the empty image, a tablet, and a
        // pane mode that is not forced to one pane.
        this.twoPane = activity.findViewById<View>(R.id.empty_image) != null && activity.deviceInfoUseCase.isTablet && !onePane

        this.expandContentWidth(this.twoPane)

        // History entries whose first element is not a Class are dropped; the generic type of the
        // cast is not checked at runtime.
        val pendingScreens: List<Pair<Class<BaseScreen<*>>, Bundle?>> = (intent.getSerializableExtra(BUILD_UP_HISTORY_EXTRA_KEY) as? ScreenContainer.NavigationHistory)?.history?.mapNotNull {
            (it.first as? Class<BaseScreen<*>>)?.to(it.second)
        } ?: emptyList()

        val (screen, extras) = when (savedInstanceState) {
            // Without saved state, the first history entry becomes the start screen when any
            // history exists, otherwise the intent's class does. With saved state, the existing
            // fragment is looked up by tag instead of being created again.
            null -> if (pendingScreens.isNotEmpty()) {
                pendingScreens.first().first.newInstance() to pendingScreens.first().second
            } else {
                extra?.newInstance() as BaseScreen<*> to intent.extras
            }
            else -> {
                val tag = currentScreen?.javaClass?.name
                        ?: ""
                @Suppress("UNCHECKED_CAST") val screen = activity.supportFragmentManager.findFragmentByTag(tag) as BaseScreen<*>
                screen to intent.extras
            }
        }

        screen.arguments = extras?.deepCopy()
        fabMenu?.also { screen.fab = it }
        screen.onVisibilityChanged(activity.callingActivity != null)
        // Only a screen with a tab sets up the bottom navigation and receives its selection
        // handler as drawerState.
        if (screen.titleResId != 0) {
            activity.setupBottomNavigation(bottomNavigation, screen.titleResId)
            screen.drawerState = activity.bottomNavigationHandler
            bottomNavigation.setOnNavigationItemSelectedListener(activity.bottomNavigationHandler)
        }
        // A tab's screen shows the tabs again where a screen without one opened first in this activity hid them
        bottomNavigation.setVisible(screen.titleResId != 0)

        if (savedInstanceState == null) {
            val transaction = activity.supportFragmentManager.beginTransaction()
            transaction.replace(R.id.main_content, screen, currentScreen?.javaClass?.name ?: "")
            // In two-pane mode the root transaction is named after the screen's class, which lets
            // showScreen pop back to this entry when it clears the detail screens.
            if (this.twoPane) {
                transaction.setCustomAnimations(
                        R.anim.fragment_slide_in,
                        R.anim.fragment_slide_out,
                        R.anim.fragment_slide_in,
                        R.anim.fragment_slide_out)
                transaction.addToBackStack(screen::class.java.name)
            }
            transaction.commit()

            // Example: history [A, B] with intent class C shows A as the start screen, then opens
            // B from A and C from B, so C ends on top.
            if (pendingScreens.isNotEmpty()) {
                // The first history entry is already shown as the start screen
                @Suppress("UNCHECKED_CAST")
                pushBuildUpHistory(screen, (pendingScreens + (extra as Class<BaseScreen<*>> to intent.extras)).drop(1))
            }
        }
        currentScreen = screen

        // Any listener from an earlier call is removed first, so reset and restore do not leave
        // several listeners reacting to one change.
        backStackListener?.also { activity.supportFragmentManager.removeOnBackStackChangedListener(it) }
        backStackListener = object : FragmentManager.OnBackStackChangedListener {
            override fun onBackStackChanged() {
                handler.removeCallbacksAndMessages(null)
                if (activity.supportFragmentManager.fragments.isNotEmpty()) {
                    (activity.supportFragmentManager.fragments.last() as? BaseScreen<*>)?.also {
                        detailScreen = if (activity.supportFragmentManager.fragments.size > 1) it else null
                        it.updateToolbar()
                    }
                }

                // The pane is shown at once but hidden only after the animation time, so the
                // slide-out can finish; a later change cancels a pending hide.
                if (activity.supportFragmentManager.fragments.size >= 2) {
                    activity.findViewById<RelativeLayout>(R.id.detail_content).setVisible(true)
                } else {
                    handler.postDelayed(object : Runnable {
                        override fun run() {
                            activity.findViewById<RelativeLayout>(R.id.detail_content).setVisible(false)
                        }
                    }, animationDuration.toLong())
                }

                this@VeldadexScreenManager.updateFabMenuItems()
                this@VeldadexScreenManager.updateFabBadgeCount()
                this@VeldadexScreenManager.updateFabInterceptor()
            }
        }.also { activity.supportFragmentManager.addOnBackStackChangedListener(it) }
        fabMenu?.isEnabled = currentScreenHasTab()
    }

    /**
     * Each newly opened screen becomes the sender for the next one, and none of them uses replace
     * mode.
     */
    private fun pushBuildUpHistory(lastScreen: BaseScreen<*>, screens: List<Pair<Class<BaseScreen<*>>, Bundle?>>) {
        @Suppress("UNCHECKED_CAST")
        screens.fold(lastScreen as BaseScreen<*>) { top, (screenClass, data) ->
            screenClass.newInstance().also { screen ->
                screen.arguments = data?.deepCopy()
                fabMenu?.also { screen.fab = it }
                screen.onVisibilityChanged(false)
                showScreen(top, screen, false)
            }
        }
    }


    override fun <T : BaseScreen<*>> open(screen: T) {
        activity.finish()
    }

    override fun <T : BaseScreen<*>> openReplacing(screen: T) {
        // A detail screen is removed and the removal is run at once, so callers such as openClass
        // see the new top screen right away. The root is never removed: without a tab the activity
        // finishes, with one the task goes to the background.
        if (currentScreen != screen) {
            val transaction = activity.supportFragmentManager.beginTransaction()
            transaction.setCustomAnimations(
                    R.anim.fragment_slide_in,
                    R.anim.fragment_slide_out,
                    R.anim.fragment_slide_in,
                    R.anim.fragment_slide_out)
            transaction.remove(screen)
            transaction.addToBackStack(null)
            transaction.commit()
            activity.supportFragmentManager.executePendingTransactions()
        } else if (currentScreen?.titleResId == 0) {
            currentScreen = null
            activity.finish()
        } else {
            activity.moveTaskToBack(true)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : BaseScreen<*>> openForResult(screen: T, resultCode: Int, result: Bundle?) {
        if (currentScreen != screen) {

            // The result goes to the first fragment whose handleResult returns true, using the
            // innermost pending request's identifier, or 0 when none is pending, and an empty
            // bundle when the result is null.
            activity.supportFragmentManager.fragments.mapNotNull { it as? BaseScreen<*> }.firstOrNull {
                it.handleResult(pendingRequest?.identifier ?: 0, resultCode, result ?: Bundle())
            }

            // Return to the enclosing request
            pendingRequest = null

            val transaction = activity.supportFragmentManager.beginTransaction()
            transaction.setCustomAnimations(
                    R.anim.fragment_slide_in,
                    R.anim.fragment_slide_out,
                    R.anim.fragment_slide_in,
                    R.anim.fragment_slide_out)
            transaction.remove(screen)
            transaction.addToBackStack(null)
            transaction.commit()

        } else {
            // When the root itself returns a result, it is passed to the calling activity, with
            // the extras only if a result bundle exists, and the activity finishes.
            result?.also {
                val resIntent = Intent()
                resIntent.putExtras(result)
                activity.setResult(resultCode, resIntent)
            } ?: activity.setResult(resultCode)
            activity.finish()
        }
    }

    override fun selectCurrentTab() {
        // Screens without a tab leave the bottom navigation selection unchanged.
        currentScreen?.also { current ->
            if (current.titleResId != 0) {
                activity.bottomNavigationHandler?.setSelectedItem(current.titleResId)
            }
        }
    }

    /**
     * Suppresses the activity transition animation unless the current screen has no bottom navigation
     */
    override fun suppressTransitionAnimation() { if (currentScreen?.titleResId != 0) activity.overridePendingTransition(0, 0) }

    override fun updateFabBadgeCount() {
        fabMenu?.also { fab ->
            fab.updateBadgeCount(when {
                // Example: if both panes report counts for the same type, with 3 in the root and 5
                // in the detail, the descending sort puts 5 first and distinctBy keeps only that
                // entry.
                twoPane -> ((currentScreen?.fabCounts
                        ?: emptyList()) + (detailScreen?.fabCounts ?: emptyList()))
                        .sortedWith(ScreenOrderComparator).distinctBy { it.forType }
                detailScreen != null -> detailScreen?.fabCounts ?: emptyList()
                currentScreen != null -> currentScreen?.fabCounts ?: emptyList()
                else -> emptyList()
            })
        }
    }

    private fun <T : BaseScreen<*>> showScreen(visibleScreen: BaseScreen<*>?, screen: T, replace: Boolean) {
        val transaction = activity.supportFragmentManager.beginTransaction()
        // In replace mode the top entry is popped at once. If the back stack is then empty, the
        // new screen becomes the root with no exit animation; otherwise it takes the detail pane's
        // place.
        if (replace) {
            activity.supportFragmentManager.popBackStackImmediate()
            if (activity.supportFragmentManager.backStackEntryCount == 0) {
                transaction.setCustomAnimations(
                        R.anim.fragment_slide_in,
                        0,
                        R.anim.fragment_slide_in,
                        0)
                transaction.replace(R.id.main_content, screen)
                this.currentScreen = screen
            } else {
                transaction.setCustomAnimations(
                        R.anim.fragment_slide_in,
                        R.anim.fragment_slide_out,
                        R.anim.fragment_slide_in,
                        R.anim.fragment_slide_out)
                transaction.replace(R.id.detail_content, screen)
            }
        } else {
            // When the root opens a screen in two-pane mode, the pop back to the root's named
            // entry is queued before this transaction is committed. That removes earlier detail
            // screens, and the new screen replaces the detail pane.
            if (visibleScreen == currentScreen && twoPane) {
                transaction.replace(R.id.detail_content, screen)
                activity.supportFragmentManager.popBackStack(currentScreen?.javaClass?.name
                        ?: "", 0)
            } else {
                transaction.setCustomAnimations(
                        R.anim.fragment_slide_in,
                        0,
                        R.anim.fragment_slide_in,
                        R.anim.fragment_slide_out)
                // In any other case the screen is added on top of the existing detail screens, so
                // back removes them one at a time.
                transaction.add(R.id.detail_content, screen)
            }
        }

        // Every shown screen gets a back-stack entry named after its class, which the listener and
        // later pops rely on.
        transaction.addToBackStack(screen::class.java.name)
        transaction.commit()
    }

    // Orders by type, then by count, both descending
    object ScreenOrderComparator : Comparator<FabMenuController.FabCountInfo> {
        override fun compare(first: FabMenuController.FabCountInfo, second: FabMenuController.FabCountInfo): Int =
                if (first.forType < second.forType) 1 else if (first.forType > second.forType) -1 else if (first.count < second.count) 1 else if (first.count > second.count) -1 else 0
    }

    companion object {
        private const val FRAGMENT_CLASS_EXTRA_KEY = "FRAGMENT_CLASS_EXTRA_KEY"
        private const val BUILD_UP_HISTORY_EXTRA_KEY = "BUILD_UP_HISTORY_EXTRA_KEY"
        private const val CURRENT_WAITING_REQUEST_CODE_KEY = "CURRENT_WAITING_REQUEST_CODE_KEY"
        private const val IS_MODAL_EXTRA_KEY = "IS_MODAL_EXTRA_KEY"
        private const val FORCE_ONEPANE_EXTRA_KEY = "FORCE_ONEPANE_EXTRA_KEY"

        fun <T : BaseScreen<*>> createIntent(context: Context, fragmentClass: Class<T>, data: Bundle = Bundle(), asNewTask: Boolean = true, forceOnePane: Boolean = false, fullscreen: Boolean = false, buildUpHistory: List<Pair<Any, Bundle?>> = emptyList(), nonLockable: Boolean = false): Intent {
            // When several flags are set, nonLockable wins over fullscreen, and fullscreen wins
            // over forceOnePane.
            val intent = Intent(context, when {
                nonLockable -> NonLockableVeldadexScreenManagementActivity::class.java
                fullscreen -> VeldadexScreenModalActivity::class.java
                forceOnePane -> VeldadexScreenFullScreenActivity::class.java
                else -> VeldadexScreenManagementActivity::class.java
            })
            // The keys are written into the given data bundle itself, so a caller's bundle still
            // holds them afterwards.
            data.putSerializable(FRAGMENT_CLASS_EXTRA_KEY, fragmentClass)
            data.putSerializable(BUILD_UP_HISTORY_EXTRA_KEY, ScreenContainer.NavigationHistory(buildUpHistory))
            data.putBoolean(FORCE_ONEPANE_EXTRA_KEY, forceOnePane)
            // The fullscreen flag is what the screen manager later reads as modal.
            data.putBoolean(IS_MODAL_EXTRA_KEY, fullscreen)
            intent.putExtras(data)
            if (!asNewTask) {
                // When no new task is requested, an existing instance of the activity is brought
                // to the front without an animation.
                intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_NO_ANIMATION
            }
            return intent
        }
    }
}
