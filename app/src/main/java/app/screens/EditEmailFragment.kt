/*
 * Lets the user change an email address on two pager pages: an email input page (index 0) and a
 * code entry page (index 1). onCreate injects the validators. onViewCreated builds the pager
 * adapter, a save-visibility menu handler and the EditEmailPresenter, handing the presenter those
 * collaborators and an inner Navigator. The presenter switches pages and ends the screen by
 * sending string transitions to that Navigator. Both pages get the same presenter as their
 * listener.
 */
package app.screens

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import app.veldelix.EditEmailPresenter
import app.menu.SaveVisibilityMenuPresenter
import de.veldadex.ui.interactor.EmailCodeValidator
import de.veldadex.ui.interactor.EmailValidationInteractor
import de.veldadex.ui.view.outbankid.EditEmailInputFragment
import de.veldadex.ui.view.verification.EmailEditView
import de.veldadex.ui.view.verification.VeldadexIdCodeFragment
import de.veldadex.ui.view.verification.VeldadexIdCodeView
import de.veldadex.ui.widget.NonSwipeableViewPager
import de.veldadex.util.validation.EmailValidator
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject

class EditEmailFragment : BaseScreen<EditEmailPresenter>() {

    private val layoutId = R.layout.edit_email_screen
    private val menuId = R.menu.menu_edit_email

    @Inject
    lateinit var emailValidator: EmailValidator
    @Inject
    lateinit var validateEmailUseCase: EmailValidationInteractor
    @Inject
    lateinit var validateCodeUseCase: EmailCodeValidator

    private lateinit var editEmailPagerAdapter: EditEmailPagerAdapter

    override val menuResId: Int get() = menuId
    override val layoutResId: Int get() = layoutId

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Application.component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHomeAsUpEnabled(true)
        title = resources.getString(R.string.edit_email_title)

        // The adapter is attached before presenter is assigned below, and its getItem dereferences
        // presenter with !!, so pages must not be created until this method has finished.
        editEmailPagerAdapter = EditEmailPagerAdapter(childFragmentManager)
        val viewPager = requireView().findViewById<NonSwipeableViewPager>(ViewIds.edit_email_view_pager)
        viewPager.adapter = editEmailPagerAdapter

        // Set before the presenter is built because the constructor call casts menuHandler back to
        // SaveVisibilityMenuPresenter.
        menuHandler = SaveVisibilityMenuPresenter()

        // refreshHandler!! throws if the base screen has none, and getPresenterState passes on any
        // state saved in the bundle.
        presenter = (EditEmailPresenter(
                Navigator(),
                validateEmailUseCase,
                validateCodeUseCase,
                emailValidator,
                infoAlertQueue,
                menuHandler as SaveVisibilityMenuPresenter,
                refreshHandler!!,
                getPresenterState(savedInstanceState),
                blockingScreenLoadingIndicatorManager,
                AndroidSchedulers.mainThread()
        ))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    inner class EditEmailPagerAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {

        private val pageCount = 2

        override fun getCount() = pageCount

        /**
         * Index 0 yields the email input page. Any other index, which with a count of 2 can only
         * be 1, yields the code page. Each cast of presenter to a listener interface throws if the
         * presenter does not implement it.
         */
        override fun getItem(i: Int): Fragment {
            when (i) {
                0 -> return EditEmailInputFragment.create(presenter!! as EmailEditView.EmailEditListener)
                else -> return VeldadexIdCodeFragment.create(presenter!! as VeldadexIdCodeView.VeldadexIdCodeListener)
            }
        }
    }

    /**
     * Turns the presenter's string transitions into page changes or closing the screen. Strings
     * other than the three below are ignored because the when has no else branch.
     */
    inner class Navigator : app.navigation2.Navigator {
        override fun navigate(transition: Any?) {
            when (transition) {
                "NAVIGATE_EMAIL_VIEW" -> {
                    requireView().findViewById<NonSwipeableViewPager>(ViewIds.edit_email_view_pager).setCurrentItem(0, true)
                }
                "NAVIGATE_CODE_VIEW" -> {
                    // Moves to the code page with animation, then asks the input method service to
                    // force the soft keyboard open for the activity's focused view.
                    requireView().findViewById<NonSwipeableViewPager>(ViewIds.edit_email_view_pager).setCurrentItem(1, true)
                    val inputMethodManager = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMethodManager.showSoftInput(activity!!.currentFocus, InputMethodManager.SHOW_FORCED)
                }
                "NAVIGATE_DONE" -> finish()
            }
        }
    }

    companion object {
        /**
         * Opens this screen through NAVIGATOR with no arguments.
         */
        fun open(navigationContext: NavigationContext) {
            NAVIGATOR.navigate(navigationContext, EditEmailFragment::class.java)
        }
    }
}
