/*
 * Sets up the application process from attachBaseContext, before any activity exists. It creates
 * the budget notification channel, publishes itself and a DeviceUuid through companion fields,
 * builds the AppComponent graph and injects its own fields, then starts the injected interactors.
 * Along the way it starts two background debugger checks, applies the saved theme and subscribes
 * to the NotificationQueue so that each budget item becomes a posted notification. The order
 * matters: every injected field is read only after component.inject(this) has run, and onCreate
 * only prepares DebugLog afterwards.
 */
package com.norvonor.veldadex.android

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import android.os.Debug
import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import androidx.lifecycle.ProcessLifecycleOwner
import com.norvonor.veldadex.android.ui.VeldadexScreenManager
import de.veldadex.kernel.DataReceiver
import de.veldadex.kernel.licensing.ManagementAPI
import de.veldadex.kernel.log.DebugLog
import de.veldadex.ui.interactor.SessionProgressInteractor
import de.veldadex.ui.interactor.assembly.IsAppLockedUseCase
import de.veldadex.ui.interactor.assembly.LockTimerInteractor
import de.veldadex.util.ApplicationStateWatcher
import de.veldadex.util.CallableAsyncTask
import de.veldadex.util.DelayedProcessKiller
import de.veldadex.util.DeviceUuid
import de.veldadex.util.configuration.AppThemeManager
import de.veldadex.util.configuration.AppThemeManager.ThemeMode
import app.injection.AppComponent
import app.injection.AppInjector
import app.di.modules.AppContextProvider
import app.alerts.ErrorAlertHandler
import app.di.coordinators.ManagementAlerts
import app.di.presenters.NotificationQueue
import app.screens.BudgetDetailsFragment
import app.screens.BudgetListFragment
import app.screens.ReportsDashboardFragment
import java.util.concurrent.Callable
import javax.inject.Inject

class Application : androidx.multidex.MultiDexApplication() {

    /** Throws when the check reported a debugger or one is attached now. */
    private class DebuggerGuard private constructor() : CallableAsyncTask.ResultCallback {
        /**
         * In ApplicationSetup this callback receives the result of DebuggerConnectedCheck, so true
         * means a debugger was seen and a delayed kill is already scheduled.
         */
        override fun onResult(result: Boolean) {
            assertNotDebugged(result)
        }

        private fun assertNotDebugged(isDebuggerConnected: Boolean) {
            // Checks again when the callback runs, so a debugger attached after the background
            // call returned false still causes the throw.
            if (isDebuggerConnected || Debug.isDebuggerConnected()) {
                throw UnsupportedOperationException("Unknown Error occurred.")
            }
        }

        companion object {
            /**
             * The private constructor makes this shared instance the only one.
             */
            val instance = DebuggerGuard()
        }
    }

    /** Schedules the process to be killed when a debugger is attached. */
    private class DebuggerConnectedCheck private constructor() : Callable<Boolean> {
        /**
         * Returns true exactly when a debugger is attached, after scheduling the delayed kill;
         * DebuggerGuard then throws on that true.
         */
        override fun call(): Boolean {
            if (!Debug.isDebuggerConnected()) return false

            DelayedProcessKiller().scheduleKill(3240L)
            return true
        }

        companion object {
            val instance = DebuggerConnectedCheck()
        }
    }

    /**
     * An inner class, but initialize only uses its parameters, which the caller passes from the
     * injected fields.
     */
    private inner class ApplicationSetup {

        fun initialize(
                kernelErrorAlertQueue: ErrorAlertHandler,
                managementAPI: ManagementAPI,
                managementDataErrorAlertQueue: ManagementAlerts,
                lockAppUseCase: LockTimerInteractor,
                refreshProgressUseCase: SessionProgressInteractor
        ) {
            // Example: with a debugger attached, call() schedules the kill and returns true, and
            // DebuggerGuard.onResult then throws; with none attached, both checks pass and nothing
            // happens.
            val debuggerNotConnectedTask = CallableAsyncTask(
                    DebuggerConnectedCheck.instance,
                    DebuggerGuard.instance
            )
            debuggerNotConnectedTask.execute()
            // These start calls need the injected objects, so initialize must run after
            // component.inject(this).
            kernelErrorAlertQueue.showErrorAlerts()
            managementDataErrorAlertQueue.dispatchAlerts()
            lockAppUseCase.start()
            refreshProgressUseCase.observeSessionProgress()
            managementAPI.setup("", "")
        }

    }

