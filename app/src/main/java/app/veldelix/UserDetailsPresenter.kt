/*
 * Fills a user details view on each resume with profile data, a veteran flag and the license
 * status, and navigates when the details are clicked. Subscriptions live in a container that is
 * disposed on pause and rebuilt on resume.
 */
package app.veldelix

import app.di.core.FeatureFlags
import app.licensing.LicenseHolder as LicenseManager
import app.backup.RealmWriter
import app.core.ui.navigation.NavigationListener
import app.navigation2.Navigator
import app.presenter.PresenterBase
import de.veldadex.ui.interactor.ProfileInfoInteractor
import de.veldadex.ui.model.UserViewModel
import de.veldadex.ui.view.settings.UserDetailsView
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class UserDetailsPresenter(
    private val settingsUserDetailsView: UserDetailsView,
    private val veldadexIdNavigator: Navigator,
    private val getUserUseCase: ProfileInfoInteractor,
    private val navigationListener: NavigationListener?,
    realmWriter: RealmWriter?,
) : PresenterBase(realmWriter), UserDetailsView.Listener {

    private var disposables: CompositeDisposable = CompositeDisposable()

    init {
        settingsUserDetailsView.setListener(this)
    }

    override fun onPause() {
        disposables.dispose()
    }

    override fun onResume2() {
        navigationListener?.onNavigated()
        // A disposed CompositeDisposable disposes anything added to it later, so each resume needs
        // a fresh one, which is why the field is a var.
        disposables = CompositeDisposable()
        // Profile fields are passed to UserViewModel in first name, last name, email, phone order.
        // A load error goes to the empty consumer and leaves the view unchanged.
        disposables.add(getUserUseCase.loadProfileInfo()
            .map { userProfile ->
                val email = userProfile.email
                val firstName = userProfile.firstName
                val lastName = userProfile.lastName
                val phone = userProfile.phone
                UserViewModel(firstName, lastName, email, phone)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                settingsUserDetailsView.setUser(it)
            }, Consumer<Throwable> { }))

        // FeatureFlags.isVeteran is read once, when the Single is built on the calling thread;
        // only its delivery is scheduled.
        disposables.add(Single.just(FeatureFlags.isVeteran)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                settingsUserDetailsView.setVeteranBadge(it)
            }))

        // The license status is read synchronously on each resume.
        val status = LicenseManager.licenseHandler.licenseStatus()
        settingsUserDetailsView.setSubscription(status)
    }

    override fun onUserDetailsClicked() {
        veldadexIdNavigator.navigate("NAVIGATE_CONNECT_VELDADEX_ID")
    }

    override fun onBackPressed3(): Boolean = false

    companion object {}
}
