/*
 * Hosts the screen for creating or editing an offline transaction. onCreate reads the account id,
 * the optional transaction id and the duplicate flag from the extras that createIntent writes,
 * restores any saved presenter state and hands all of it to CreateOfflineTransactionPresenter
 * together with the view, NavigationListener and the menu and toolbar helpers. The presenter
 * drives navigation through NavigationListener, which either closes the screen or opens category
 * or tag pickers under request codes 123 and 1234. onActivityResult routes those pickers' results
 * back to the presenter. Pause, resume, back and state saving are forwarded to the presenter, and
 * both helpers are disposed in onDestroy.
 */
package com.norvonor.veldadex.android.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import app.model.DeprecatedCategoryNavigationModel
import app.screens.CategorySelectionScreen
import app.screens.EditTransactionTagsFragment
import app.menu.DoneMenuItemPresenter
import app.menu.ToolbarPresenter
import app.navigation2.Navigator
import app.veldelix.CreateOfflineTransactionPresenter
import app.util.toListOrEmpty
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import de.veldadex.ui.view.CategorySelectionView2.CategorySelectionMode
import de.veldadex.ui.view.CreateOfflineTransactionView
import javax.inject.Inject

class CreateOfflineTransactionActivity : ProtectedActivity() {

    companion object {
        /**
         * A null transaction is still stored under its key, so onCreate finds the key and reads
         * transactionId back as null.
         */
        fun createIntent(context: Context, accountId: String, transaction: String?, duplicate: Boolean): Intent {
            val intent = Intent(context, CreateOfflineTransactionActivity::class.java)

            val bundle = Bundle()
            bundle.putString("CREATE_OFFLINE_TRANSACTION_ACCOUNT_ID", accountId)
            bundle.putString("CREATE_OFFLINE_TRANSACTION_TRANSACTION_ID", transaction)
            bundle.putBoolean("CREATE_OFFLINE_TRANSACTION_DUPLICATE", duplicate)

            intent.putExtras(bundle)

            return intent
        }
    }

    /**
     * Dispatches on the runtime type of target, and each picker it opens uses a request code that
     * onActivityResult handles. Targets of any other type fall through the when without any
     * action.
     */
    inner class NavigationListener : Navigator {
        override fun navigate(target: Any?) {
            when {
                // "NAVIGATE_CLOSE" closes the screen. Any other string becomes the preselection
                // for category selection through toListOrEmpty.
                target is String -> {
                    if (target == "NAVIGATE_CLOSE") {
                        finish()
                    } else {
                        CategorySelectionScreen.launch(
                            NavigationFactory().ExtendedNavigationArgs(requestCode = 123),
                            target.toListOrEmpty(),
                            CategorySelectionMode.TransactionCategorization
                        )
                    }
                }
                // This path uses the same request code 123 as the other category pickers, so all
                // of their results go through one branch of onActivityResult.
                target is DeprecatedCategoryNavigationModel ->
                    startActivityForResult(
                        CategoryPickerActivity.createIntent(this@CreateOfflineTransactionActivity, target),
                        123
                    )
                // Tag editing is opened with saving forbidden, and its result comes back under
                // request code 1234.
                target is List<*> ->
                    EditTransactionTagsFragment.start(
                        NavigationFactory().ExtendedNavigationArgs(requestCode = 1234),
                        selectedTagsList = target as List<String>,
                        forbidSaving = true
                    )
                // A null target opens category selection with nothing preselected.
                target == null ->
                    CategorySelectionScreen.launch(
                        NavigationFactory().ExtendedNavigationArgs(requestCode = 123),
                        listOf(),
                        CategorySelectionMode.TransactionCategorization
                    )
            }
        }
    }

    /**
     * The JvmName on the getter keeps this injected property from clashing on the JVM with
     * Activity.getResources().
     */
    @get:JvmName("getInjectedResources") @Inject lateinit var resources: Resources

    private val menuHelper = DoneMenuItemPresenter()
    private val toolbarHelper = ToolbarPresenter (this@CreateOfflineTransactionActivity)