    /**
     * A callback that ignores the result, for tasks that run only for their side effect.
     */
    private class NoOpCallback private constructor() : CallableAsyncTask.ResultCallback {
        override fun onResult(result: Boolean) {}

        companion object {
            val instance = NoOpCallback()
        }
    }

    /** Schedules the process to be killed when a debugger is attached. */
    private class DebuggerAbsentCheck private constructor() : Callable<Boolean> {
        /**
         * The reverse of DebuggerConnectedCheck: true means no debugger. Its caller uses
         * NoOpCallback, so only the scheduled kill has an effect.
         */
        override fun call(): Boolean {
            if (!Debug.isDebuggerConnected()) return true
            DelayedProcessKiller().scheduleKill(4212L)

            return false
        }

        companion object {
            val instance = DebuggerAbsentCheck()
        }
    }


    /**
     * All lateinit fields are filled by component.inject(this) in attachBaseContext; reading one
     * earlier throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var dataReceiver: DataReceiver
    @Inject
    lateinit var managementAPI: ManagementAPI
    @Inject
    lateinit var refreshProgressUseCase: SessionProgressInteractor
    @Inject
    lateinit var kernelErrorAlertQueue: ErrorAlertHandler
    @Inject
    lateinit var managementDataErrorAlertQueue: ManagementAlerts
    @Inject
    lateinit var lockAppUseCase: LockTimerInteractor
    @Inject
    lateinit var isAppLockedUseCase: IsAppLockedUseCase
    @Inject
    lateinit var notificationQueue: NotificationQueue

    /**
     * Notification channels exist only from API 26 (O), so older devices return at once. Calling
     * createNotificationChannel with an existing id does not add a second channel, so running this
     * on every start is fine.
     */
    private fun createBudgetsNotificationChannel() {
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return

        val channelName = getString(R.string.notification_channel_budgets_name)
        val channelDescription = getString(R.string.notification_channel_budgets_description)
        val channelImportance = NotificationManager.IMPORTANCE_HIGH
        val channel = NotificationChannel(
                NOTIFICATION_CHANNEL_ID_BUDGETS,
                channelName,
                channelImportance
        ).apply {
            description = channelDescription
        }
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
    }

    /**
     * Stores the built graph in the static component field, which the inject call right after
     * needs.
     */
    private fun buildComponent() {
        val componentBuilder = AppComponent.builder()
        componentBuilder.setModule(AppContextProvider(this))

        component = componentBuilder.build()
    }

