/*
 * Drives a profile-editing screen by keeping two copies of the user in saved state: the loaded
 * profile and the edited one. On each resume it subscribes to a stream that reloads the profile
 * whenever presenterStateSubject holds false, merges the result with pending edits and renders it;
 * it also shows the veteran badge flag and saves on each Done tap. View callbacks copy field
 * changes into the edited user, and Done is shown only while the edited user differs from the
 * loaded one. Logout and account deletion pass through a yes/no alert and a blocking indicator,
 * then navigate or show a failure alert.
 */
package app.presenter

import android.annotation.SuppressLint
import android.content.Context
import app.injection.factories.ProgressIndicator
import app.di.presenters.AlertQueue
import app.di.core.FeatureFlags
import app.menu.DoneMenuPresenter2
import app.navigation2.Navigator
import com.norvonor.veldadex.android.R
import de.veldadex.ui.interactor.LogoutInteractor
import de.veldadex.ui.interactor.ProfileInfoInteractor
import de.veldadex.ui.interactor.SaveProfileInteractor
import de.veldadex.ui.interactor.deleteaccount.DeleteVeldadexIdUseCase
import de.veldadex.ui.model.UserViewModel
import de.veldadex.ui.view.UserProfileView
import de.veldadex.util.LocalizedStrings
import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.schedulers.Schedulers
import java.io.Serializable

/**
 * Restored state goes to the base presenter, which provides getOrCreateState and updateState; the
 * presenter registers itself as the view's listener during construction.
 */
