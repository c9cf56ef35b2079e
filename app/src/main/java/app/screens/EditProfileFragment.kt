/*
 * Shows subscription details and a profile editor on one screen, each driven by its own presenter
 * and navigator. The subscription presenter is the screen's primary presenter.
 * `EditProfilePresenter` is built on the same view tree and registered as a child presenter
 * alongside the menu presenters. `onCreate` must inject the use cases before `onViewCreated` hands
 * them to the profile presenter. Taking a profile photo starts an activity with request code 10,
 * and `onActivityResult` passes its result to the profile presenter.
 */
package app.screens

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import com.norvonor.veldadex.android.ui.CreateProfilePictureActivity
import de.veldadex.kernel.licensing.Feature
import de.veldadex.ui.interactor.LogoutInteractor
import de.veldadex.ui.interactor.ProfileInfoInteractor
import de.veldadex.ui.interactor.SaveProfileInteractor
import de.veldadex.ui.interactor.deleteaccount.DeleteVeldadexIdUseCase
import de.veldadex.ui.view.EditProfileView
import de.veldadex.ui.view.SettingsVeldadexIdSubscriptionDetailsView
import de.veldadex.util.LocalizedStrings
import app.menu.BaseVoidMenuPresenter
import app.menu.DoneMenuPresenter2
import app.navigation2.Navigator
import app.presenter.EditProfilePresenter
import app.presenter.SettingsVeldadexIdSubscriptionDetailsPresenter
import app.util.featureName
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * The type parameter makes the subscription-details presenter the one stored in `presenter`. The
 * profile editor lives in `editProfilePresenter` instead.
 */
class EditProfileFragment : BaseScreen<SettingsVeldadexIdSubscriptionDetailsPresenter>() {


    companion object EditProfileLauncher {

        fun open(context: NavigationContext) {
            NAVIGATOR.navigate(context, EditProfileFragment::class.java)
        }
    }

    override val layoutResId = R.layout.settings_veldadex_id_subscription_details_screen

    override val menuResId = R.menu.menu_settings_veldadex_id_subscription_details

    @Inject
    lateinit var updateProfileInfoUseCase: SaveProfileInteractor

    @Inject
    lateinit var getUserUseCase: ProfileInfoInteractor

    @Inject
    lateinit var logoutUseCase: LogoutInteractor

    @Inject
    lateinit var deleteVeldadexIdUseCase: DeleteVeldadexIdUseCase

    /**
     * Added as a child presenter in `onViewCreated`, which is the only place this fragment uses
     * it.
     */
    private val menuController = DoneMenuPresenter2()

    /**
     * Assigned only in `onViewCreated`, which `onActivityResult` relies on having run before it
     * calls `updatePhoto`.
     */
    private lateinit var editProfilePresenter: EditProfilePresenter

    private inner class EditProfileNavigationHandler : Navigator {
        override fun navigate(o: Any?) {

            if (o is String) {

                // Unknown strings throw here, while non-String requests are ignored.
                when (o) {
                    "NAVIGATE_EDIT_EMAIL" -> {
                        EditEmailFragment.open(NavigationContexts().ReplaceNavigation())
                    }

                    "NAVIGATE_CONNECT_VELDADEX_ID" -> {
                        VeldeLixFragment.launch(NavigationContexts().ReplaceNavigation())
                    }

                    "NAVIGATE_VELDADEX_ID_DELETED" -> {
                        // Deletion, logout and done all end the same way, by replacing the current
                        // screen.
                        navigationHost?.replaceCurrent()
                    }

                    "NAVIGATE_LOGGED_OUT" -> {
                        navigationHost?.replaceCurrent()
                    }

                    "NAVIGATE_TAKE_PROFILE_PHOTO" -> {
                        // request code 10 is handled in onActivityResult
                        startActivityForResult(
                            CreateProfilePictureActivity.createIntent(
                                activity!!
                            ), 10
                        )
                    }

                    "NAVIGATE_DONE" -> {
                        navigationHost?.replaceCurrent()
                    }
                    else -> throw IllegalStateException("Unknown navigation request")
                }
            }
        }
    }