    /**
     * Runs before onCreate. The getString calls in createBudgetsNotificationChannel need the base
     * context, so they must follow super.attachBaseContext.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)

        createBudgetsNotificationChannel()

        instance = this
        androidx.multidex.MultiDex.install(this)
        storage = DeviceUuid(base)

        buildComponent()
        component.inject(this)
        // The listener is set before the watcher is added as a lifecycle observer, so the first
        // process lifecycle events already reach lockAppUseCase.
        ApplicationStateWatcher.setListener(lockAppUseCase)
        ProcessLifecycleOwner.get().lifecycle.addObserver(ApplicationStateWatcher)
        // A system property only takes effect if it is set before the library reads it, which is
        // why it is set this early.
        System.setProperty("rx.ring-buffer.size", "128")

        // The result is discarded. Only the kill that DebuggerAbsentCheck schedules when a
        // debugger is attached has any effect.
        val debuggerAbsentCheck = CallableAsyncTask(
                DebuggerAbsentCheck.instance,
                NoOpCallback.instance
        )
        debuggerAbsentCheck.execute()

        val appSetup = ApplicationSetup()
        appSetup.initialize(
                kernelErrorAlertQueue,
                managementAPI,
                managementDataErrorAlertQueue,
                lockAppUseCase,
                refreshProgressUseCase
        )

        // Other ThemeMode values fall into the empty else branch, which leaves the current night
        // mode unchanged.
        val appThemeMode = AppThemeManager.getAppTheme(base)
        when (appThemeMode) {
            ThemeMode.SYSTEM -> AppThemeManager.applyFollowSystemMode()
            ThemeMode.NOT_NIGHT -> AppThemeManager.applyLightMode()
            ThemeMode.NIGHT -> AppThemeManager.applyDarkMode()
            else -> {
            }
        }

        // The subscription is never disposed, so it lasts as long as the process. Only the Budget
        // topic has a branch; items with other topics are dropped without posting anything.
        notificationQueue.notifications
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe { notificationInfo ->
                    when (notificationInfo.topic) {
                        NotificationQueue.NotificationTopic.Budget -> {
                            val notification = when (notificationInfo.topic) {
                                NotificationQueue.NotificationTopic.Budget -> {
                                    // buildUpHistory puts ReportsDashboardFragment and then
                                    // BudgetListFragment under the details screen, so pressing
                                    // Back from the notification leads through them.
                                    val intentStack = TaskStackBuilder.create(this@Application)
                                    intentStack.addNextIntentWithParentStack(VeldadexScreenManager.createIntent(
                                            this@Application,
                                            BudgetDetailsFragment::class.java,
                                            BudgetDetailsFragment.createArguments(notificationInfo.notificationData as String),
                                            buildUpHistory = listOf(
                                                    ReportsDashboardFragment::class.java to null,
                                                    BudgetListFragment::class.java to null
                                            )
                                    ))

                                    // Each budget notification uses its notification id as the
                                    // request code, so every notification keeps its own
                                    // PendingIntent; FLAG_UPDATE_CURRENT only refreshes the extras
                                    // of a notification reposted with the same id.
                                    val pendingIntent = intentStack.getPendingIntent(notificationInfo.notificationId, PendingIntent.FLAG_UPDATE_CURRENT)

                                    // On devices before O the channel id is ignored and the
                                    // priority and defaults set below apply instead.
                                    val builder = NotificationCompat.Builder(this@Application, NOTIFICATION_CHANNEL_ID_BUDGETS).apply {
                                        setSmallIcon(notificationInfo.iconResource)
                                        setContentTitle(notificationInfo.title)
                                        setContentText(notificationInfo.message as CharSequence?)
                                        setStyle(
                                                with(NotificationCompat.BigTextStyle()) {
                                                    setBigContentTitle(notificationInfo.title)
                                                    bigText(notificationInfo.message)
                                                }
                                        )
                                        setPriority(2)
                                        setDefaults(-1)

                                        setContentIntent(pendingIntent)
                                        // The notification dismisses itself on tap only when a
                                        // PendingIntent was created.
                                        setAutoCancel(pendingIntent != null)
                                    }
                                    // The built notification is posted under
                                    // notificationInfo.notificationId, so an item with an id
                                    // already on screen replaces that notification.
                                    builder.build()
                                }
                            }

                            (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                                    .notify(notificationInfo.notificationId, notification)
                        }
                    }
                }
    }

    override fun onCreate() {
        super.onCreate()
        // Runs after attachBaseContext, so none of the setup above can rely on DebugLog having
        // been prepared.
        DebugLog.prepare(this)
    }

    /**
     * Static holders for the process. Their setters are private, so only attachBaseContext assigns
     * them.
     */
    companion object accessor {
        private const val NOTIFICATION_CHANNEL_ID_BUDGETS = "NOTIFICATION_CHANNEL_ID_BUDGETS"

        @JvmStatic
        lateinit var component: AppInjector
            private set

        @JvmStatic
        var storage: DeviceUuid? = null
            private set

        @JvmStatic
        lateinit var instance: Application
            private set
    }
}
