/*
 * Shows the accounts without shares on the lost-card screen and turns account selection and
 * phone-call clicks into navigation. onResume2 binds live results to the view, and onPause
 * releases them.
 */
package app.presenter

import app.backup.RealmWriter
import app.navigation2.Navigator
import app.util.accountRepository
import app.util.disposeList
import app.util.onListChange
import de.veldadex.ui.view.AccountsView

class LostCardPresenter(
        private val lostCardView: AccountsView,
        private val lostCardNavigator: Navigator,
        session: RealmWriter?
) : BasePresenter2(session), AccountsView.AccountsListener {

    init {
        lostCardView.setListener(this)
    }

    override fun onAccountSelected(accountId: String?) {
        lostCardNavigator.navigate(accountId)
    }

    override fun onPhoneCallClicked() {
        lostCardNavigator.navigate("NAVIGATE_PHONE_CALL")
    }

    override fun onPause() {
        super.onPause()

        lostCardView.accounts?.disposeList()
    }

    override fun onResume2() {
        super.onResume2()

        // On each change the view receives the updated results; without a session the view gets
        // null.
        lostCardView.accounts = session?.accountRepository()?.findAccountsWithoutShares(true)?.apply {
            onListChange() { r ->
                lostCardView.accounts = r
            }
        }
    }
}
