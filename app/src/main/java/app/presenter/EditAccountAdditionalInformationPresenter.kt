/*
 * Edits one free-text field of an account, either its card number or its note, as the request type
 * selects. The edited text lives only in presenter state until the Done menu action writes it into
 * the matching account setting and closes the screen. On resume the presenter subscribes to the
 * menu and watches the stored account. Each change shows either the user's unsaved text or the
 * value stored in the database.
 */
package app.presenter

import app.backup.RealmWriter
import app.data.model.SettingKey
import app.data.model.setSetting
import app.data.model.settingForKey
import app.menu.BaseMenuPresenter
import app.menu.SaveAdditionalFieldsMenuPresenter
import app.navigation2.Navigator
import app.screens.AccountSettingsFragment.AccountSettingsRequest
import app.screens.EditAdditionalInformationFragment.EditAdditionalInformationNavigator.AdditionalInformationType
import app.util.accountRepository
import app.util.onObjectChange
import de.veldadex.ui.view.TransactionDetailView2
import io.reactivex.disposables.CompositeDisposable
import java.io.Serializable

class EditAccountAdditionalInformationPresenter(
    private val editAccountAdditionalInformationView: TransactionDetailView2,
    private val account: AccountSettingsRequest?,
    private val editAccountAdditionalInformationMenuViewController: SaveAdditionalFieldsMenuPresenter,
    private val editAccountAdditionalInformationNavigator: Navigator,
    presenterState: Serializable?,
    session: RealmWriter?
) : BasePresenter<EditAccountAdditionalInformationPresenter.EditAccountAdditionalInformationPresenterState>(
    session,
    presenterState
), TransactionDetailView2.TransactionDetailListener {

    private var disposables = CompositeDisposable()

    init {
        editAccountAdditionalInformationView.setListener(this)
    }

    override fun onPause() {
        super.onPause()
        // The composite cannot be reused after this, which is why onResume2 builds a new one
        // before subscribing.
        disposables.dispose()
    }

    override fun onResume2() {
        super.onResume2()
        editAccountAdditionalInformationView.show2()

        disposables = CompositeDisposable()
        disposables.add(editAccountAdditionalInformationMenuViewController.actionEvents().subscribe { action ->
            when(action) {
                BaseMenuPresenter.MenuAction.ACTION_DONE -> {
                    // Without an account id or session nothing is written, but the screen still
                    // closes below.
                    account?.accountId?.let { accountId ->
                        session?.let { realm ->
                            realm.accountRepository()?.updateById(accountId) {
                                val key =
                                    if (account?.type == AdditionalInformationType.CardNumber) SettingKey.AccountFieldCardNumber else SettingKey.AccountFieldNote
                                this.setSetting(key, getOrCreateState().additionalInformationValue)
                            }
                        }
                    }
                    // Navigation happens after the update call, whether or not a write took place.
                    editAccountAdditionalInformationNavigator.navigate("NAVIGATE_CLOSE")
                }
                else -> {}
            }
        })

        // This observation is not added to the disposables, so pausing does not end it.
        account?.let { account ->
            session?.let { session ->
                session.accountRepository()?.findById(account.accountId)?.let { accountModel ->
                    accountModel.onObjectChange { sitAccount ->
                        val value = when (getOrCreateState().additionalInformationValue) {
                            "" -> {
                                // no active change, restore from DB
                                if (this.account?.type == AdditionalInformationType.CardNumber)
                                    // An empty state value counts as no edit, so the stored
                                    // setting is shown until the user types.
                                    sitAccount.settingForKey(SettingKey.AccountFieldCardNumber).stringValue
                                else
                                    sitAccount.settingForKey(SettingKey.AccountFieldNote).stringValue
                            }
                            // prefer in-app changes
                            else -> getOrCreateState().additionalInformationValue
                        }
                        // The request's own type tells the view which field it is showing.
                        editAccountAdditionalInformationView.showDetail(value, account.type)
                    }
                }
            }
        }
    }

    override fun onNoteChanged(value: String) {
        // copy keeps the state a single field, replaced on every keystroke the view reports.
        val newState = getOrCreateState().copy(additionalInformationValue = value)
        updateState(newState)
    }

    override fun createInitialState(): EditAccountAdditionalInformationPresenterState {
        return EditAccountAdditionalInformationPresenterState()
    }

    data class EditAccountAdditionalInformationPresenterState(val additionalInformationValue: String = "") : Serializable
}