    /**
     * This `when` has no else branch, so unrecognised strings are ignored rather than thrown.
     */
    inner class SubscriptionNavigationHandler : Navigator {
        override fun navigate(parameters: Any?) {
            if (parameters is String) {
                when (parameters) {
                    "NAVIGATE_CANCEL_SUBSCRIPTION" -> {
                        try {
                            // Acts only when the licence status has a product with an identifier.
                            // Otherwise nothing happens.
                            licenseHandler
                                .licenseStatus()
                                .product
                                ?.identifier
                                ?.let {
                                    // The view intent's URI carries the product identifier as its
                                    // `sku` query value. If no activity can handle the intent, the
                                    // catch below prints the trace and the screen stays as it is.
                                    startActivity(
                                        Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("https://play.google.com/store/account/subscriptions?sku=$it&package=com.example.bankingapp")
                                        )
                                    )
                                }
                        } catch (e: ActivityNotFoundException) {
                            e.printStackTrace()
                        }
                    }

                    "NAVIGATE_CHECK_RECOMMENDATION" ->
                        licenseHandler
                            .licenseStatus()
                            .upgradeOption
                            ?.let { upgradeOption ->
                                licenseHandler.paywallModel()?.overview(true)
                                // Reached only when the licence status offers an upgrade option.
                                // `overview(true)` is called on the paywall model first, and its
                                // result is not used here.
                                PaywallGroupDetailsFragment.navigateTo(
                                    NavigationContexts().ReplaceNavigation(),
                                    upgradeOption,
                                    Feature.SUBSCRIPTION.featureName()
                                )
                            }

                    "NAVIGATE_GO_TO_PAYWALL" ->
                        PaywallTeaserFragment.show(
                            NavigationContexts().ReplaceNavigation(),
                            Feature.SUBSCRIPTION.featureName()
                        )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        title = LocalizedStrings.GenericStrings.veldaDexId()

        val contentView = contentView.findViewById<SettingsVeldadexIdSubscriptionDetailsView>(
            ViewIds.settings_veldadex_id_subscription_details_view
        )

        val navigationHandler = SubscriptionNavigationHandler()

        // This menu presenter goes only to the subscription presenter. It is registered as a child
        // before that presenter is created.
        val menuPresenter = BaseVoidMenuPresenter()
        addChildPresenter(menuPresenter)

        presenter = SettingsVeldadexIdSubscriptionDetailsPresenter(
            contentView,
            navigationHandler,
            menuPresenter,
            injector
        )

        addChildPresenter(menuController)

        // `requireView` is set at this point because `onViewCreated` is running. The profile
        // editor view is looked up in the whole fragment view, not in `contentView`.
        val editProfileView = requireView().findViewById<EditProfileView>(ViewIds.edit_profile_view)

        // Work runs on the computation scheduler and results are delivered on the main thread.
        // Saved presenter state from `savedInstanceState` is restored through `getPresenterState`.
        editProfilePresenter = EditProfilePresenter(
            logoutUseCase,
            editProfileView,
            getUserUseCase,
            updateProfileInfoUseCase,
            deleteVeldadexIdUseCase,
            infoAlertQueue,
            blockingScreenLoadingIndicatorManager,
            Schedulers.computation(),
            AndroidSchedulers.mainThread(),
            EditProfileNavigationHandler(),
            menuHandler as DoneMenuPresenter2,
            activity!!.applicationContext,
            getPresenterState(savedInstanceState)
        )

        addChildPresenter(editProfilePresenter)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection happens here because `onCreate` precedes `onViewCreated`, where the injected
        // use cases are first passed to `EditProfilePresenter`.
        Application.component.inject(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 10: result of the profile photo screen
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            // The `!!` requires the photo screen to return an intent with `RESULT_OK`. The string
            // under `URI_EXTRA` is handed to the presenter as is.
            editProfilePresenter.updatePhoto(data!!.getStringExtra("URI_EXTRA"))
        }
    }

}