class EditProfilePresenter(
    private val logoutUseCase: LogoutInteractor,
    private val editProfileView: UserProfileView,
    private val getUserUseCase: ProfileInfoInteractor,
    private val updateProfileInfoUseCase: SaveProfileInteractor,
    private val deleteVeldadexIdUseCase: DeleteVeldadexIdUseCase,
    private val infoAlertQueue: AlertQueue,
    private val blockingScreenLoadingIndicatorManager: ProgressIndicator,
    private val backgroundScheduler: Scheduler,
    private val uiScheduler: Scheduler,
    private val editProfileNavigator: Navigator,
    private val editProfileMenuController: DoneMenuPresenter2,
    private val context: Context,
    state: Serializable?
) : BasePresenter<EditProfilePresenter.EditProfilePresenterState>(null, state),
    UserProfileView.UserProfileListener {

    /**
     * Replays its latest value to each new subscriber, so resuming emits again right away. A false
     * value starts a profile reload in subscribeToUserStream, but a true value, which updatePhoto
     * pushes when edits differ, does not. Because of the replay, resuming after a true emission
     * does not reload.
     */
    private val presenterStateSubject = BehaviorProcessor.createDefault(false)

    /**
     * Replaced on every resume because onPause disposes it, and a disposed CompositeDisposable
     * disposes anything added to it afterwards.
     */
    private var disposables = CompositeDisposable()

    /**
     * Serializable so it can come back through the constructor's state argument. An
     * editedUserViewModel equal to a default UserViewModel() counts as "no edits yet" in the load
     * handler.
     */
    data class EditProfilePresenterState(
        val userViewModel: UserViewModel = UserViewModel(),
        val editedUserViewModel: UserViewModel = UserViewModel()
    ) : Serializable

    init {
        editProfileView.setListener(this)
        // Done starts hidden. Only updateStateFromView or applyStateFrom show it, once the edited
        // user differs from the loaded one.
        editProfileMenuController.setDoneVisible(false)
    }

    override fun onResume2() {
        subscribeToUserStream()
    }

    override fun onPause() {
        unsubscribe()
    }

    override fun createInitialState(): EditProfilePresenterState = EditProfilePresenterState()

    override fun onBackPressed3(): Boolean = false

    /**
     * Each field callback replaces one field of the edited user without re-rendering the view. For
     * example, changing a loaded "Anna" to "Ann" shows Done, and typing "Anna" again hides it if
     * no other field differs.
     */
    override fun onFirstNameChanged(newName: String) {
        val state = getOrCreateState()
        updateStateFromView(
                state.copy(
                    editedUserViewModel = state.editedUserViewModel.copy(
                        firstName = newName
                    )
                ))
    }

    override fun onLastNameChanged(lastName: String) {
        val state = getOrCreateState()
        updateStateFromView(
                state.copy(
                    editedUserViewModel = state.editedUserViewModel.copy(
                        lastName = lastName
                    )
                ))
    }

    override fun onNewsletterToggled(toggled: Boolean) {
        val state = getOrCreateState()
        updateStateFromView(
                state.copy(
                        editedUserViewModel = state.editedUserViewModel.copy(
                        subscribedToNewsLetter = toggled
                )))
    }

    private fun subscribeToUserStream() {
        disposables = CompositeDisposable()
        // The filter lets only false values through, and flatMap starts a fresh loadProfileInfo
        // for each one. Subscription happens on the io scheduler, and results arrive on the main
        // thread.
        disposables.add(presenterStateSubject.filter { value -> !value }
            .flatMap {
                // The phone field of the loaded profile becomes iconUri, and enabled becomes
                // subscribedToNewsLetter.
                getUserUseCase.loadProfileInfo().map {
                    UserViewModel(
                        firstName = it.firstName,
                        lastName = it.lastName,
                        email = it.email,
                        iconUri = it.phone,
                        subscribedToNewsLetter = it.enabled
                    )
                }
            }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { it ->
                    val oldState = getOrCreateState()
                    var editedUser: UserViewModel

                    // keep edits that were already made, otherwise start from the loaded user
                    editedUser = if (oldState.editedUserViewModel == UserViewModel()) {
                        it
                    } else {
                        oldState.editedUserViewModel
                    }
                    // userViewModel always takes the freshly loaded user, so Done visibility is
                    // recomputed against the latest loaded copy.
                    updateState(
                        oldState.copy(
                            userViewModel = it,
                            editedUserViewModel = editedUser
                        )
                    )

                    val newState = getOrCreateState()
                    applyStateFrom(newState)
                }))

        // hasVeteranBadge() is evaluated when just is called during this method. The schedulers
        // only affect delivery of that single value to the view.
        disposables.add(
            Flowable.just(FeatureFlags.flagReader.hasVeteranBadge())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { wantVeteranBadge ->
                    editProfileView.setVeteranBadge(wantVeteranBadge)
                }
        )

        disposables.add(
                editProfileMenuController.actionEvents().subscribe {
                    // Each menu action event starts a save, for as long as this resume's
                    // subscriptions are alive.
                    saveProfile()
                }
        )
    }

    override fun onLogoutClicked() {
        // The logout subscription is not added to disposables, so pausing does not cancel it.
        infoAlertQueue.showAlert(AlertQueue.InfoAlert(
            infoAlertData = AlertQueue.InfoAlertData(
                infoAlertTitle = LocalizedStrings.VeldaDexIdStrings.statusLogoutAlertTitle(),
                infoAlertMessage = LocalizedStrings.VeldaDexIdStrings.statusLogoutAlertMessage(),
                yesNo = true
            ),
            positiveButtonAction = {
                blockingScreenLoadingIndicatorManager.showIndicator(ProgressIndicator.IndicatorType.LOGGING_OUT)
                logoutUseCase.logout()
                    .subscribeOn(backgroundScheduler)
                    .observeOn(uiScheduler)
                    .subscribe { _, e ->
                        blockingScreenLoadingIndicatorManager.close()
                        // The indicator closes on both success and error, before the branch picks
                        // the failure alert or the logged-out navigation.
                        if (e != null) {
                            showLogoutFailedAlert()
                        } else {
                            editProfileNavigator.navigate("NAVIGATE_LOGGED_OUT")
                        }
                    }
            }))
    }

    private fun showLogoutFailedAlert() {
        infoAlertQueue.showAlert(
            AlertQueue.InfoAlert(infoAlertData = AlertQueue.InfoAlertData(
                infoAlertTitle = LocalizedStrings.VeldaDexIdStrings.statusLogoutFailedAlertTitle(),
                infoAlertMessage = LocalizedStrings.VeldaDexIdStrings.statusLogoutFailedAlertMessage()
            ))
        )
    }

    private fun showDeleteFailedAlert() {
        infoAlertQueue.showAlert(
            AlertQueue.InfoAlert(infoAlertData = AlertQueue.InfoAlertData(
                infoAlertTitle = LocalizedStrings.VeldaDexIdStrings.statusDeleteFailedAlertTitle(),
                infoAlertMessage = LocalizedStrings.VeldaDexIdStrings.statusDeleteFailedAlertMessage()
            ))
        )
    }

    override fun onDeleteClicked() {
        // The message comes from an Android string resource rather than LocalizedStrings.
        infoAlertQueue.showAlert(
            AlertQueue.InfoAlert(
                infoAlertData = AlertQueue.InfoAlertData(
                    infoAlertTitle = LocalizedStrings.VeldaDexIdStrings.statusDeleteAlertTitle(),
                    infoAlertMessage = context.resources.getString(R.string.VeldadexID_StatusDeleteAlertMessage),
                    yesNo = true
                ),
                positiveButtonAction = {
                    blockingScreenLoadingIndicatorManager.showIndicator(ProgressIndicator.IndicatorType.DELETING_VELDADEX_ID)
                    val disp = deleteVeldadexIdUseCase.execute()
                        .subscribeOn(backgroundScheduler)
                        .observeOn(uiScheduler)
                        .subscribe { _, e ->
                            blockingScreenLoadingIndicatorManager.close()
                            if (e != null) {
                                showDeleteFailedAlert()
                            } else {
                                editProfileNavigator.navigate("NAVIGATE_VELDADEX_ID_DELETED")
                            }
                        }
                    disposables.add(disp)
                }
            )
        )
    }

    override fun onConnectVeldadexIdClicked() {
        editProfileNavigator.navigate("NAVIGATE_CONNECT_VELDADEX_ID")
    }

    override fun onEmailClicked() {
        editProfileNavigator.navigate("NAVIGATE_EDIT_EMAIL")
    }

    @SuppressLint("CheckResult")
    private fun saveProfile() {
        // The edited user is read from state, and its newsletter flag is passed as visible. No
        // schedulers are applied here. The returned subscription is not kept, which is why
        // CheckResult is suppressed. Success and error both close the indicator, but only success
        // navigates.
        blockingScreenLoadingIndicatorManager.showDefault()
        updateProfileInfoUseCase.saveProfile(
            name = getOrCreateState().editedUserViewModel.firstName,
            lastName = getOrCreateState().editedUserViewModel.lastName,
            photoPath = getOrCreateState().editedUserViewModel.iconUri,
            visible = getOrCreateState().editedUserViewModel.subscribedToNewsLetter
        )
            .subscribe({ _ ->
                blockingScreenLoadingIndicatorManager.close()
                editProfileNavigator.navigate("NAVIGATE_DONE")
            }, { _ ->
                blockingScreenLoadingIndicatorManager.close()
            })
    }

    override fun onPhotoClicked() {
        // With a photo present, the alert offers three choices: replace it (navigate to take a
        // photo), delete it (updatePhoto(null)), or cancel, which does nothing. Without a photo,
        // the app navigates straight to taking one.
        if (getOrCreateState().editedUserViewModel.iconUri != null) {
            infoAlertQueue.showAlert(AlertQueue.InfoAlert(
                    positiveButtonAction = {
                        editProfileNavigator.navigate("NAVIGATE_TAKE_PROFILE_PHOTO")
                    },
                    negativeButtonAction = {
                        updatePhoto(null)
                    },
                    neutralButtonAction = {

                    },
                    infoAlertData = AlertQueue.InfoAlertData(
                            infoAlertTitle = LocalizedStrings.AlertsStrings.changeProfilePictureDialogPositiveButtonTitle(),
                            infoAlertMessage = LocalizedStrings.AlertsStrings.changeProfilePictureDialogDescription(),
                            positiveButtonText = LocalizedStrings.AlertsStrings.changeProfilePictureDialogPositiveButtonTitle(),
                            negativeButtonText = LocalizedStrings.TagManagementStrings.deleteButtonTitle(),
                            neutralButtonText = LocalizedStrings.GenericStrings.cancel()
                    )

            ))
        } else {
            editProfileNavigator.navigate("NAVIGATE_TAKE_PROFILE_PHOTO")
        }
    }

    /**
     * Renders the new photo, then pushes whether the edited user differs from the loaded one.
     * Example: with loaded iconUri "a", calling updatePhoto(null) pushes true, so nothing reloads.
     * Setting it back to "a" with no other edits pushes false, which reloads the profile.
     */
    fun updatePhoto(iconUri: String?) {
        val oldState = getOrCreateState()
        val newState = oldState.copy(editedUserViewModel = oldState.editedUserViewModel.copy(
            iconUri = iconUri
        ))
        applyStateFrom(newState)
        val currentState = getOrCreateState()
        presenterStateSubject.onNext(currentState.userViewModel != currentState.editedUserViewModel)
    }

    private fun unsubscribe() {
        disposables.dispose()
    }

    /**
     * Used for typed changes. It skips setUser so the view is not re-rendered while the user is
     * typing into it.
     */
    private fun updateStateFromView(newState: EditProfilePresenterState) {
        updateState(newState)
        editProfileMenuController.setDoneVisible(visible = newState.userViewModel != newState.editedUserViewModel)
    }

    /**
     * Like updateStateFromView, but also renders the edited user, for changes that did not come from
     * typing in the view.
     */
    private fun applyStateFrom(newState: EditProfilePresenterState) {
        updateState(newState)
        editProfileMenuController.setDoneVisible(visible = newState.userViewModel != newState.editedUserViewModel)
        editProfileView.setUser(user = newState.editedUserViewModel)
    }
}
