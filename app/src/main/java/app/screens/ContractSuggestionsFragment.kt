/*
 * Shows a list of suggested contracts and lets the user open one as a new financial plan, view a
 * PDF or close the screen. onCreate injects the whitepaper use case, and onViewCreated then hands
 * it to the presenter together with the content view, the menu presenter, the navigator and the
 * fragment arguments. The presenter drives navigation through the inner navigator. An edited
 * suggestion comes back through onActivityResult under request code 1234 and is passed to the
 * presenter.
 */
package app.screens

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import com.norvonor.veldadex.android.ui.PdfViewerActivity
import de.veldadex.kernel.banking.Contract
import de.veldadex.ui.interactor.SecurityWhitepaperUseCase
import de.veldadex.ui.view.ContractSuggestionsView
import de.veldadex.util.LocalizedStrings
import app.data.model.BankAccountRecord
import app.analytics.FinancialPlanScreen
import app.menu.LaterMenuPresenter
import app.model.OpenPdfFileNavigationModel
import app.navigation2.Navigator
import app.presenter.ContractSuggestionsPresenter
import app.di.presenters.ToastQueue
import app.util.argument
import app.util.argumentOrDefault
import java.io.Serializable
import javax.inject.Inject

class ContractSuggestionsFragment : BaseScreen<ContractSuggestionsPresenter>() {

  override val layoutResId = R.layout.contract_suggestions_screen

  override val menuResId: Int = R.menu.menu_contract_suggestions

  @Inject
  lateinit var getSecurityWhitepaperUseCase: SecurityWhitepaperUseCase

  /**
   * Read lazily from the fragment arguments under the keys that the companion navigate writes, so
   * the key strings on both sides must match.
   */
  val suggestedContracts by argument<List<String>>("LIST_OF_SUGGESTED_CONTRACTS_EXTRA")
  val contractDataParkingTicket by argument<String>("CONTRACT_DATA_EXTRA")
  /**
   * Defaults to false when the argument is absent, so the close toast is only shown if a caller
   * asks for it.
   */
  val openedAfterConnectingNewAccounts by argumentOrDefault("OPENED_AFTER_CONNECTING_NEW_ACCOUNTS", false)

  /**
   * Relies on onCreate having already run injection; otherwise reading the lateinit use case below
   * would throw.
   */
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    val contentView = contentView.findViewById<ContractSuggestionsView>(ViewIds.contract_suggestions_view)
    val navigator = ContractSuggestionsNavigator()
    menuHandler = LaterMenuPresenter()
    title = getString(R.string.contract_suggestions_title)
    // The cast cannot fail because menuHandler was assigned a LaterMenuPresenter two lines
    // earlier; the same instance goes to the presenter.
    presenter = ContractSuggestionsPresenter(contentView, navigator, menuHandler as LaterMenuPresenter, getSecurityWhitepaperUseCase,
        dataParkingLot, suggestedContracts, contractDataParkingTicket, activity!!.applicationContext, injector)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      android.R.id.home -> {
        navigateBack()
        return true
      }
      else -> return super.onOptionsItemSelected(item)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    Application.accessor.component.inject(this)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)

    // 1234 matches the request code given to ReplaceNavigation when a Pair destination launches
    // CreateFinancialPlanFragment, so only that screen's successful result reaches the presenter.
    if (requestCode == 1234 && resultCode == Activity.RESULT_OK) {
      val suggestedContractParkingTicket = data!!.getStringExtra("SUGGESTED_CONTRACT_EDITED_EXTRA_RESULT")!!
      (presenter as ContractSuggestionsPresenter?)?.onContractEdited(suggestedContractParkingTicket)
    }
  }

  companion object {

    /**
     * Packs the three values into the argument Bundle that the delegated properties above read
     * back.
     */
    fun navigate(navigationContext: NavigationContext,
        financialPlanIds: List<String>,
        contractDataParkingTicket: String,
        openedAfterConnectingNewAccounts: Boolean = false) {
      val extras = Bundle()
      extras.putSerializable("LIST_OF_SUGGESTED_CONTRACTS_EXTRA", financialPlanIds as? Serializable)
      extras.putString("CONTRACT_DATA_EXTRA", contractDataParkingTicket)
      extras.putBoolean("OPENED_AFTER_CONNECTING_NEW_ACCOUNTS", openedAfterConnectingNewAccounts)

      NavigationLauncher.navigate(navigationContext, ContractSuggestionsFragment::class.java, extras)
    }
  }

  private inner class ContractSuggestionsNavigator : Navigator {

    /**
     * The when is a statement, so a destination that matches no branch is ignored without error.
     */
    override fun navigate(destination: Any?) {
      when (destination) {
        is Pair<*, *> -> CreateFinancialPlanFragment.launch(
            NavigationContexts().ReplaceNavigation(requestCode = 1234),
            destination.first as BankAccountRecord, FinancialPlanScreen.PLAN_DETAILS,
            (destination.second as Contract).displayableMetaData.values.map { it.type to it.string },
            isContractSuggestion = true)

        is OpenPdfFileNavigationModel -> startActivity(PdfViewerActivity.createIntent(activity!!, destination))

        "NAVIGATE_CLOSE" -> {
          // The info toast is shown only in the flow that follows connecting new accounts; the
          // host reopens the current screen in either case.
          if(openedAfterConnectingNewAccounts) {
            infoToastQueue.showToast(ToastQueue.InfoToast(text = LocalizedStrings.ContractStrings.suggestionsClosedInfo()))
          }
          navigationHost?.openCurrent()
        }
      }
    }
  }
}
