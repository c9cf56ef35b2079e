/*
 * Keeps a login header view and the toolbar title in step with one stored bank login, and writes
 * alias edits from the view back to that login through the repository.
 */
package app.veldelix

import app.backup.RealmWriter
import app.data.model.BankLogin
import app.menu.ToolbarController
import app.presenter.PresenterBase
import app.util.onObjectChange
import app.util.loginRepository
import de.veldadex.ui.view.settings.LoginView
import java.io.Serializable

class LoginHeaderPresenter(
    private val loginId: String,
    private val settingsLoginHeaderView: LoginView,
    private val actionBarViewController: ToolbarController,
    realmWriter: RealmWriter?
) : PresenterBase(realmWriter), LoginView.Listener {

    override var presenterState: Serializable? = null
    private var login: BankLogin? = null

    init {
        settingsLoginHeaderView.listener = this
    }

    override fun onResume2() {
        // If there is no session or no login with this id, login stays null and later alias edits
        // do nothing; otherwise the callback passed to onObjectChange pushes each login it
        // receives to the view and the title.
        login = session?.loginRepository()
            ?.findById(loginId, true)
            ?.apply {
                onObjectChange {
                    settingsLoginHeaderView.login = it
                    actionBarViewController.setTitle(it.aliasName)
                }
            }
    }

    override fun onLoginChanged(newName: String) {
        login?.run { session?.loginRepository()?.updateElement(this) { it.aliasName = newName } }
    }
}
