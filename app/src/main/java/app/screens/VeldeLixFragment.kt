/*
 * Runs a four-page flow in a ViewPager (email entry, profile, code entry, success), with one
 * presenter driving all pages. onCreate injects the validators and the profile interactor, which
 * onViewCreated then passes to the presenter. The pager adapter gives each page the presenter cast
 * to that page's listener interface, so page callbacks reach the presenter. The presenter moves
 * between pages and to other screens by sending string commands to NavigationListener. A profile
 * photo is taken in a separate activity, and its URI comes back through onActivityResult.
 */
package app.screens

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.veldelix.VeldeLixPresenter
import app.navigation2.Navigator
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ui.CreateProfilePictureActivity
import com.norvonor.veldadex.android.ui.SplashScreenActivity
import app.menu.ToolbarPresenter
import de.veldadex.ui.interactor.EmailCodeValidator
import de.veldadex.ui.interactor.EmailValidationInteractor
import de.veldadex.ui.interactor.SaveProfileInteractor
import de.veldadex.ui.view.verification.ConnectEmailFragment
import de.veldadex.ui.view.verification.ConnectProfileFragment
import de.veldadex.ui.view.verification.ConnectSuccessFragment
import de.veldadex.ui.view.verification.VeldadexIdCodeFragment
import de.veldadex.ui.view.verification.EmailFormView.EmailFormListener
import de.veldadex.ui.view.verification.CodeConfirmView.CodeConfirmListener
import de.veldadex.ui.view.verification.VeldadexIdCodeView.VeldadexIdCodeListener
import de.veldadex.ui.view.verification.BackNavigationView.BackNavigationListener
import de.veldadex.util.validation.EmailValidator
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject

class VeldeLixFragment : BaseScreen<VeldeLixPresenter>() {

    companion object {
        fun launch(navigationContext: NavigationContext) {
            NAVIGATOR.navigate(navigationContext, VeldeLixFragment::class.java)
        }
    }

    override val layoutResId: Int
        get() = R.layout.activity_connect_veldadex_id

    /**
     * This is looked up through the activity's window, not through the fragment's own view.
     */
    lateinit var veldeLixViewPager: ViewPager
    private lateinit var veldeLixPagerAdapter: ConnectPagerAdapter

    @Inject
    lateinit var emailValidator: EmailValidator

    @Inject
    lateinit var updateProfileInfoUseCase: SaveProfileInteractor

    @Inject
    lateinit var validateCodeUseCase: EmailCodeValidator

    @Inject
    lateinit var validateEmailUseCase: EmailValidationInteractor

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must happen here, before onViewCreated reads the four lateinit @Inject fields;
        // reading them earlier throws UninitializedPropertyAccessException.
        Application.accessor.component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setHomeAsUpEnabled(true)

        title = resources.getString(R.string.veldadex_id_label)

        veldeLixViewPager = activity!!.findViewById(R.id.connect_veldadex_id_view_pager)
        // childFragmentManager keeps the page fragments nested inside this fragment.
        veldeLixPagerAdapter = ConnectPagerAdapter(childFragmentManager)
        veldeLixViewPager.adapter = veldeLixPagerAdapter

        val navigator = NavigationListener()

        val toolbarPresenter = ToolbarPresenter(activity!!)


        // The casts in getItem rely on this presenter implementing EmailFormListener,
        // CodeConfirmListener, VeldadexIdCodeListener and BackNavigationListener.
        presenter = VeldeLixPresenter(navigator,
                                              updateProfileInfoUseCase, toolbarPresenter,
                                              validateEmailUseCase, validateCodeUseCase, emailValidator, infoAlertQueue, getPresenterState(savedInstanceState),
                                              analyticsCollector, blockingScreenLoadingIndicatorManager,
                                              AndroidSchedulers.mainThread(), managementAPI, injector)
    }

    /**
     * On an OK result from the photo screen, the URI string extra goes to the presenter. super is
     * called in every case, including after the result has been handled here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 10 is the request code the profile picture screen is started with below
        if (requestCode == 10
            && resultCode == Activity.RESULT_OK) {

            (presenter as VeldeLixPresenter?)?.updateImageUri(data!!.getStringExtra(CreateProfilePictureActivity.URI_EXTRA)!!)

        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    inner class ConnectPagerAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {

        /**
         * This count of 4 matches the branches in getItem, where position 3 falls to the else
         * branch.
         */
        private val count = 4

        override fun getCount(): Int {
            return count
        }

        /**
         * The position order here defines the page indexes that NavigationListener passes to
         * setCurrentItem.
         */
        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> ConnectEmailFragment.create(presenter as EmailFormListener)
                1 -> ConnectProfileFragment.create(presenter as CodeConfirmListener)
                2 -> VeldadexIdCodeFragment.create(presenter as VeldadexIdCodeListener)
                else -> ConnectSuccessFragment.create(presenter as BackNavigationListener)
            }
        }
    }

    inner class NavigationListener : Navigator {
        override fun navigate(navigationContext: Any?) {
            // Commands are compared with ==, which uses equals on Any?, so only exact strings
            // match. Unrecognised values and null do nothing.
            if (navigationContext == "NAVIGATE_EMAIL_VIEW") {

                veldeLixViewPager.setCurrentItem(0, true)
            } else if (navigationContext == "NAVIGATE_PROFILE_VIEW") {
                veldeLixViewPager.setCurrentItem(1, true)
            } else if (navigationContext == "NAVIGATE_CODE_VIEW") {
                veldeLixViewPager.setCurrentItem(2, true)

                // On entering the code page the soft keyboard is forced open for the currently
                // focused view.
                val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(activity!!.currentFocus, InputMethodManager.SHOW_FORCED)
            } else if (navigationContext == "NAVIGATE_SUCCESS_VIEW") {
                veldeLixViewPager.setCurrentItem(3, true)

                val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // The keyboard is hidden when the success page is reached; if nothing has focus,
                // the token passed is null.
                imm.hideSoftInputFromWindow(activity!!.currentFocus?.windowToken, 0)
            } else if (navigationContext == "NAVIGATE_TERMS_OF_USE") {

                // The terms of use and privacy commands open an information screen that shows the
                // matching raw resource.
                InformationScreen.open(NavigationContexts().ReplaceNavigation(), R.raw.termsofuse)
            } else if (navigationContext == "NAVIGATE_PRIVACY") {

                InformationScreen.open(NavigationContexts().ReplaceNavigation(), R.raw.privacy)
            } else if (navigationContext == "NAVIGATE_TAKE_PROFILE_PHOTO") {
                // Request code 10 links this photo capture to the branch in onActivityResult.
                startActivityForResult(CreateProfilePictureActivity.createIntent(activity!!), 10)
            } else if (navigationContext == "NAVIGATE_CLOSE") {
                finish()
            } else if (navigationContext == "NAVIGATE_RESTART_APP") {
                val restartIntent = Intent(activity!!, SplashScreenActivity::class.java)
                // These flags start the splash screen as the root of a fresh task and clear the
                // existing task.
                restartIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(restartIntent)
                finish()
                // After the splash screen is started and this screen finishes, the process exits
                // with status 0, so the app resumes from the splash screen in a new process.
                Runtime.getRuntime().exit(0)
            }
        }
    }

}
