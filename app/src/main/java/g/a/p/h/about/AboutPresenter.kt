/*
 * Loads the index entries on an IO thread, turns them into view entries, puts the app version and,
 * outside release builds, the build type in front of them, and hands the list to the main thread.
 * Each delivered list is saved into the presenter state and also sent to the view. The
 * subscription is made in onResume2 and disposed in onPause, so the two calls must come in pairs.
 */
package g.a.p.h.about

import app.presenter.StatePresenter
import app.profile.index.ItemIndexSource
import com.norvonor.veldadex.android.BuildConfig
import com.norvonor.veldadex.android.R
import de.veldadex.kernel.log.DebugLog
import de.veldadex.ui.interactor.appinfo.AppVersionProvider
import de.veldadex.ui.interactor.integrity.LoadIndexUseCase
import de.veldadex.ui.view.groundcontrol.GroundControlIndexView
import de.veldadex.ui.view.groundcontrol.GroundControlIndexView.GroundControlIndexEntry as IndexEntry
import de.veldadex.ui.view.groundcontrol.GroundControlIndexView.State as IndexState
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class AboutPresenter(
    private val view: GroundControlIndexView,
    private val getGroundControlIndexEntriesUseCase: LoadIndexUseCase,
    private val getAppVersionUseCase: AppVersionProvider
) : StatePresenter<IndexState>() {
    /**
     * Set by onResume2 and disposed by onPause; onPause dereferences it with !!, so it relies on
     * onResume2 having run first.
     */
    private var disposable: Disposable? = null

    override fun createInitialState() = IndexState()

    override fun onPause() {
        super.onPause()
        disposable!!.dispose()
    }

    override fun onResume2() {
        // Errors are only logged and leave the view as it was. Example: two loaded entries in a
        // release build give three rows, the version first and then the two entries.
        disposable = getGroundControlIndexEntriesUseCase.execute()
            .map { it.toViewEntries() }
            .map { it.buildVersionEntries() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ updateView(it) }, { DebugLog.logException(it) })
    }

    fun triggerCrash() {
        throw RuntimeException("This is a crash")
    }

    /**
     * Builds a new list in a fixed order: version row, optional build-type row, then the
     * receiver's entries in their original order.
     */
    private fun List<IndexEntry>.buildVersionEntries(): List<IndexEntry> {
        val entries = mutableListOf(
            IndexEntry(
                hash = getAppVersionUseCase.versionName,
                nameResId = R.string.version_code_caption
            )
        )

        // For a build type such as "debug", the result is version, then "debug", then the loaded
        // entries.
        if (BuildConfig.BUILD_TYPE != "release") {
            entries.add(
                IndexEntry(
                    hash = BuildConfig.BUILD_TYPE,
                    nameResId = R.string.about_versioninfo_buildtype
                )
            )
        }

        entries.addAll(this)

        return entries

    }

    /**
     * Copies only hash, name and nameResId into the view's entry type.
     */
    private fun List<ItemIndexSource.IndexEntry>.toViewEntries() = map {
        IndexEntry(
            hash = it.hash,
            name = it.name,
            nameResId = it.nameResId
        )
    }

    /**
     * Saves the list into the stored state and pushes a fresh state holding the same list to the
     * view.
     */
    private fun updateView(indexEntries: List<IndexEntry>) {
        updateState(getOrCreateState().withIndexEntries(indexEntries))
        view.accept(IndexState(indexEntries))
    }
}
