/*
 * Drives an activity's action bar and progress bar from toolbar calls that may arrive before those
 * views are set. Title, title visibility, home-button visibility, home icon style and edit mode
 * each go into a BehaviorProcessor. setActionBar and setProgressBar rebind every stream, and
 * because each processor replays its latest value, earlier settings are applied when binding. View
 * updates run on the main thread, and dispose ends the current bindings.
 */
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

class ToolbarPresenter(private val activity: Activity, private val listener: ProgressToolbarController.BooleanListener? = null) : ProgressToolbarController {
    /**
     * Each processor keeps only its latest value and replays it to the subscription that
     * bindStreams makes.
     */
    private val titleSubject: BehaviorProcessor<String> = BehaviorProcessor.create()
    private val enabledSubject: BehaviorProcessor<Boolean> = BehaviorProcessor.create()
    private val titleVisibleSubject: BehaviorProcessor<Boolean> = BehaviorProcessor.create()
    private val backButtonSubject: BehaviorProcessor<ToolbarController.ToolbarStyle> = BehaviorProcessor.create()
    private val editModeSubject: BehaviorProcessor<Boolean> = BehaviorProcessor.create()
    var actionBar: ActionBar? = null
        private set
    var progressBar: ProgressBar? = null
        private set
    /**
     * Holds the subscriptions of the current binding and is replaced as a whole on each rebind.
     */
    private var streamDisposables: CompositeDisposable? = null
    /**
     * Keeps the progress drawable the bar had before edit mode first turned on, so leaving edit
     * mode can restore it.
     */
    private var defaultProgressDrawable: Drawable? = null

    override fun setTitle(title: String?) {
        titleSubject.onNext(title?:"")
    }

    override fun setTitleResource(resId: Int) {
        titleSubject.onNext(activity.resources.getString(resId))
    }

    override fun setTitleVisible(visible: Boolean) {
        titleVisibleSubject.onNext(visible)
    }

    override fun setActionBar(actionBar: ActionBar?) {
        this.actionBar = actionBar
        // Rebinding replays the stored title, style and edit mode onto the new bar. With a null
        // bar, only the window and progress-bar parts of edit mode still take effect.
        bindStreams()
    }

    override fun setCloseButtonVisible(visible: Boolean) {
        enabledSubject.onNext(visible)
    }

    override fun setProgressBar(progressBar: ProgressBar?) {
        this.progressBar = progressBar
        bindStreams()
    }

    override fun dispose() {
        streamDisposables?.dispose()
    }

    override fun setFormattedTitle(stringId: Int, vararg arguments: Any?) {
        val title = activity.resources.getString(stringId, *arguments)
        titleSubject.onNext(title)
    }

    override fun setStyle(type: ToolbarController.ToolbarStyle) {
        backButtonSubject.onNext(type)
    }

    override fun setProgress(progress: Int) {
        // Goes straight to the current bar instead of through a processor, so progress set before
        // setProgressBar is lost.
        progressBar?.progress = progress
    }

    override fun setProgressVisible(visible: Boolean) {
        // Only forwards to the optional listener, since this class never changes the progress
        // bar's visibility itself.
        listener?.onChanged(visible)
    }

    override fun setEditModeActive(active: Boolean) {
        editModeSubject.onNext(active)
    }

    private fun bindStreams() {
        // Disposing the old subscriptions first keeps two bindings from updating the views at
        // once.
        streamDisposables?.dispose()
        val compositeDisposable = CompositeDisposable()
        streamDisposables = compositeDisposable
        // distinctUntilChanged skips repeats of the same title within one binding, but a fresh
        // binding still applies the latest title once.
        compositeDisposable.add(titleSubject.distinctUntilChanged().observeOn(AndroidSchedulers.mainThread()).subscribe { title: String -> actionBar?.setTitle(title) })
        compositeDisposable.add(titleVisibleSubject.observeOn(AndroidSchedulers.mainThread()).subscribe { visible: Boolean -> actionBar?.setDisplayShowTitleEnabled(visible) })
        compositeDisposable.add(enabledSubject.observeOn(AndroidSchedulers.mainThread()).subscribe { enabled: Boolean -> actionBar?.setDisplayHomeAsUpEnabled(enabled) })
        // Picks the home-as-up icon from the style. Any style not listed here, and null, falls
        // back to ic_back_light.
        compositeDisposable.add(backButtonSubject.observeOn(AndroidSchedulers.mainThread()).subscribe { style: ToolbarController.ToolbarStyle? ->
            if (actionBar != null) {
                val iconRes: Int = when (style) {
                    ToolbarController.ToolbarStyle.close -> R.drawable.ic_close
                    ToolbarController.ToolbarStyle.done -> R.drawable.ic_checkmark_light
                    ToolbarController.ToolbarStyle.closeDark -> R.drawable.ic_close_indicator
                    ToolbarController.ToolbarStyle.normalDark -> R.drawable.ic_back_dark
                    else -> R.drawable.ic_back_light
                }
                actionBar?.setHomeAsUpIndicator(iconRes)
            }
        })
        // Edit mode recolors the status bar, action bar and progress bar. Dark mode applies if the
        // app theme is NIGHT or the system configuration reports night. Example: in light mode,
        // turning edit mode on makes the status bar and both bars ash. Turning it off restores
        // colorPrimaryDark for the status bar and colorPrimary for the bars.
        compositeDisposable.add(editModeSubject.distinctUntilChanged().observeOn(AndroidSchedulers.mainThread()).subscribe { isActive: Boolean ->
            val darkMode = AppThemeManager.getAppTheme(activity) == AppThemeManager.ThemeMode.NIGHT || activity.resources.configuration.uiMode and android.content.res.Configuration.UI_MODE_NIGHT_MASK == android.content.res.Configuration.UI_MODE_NIGHT_YES
            val darkStatus = if (darkMode) R.color.aluminium else R.color.ash
            val darkProgress = if (darkMode) R.color.aluminium else R.color.ash
            val lightProgress = if (darkMode) R.color.smoke else R.color.colorPrimary
            val lightStatus = if (darkMode) R.color.smoke else R.color.colorPrimaryDark
            val window = activity.window
            // Without this flag the window does not draw the status bar background, so
            // statusBarColor would have no visible effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = activity.resources.getColor(if (isActive) darkStatus else lightStatus)
            actionBar?.setBackgroundDrawable(ColorDrawable(activity.resources.getColor(if (isActive) darkProgress else lightProgress)))
            progressBar?.let {
                // The original drawable is captured only on the first activation, before it is
                // replaced. Later toggles therefore never store the edit-mode drawable as the
                // default.
                if (isActive && defaultProgressDrawable == null) {
                    defaultProgressDrawable = it.progressDrawable
                }
                it.setBackgroundColor(activity.resources.getColor(if (isActive) darkProgress else lightProgress))
                if (isActive) {
                    it.progressDrawable = activity.resources.getDrawable(R.drawable.progress_edit_mode_active_drawable)
                } else {
                    // If edit mode was never active, no default was captured and the drawable is
                    // left unchanged.
                    defaultProgressDrawable?.let { icon ->
                        it.progressDrawable = icon
                    }
                }
            }
        })
    }
}