    /**
     * This is set only in onCreate. onBackPressed and onSaveInstanceState dereference it with !!,
     * so they rely on onCreate having run first.
     */
    private var presenter: CreateOfflineTransactionPresenter? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {

            // Only an OK result that carries SELECTED_CATEGORIES is used. Only the first entry
            // reaches the presenter, so a result of ["a", "b"] calls onCategorySelected("a"). The
            // list must not be empty.
            123 -> {
                if (resultCode == Activity.RESULT_OK) {
                    if (data!!.getSerializableExtra("SELECTED_CATEGORIES") != null) {
                        val categories = data!!.getSerializableExtra("SELECTED_CATEGORIES") as List<String>
                        presenter?.onCategorySelected(categories.first())
                    }
                }
            }

            // The presence check looks at the extra as a string array list, and the value is then
            // read through getSerializableExtra. The whole list goes to onTagsSelected.
            1234 -> {
                if (resultCode == Activity.RESULT_OK) {
                    if (data?.getStringArrayListExtra("EDIT_TAGS_SELECTED_TAGS_EXTRA_KEY") != null) {
                        val tags = data?.getSerializableExtra("EDIT_TAGS_SELECTED_TAGS_EXTRA_KEY") as List<String>
                        presenter!!.onTagsSelected(tags)
                    }
                }
            }

            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        when {
            // The presenter gets the first chance at the back press. Returning true means it
            // consumed the press and the activity stays open.
            presenter!!.onBackPressed3() -> return
            else -> super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection has to run before the presenter is built, because the lateinit resources field
        // is passed to it below.
        Application.component.inject(this)

        setContentView(R.layout.activity_create_offline_transaction)

        // supportActionBar is non-null only after setSupportActionBar, and the toolbar helper
        // needs it right after.
        setSupportActionBar(findViewById(R.id.toolbar) as Toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        toolbarHelper.setActionBar(supportActionBar)

        val createTransactionView = findViewById<CreateOfflineTransactionView>(R.id.create_offline_transaction_view)
        val navigationListener = NavigationListener()

        // Falls back to an empty string when the extra is missing or holds null.
        var accountId = ""
        if (intent.extras != null && intent.extras!!.containsKey("CREATE_OFFLINE_TRANSACTION_ACCOUNT_ID")) {
            accountId = intent.extras!!.getString("CREATE_OFFLINE_TRANSACTION_ACCOUNT_ID") ?: ""
        }

        var transactionId: String? = null
        if (intent.extras != null && intent.extras!!.containsKey("CREATE_OFFLINE_TRANSACTION_TRANSACTION_ID")) {
            transactionId = intent.extras!!.getString("CREATE_OFFLINE_TRANSACTION_TRANSACTION_ID")
        }

        // Defaults to a plain create rather than a duplicate when the flag is absent.
        var copy = false
        if (intent.extras != null && intent.extras!!.containsKey("CREATE_OFFLINE_TRANSACTION_DUPLICATE")) {
            copy = intent.extras!!.getBoolean("CREATE_OFFLINE_TRANSACTION_DUPLICATE")
        }

        // This is null on first creation. After recreation it holds what onSaveInstanceState
        // stored under the same key.
        val presenterState = savedInstanceState?.getSerializable("CREATE_OFFLINE_TRANSACTION_PRESENTER_STATE")

        presenter = CreateOfflineTransactionPresenter(
            createTransactionView,
            navigationListener,
            menuHelper,
            toolbarHelper,
            accountId,
            transactionId,
            copy,
            resources,
            presenterState,
            kernelSession
        )
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_create_offline_transaction, menu)
        // The helper keeps the inflated menu, and onOptionsItemSelected passes every non-home item
        // to it.
        menuHelper.attachMenu(menu)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        menuHelper.dispose()
        toolbarHelper.dispose()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Up navigation goes through onBackPressed, so the presenter can intercept it the
                // same way as a back press.
                onBackPressed()
                return true
            }
            else -> {
                return menuHelper.onMenuItemSelected(item)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        presenter?.onPause()
    }

    override fun onResume() {
        super.onResume()
        presenter?.onResume2()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The key must match the one read in onCreate for the presenter to get its state back
        // after recreation.
        outState.putSerializable("CREATE_OFFLINE_TRANSACTION_PRESENTER_STATE", presenter!!.presenterState)
    }
}
