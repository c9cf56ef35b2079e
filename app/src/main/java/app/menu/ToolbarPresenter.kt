package app.menu

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.WindowManager
import android.widget.ProgressBar
import androidx.appcompat.app.ActionBar
import com.norvonor.veldadex.android.R
import de.veldadex.util.configuration.AppThemeManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.processors.BehaviorProcessor

/**
 * Toolbar values are held in behavior processors, so anything set before the action bar or
 * progress bar is attached is replayed when bindStreams runs.
 */
class ToolbarPresenter(private val activity: Activity, private val listener: ProgressToolbarController.BooleanListener? = null) : ProgressToolbarController {
    private val titleSubject: BehaviorProcessor<String> = BehaviorProcessor.create()
    private val enabledSubject: BehaviorProcessor<Boolean> = BehaviorProcessor.create()
    private val visibleSubject: BehaviorProcessor<Boolean> = BehaviorProcessor.create()
    private val backButtonSubject: BehaviorProcessor<ToolbarController.BackButtonType> = BehaviorProcessor.create()
    private val editModeSubject: BehaviorProcessor<Boolean> = BehaviorProcessor.create()
    var actionBar: ActionBar? = null
        private set
    var progressBar: ProgressBar? = null
        private set
    private var npDisposables: CompositeDisposable? = null
    private var navigationIcon: Drawable? = null

    override fun setTitle(title: String?) {
        // RxJava 2 processors reject null, so a null title is sent as an empty string.
        titleSubject.b(title?:"")
    }

    override fun setSearchVisible(visible: Boolean) {
        visibleSubject.b(visible)
    }

    override fun setActionBar(actionBar: ActionBar?) {
        this.actionBar = actionBar
        bindStreams()
    }

    override fun setCloseButtonVisible(visible: Boolean) {
        enabledSubject.b(visible)
    }

    override fun setProgressBar(progressBar: ProgressBar?) {
        this.progressBar = progressBar
        bindStreams()
    }

    /**
     * Disposes the current bindings. Later values still collect in the processors and reach the
     * bar only after bindStreams runs again.
     */
    override fun showProgress() {
        npDisposables?.dispose()
    }

    override fun setFormattedTitle(stringId: Int, vararg arguments: Any?) {
        val title = activity.resources.getString(stringId, *arguments)
        titleSubject.b(title)
    }

    override fun setStyle(type: ToolbarController.BackButtonType) {
        backButtonSubject.b(type)
    }

    override fun setProgress(progress: Int) {
        progressBar?.progress = progress
    }

    /**
     * This is only forwarded to the listener; without one it does nothing.
     */
    override fun setProgressVisible(visible: Boolean) {
        listener?.onChanged(visible)
    }

    override fun setDoneVisible(visible: Boolean) {
        editModeSubject.b(visible)
    }

    /**
     * Runs whenever the action bar or progress bar is set. Each run subscribes afresh, and the
     * processors replay their latest values on the main thread.
     */
    private fun bindStreams() {
        val compositeDisposable = CompositeDisposable()
        npDisposables = compositeDisposable
        compositeDisposable.b(titleSubject.h().a(AndroidSchedulers.mainThread()).c { title: String -> actionBar?.a(title) })
        compositeDisposable.b(visibleSubject.a(AndroidSchedulers.mainThread()).c { visible: Boolean -> actionBar?.d(visible) })
        compositeDisposable.b(enabledSubject.a(AndroidSchedulers.mainThread()).c { enabled: Boolean -> actionBar?.f(enabled) })
        compositeDisposable.b(backButtonSubject.a(AndroidSchedulers.mainThread()).c { style: ToolbarController.BackButtonType? ->
            if (actionBar != null) {
                // Any other type, null included, falls back to the light back arrow.
                val iconRes: Int = when (style) {
                    ToolbarController.BackButtonType.close -> R.drawable.ic_close
                    ToolbarController.BackButtonType.done -> R.drawable.ic_checkmark_light
                    ToolbarController.BackButtonType.closeDark -> R.drawable.ic_close_indicator
                    ToolbarController.BackButtonType.normalDark -> R.drawable.ic_back_dark
                    else -> R.drawable.ic_back_light
                }
                actionBar?.b(iconRes)
            }
        })
        compositeDisposable.b(editModeSubject.h().a(AndroidSchedulers.mainThread()).c { isActive: Boolean ->
            val darkMode = AppThemeManager.getAppTheme(activity) == AppThemeManager.ThemeMode.NIGHT || activity.resources.configuration.uiMode and android.content.res.Configuration.UI_MODE_NIGHT_MASK == android.content.res.Configuration.UI_MODE_NIGHT_YES
            val darkStatus = if (darkMode) R.color.aluminium else R.color.ash
            val darkProgress = if (darkMode) R.color.aluminium else R.color.ash
            val lightProgress = if (darkMode) R.color.smoke else R.color.colorPrimary
            val lightStatus = if (darkMode) R.color.smoke else R.color.colorPrimaryDark
            val window = activity.window
            // The status bar color only takes effect on a window that draws system bar
            // backgrounds.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = activity.resources.getColor(if (isActive) darkStatus else lightStatus)
            actionBar?.a(ColorDrawable(activity.resources.getColor(if (isActive) darkProgress else lightProgress)))
            progressBar?.let {
                // Saves the progress bar's own drawable the first time edit mode turns on, so it
                // can be restored later. The null check stops a second activation from saving the
                // edit-mode drawable instead.
                if (isActive && navigationIcon == null) {
                    navigationIcon = it.progressDrawable
                }
                it.setBackgroundColor(activity.resources.getColor(if (isActive) darkProgress else lightProgress))
                if (isActive) {
                    it.progressDrawable = activity.resources.getDrawable(R.drawable.progress_edit_mode_active_drawable)
                } else {
                    // If edit mode is turned off before it was ever on, nothing was saved and the
                    // drawable stays as it is.
                    navigationIcon?.let { icon ->
                        it.progressDrawable = icon
                    }
                }
            }
        })
    }
}
