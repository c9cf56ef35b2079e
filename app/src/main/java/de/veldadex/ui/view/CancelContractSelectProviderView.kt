/*
 * Shows a screen for choosing what to cancel: a list of providers or of cancellation parameters,
 * plus the contracts already added. The view is a LinearLayout that implements
 * CancelContractView3. It inflates its own layout and finds its children through findViewCached.
 * Its list properties push data into two RecyclerView adapters, and those adapters exist only
 * after cancellationEntryPoint has been assigned. Row taps and dialog input go to the listener
 * passed to setListener. The other interface methods switch sections on and off, or open dialogs
 * and set up the activity's action bar.
 */
package de.veldadex.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.kernel.LocalizationKey
import de.veldadex.kernel.banking.CancelContractParameter
import de.veldadex.kernel.banking.CancelContractProvider
import de.veldadex.kernel.banking.Localization
import de.veldadex.kernel.banking.ModelError
import de.veldadex.ui.model.CancellationRequest.CancellationType
import de.veldadex.ui.widget.swipe.SwipeAdapter
import app.data.model.BankAccountRecord
import app.banking.mapping.toBigDecimal
import app.util.financialCategory
import app.util.financialRecurrence
import app.util.setAmountAndColor
import app.util.setFinancialCategoryIcon

class CancelContractSelectProviderView(context: Context, attrs: AttributeSet) :
    LinearLayout(context, attrs), CancelContractView3 {

    /**
     * The initializer writes the backing field directly and skips the custom setter, so both
     * adapters stay null until the first explicit assignment.
     */
    var cancellationEntryPoint: CancellationType =
        CancellationType.ALL_CONTRACTS_CANCELLATIONS

        set(value) {
            // ALL_CONTRACTS_CANCELLATIONS shows the provider header through setLoading(true), and
            // SINGLE_CONTRACT_CANCELLATION hides it.
            when (value) {
                CancellationType.ALL_CONTRACTS_CANCELLATIONS -> setLoading(true)
                CancellationType.SINGLE_CONTRACT_CANCELLATION -> setLoading(false)
            }

            // Each assignment replaces both adapters with empty ones and discards any lists
            // already shown, so callers must set the lists again after changing the entry point.
            setupAddedContractsList()
            setupProvidersList(value)

            // The field is stored last, but setupProvidersList already received the new value
            // directly, so it does not read the old field.
            field = value
        }

    /**
     * Row click handlers dereference this with !!, so setListener must be called before any row
     * can be tapped.
     */
    private var listener: CancelContractView3.CancelContractListener? = null

    override fun setListener(listener: CancelContractView3.CancelContractListener) {
        this.listener = listener
    }
    
    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    
    /**
     * This is resolved on the first show() call from the hosting activity and reused afterwards.
     */
    private var actionBar: ActionBar? = null

    /**
     * This stays null until cancellationEntryPoint is assigned, and until then the list getters
     * return empty lists and the setters do nothing.
     */
    private var providersAdapter: ProvidersAdapter? = null
    private var addedContractsAdapter: AddedContractsAdapter? = null

    /**
     * This is created on the first findViewCached call and maps view ids to the children found for
     * them.
     */
    private var viewCache: HashMap<Int, View>? = null

    /**
     * Each accessor below goes through findViewCached, so findViewById runs on the first access
     * only; the non-null cast needs the id to exist in the inflated layout.
     */
    private val emptyLayout: LinearLayout
        get() = findViewCached(ViewIds.cancel_contract_select_provider_empty_layout) as LinearLayout
    private val emptyTitle: TextView
        get() = findViewCached(ViewIds.cancel_contract_select_provider_empty_title) as TextView
    private val emptyText: TextView
        get() = findViewCached(ViewIds.cancel_contract_select_provider_empty_text) as TextView
    private val popularProvidersList: RecyclerView
        get() = findViewCached(ViewIds.cancel_contract_select_provider_popular_providers_list) as RecyclerView
    private val popularProvidersTitle: TextView
        get() = findViewCached(ViewIds.cancel_contract_select_provider_popular_providers_title) as TextView
    private val popularProvidersLayout: LinearLayout
        get() = findViewCached(ViewIds.cancel_contract_select_provider_popular_providers_layout) as LinearLayout
    private val addedContractsList: RecyclerView
        get() = findViewCached(ViewIds.cancel_contract_select_provider_added_contracts_list) as RecyclerView
    private val addedContractsTitle: TextView
        get() = findViewCached(ViewIds.cancel_contract_select_provider_added_contracts_title) as TextView
    private val addedContractsLayout: LinearLayout
        get() = findViewCached(ViewIds.cancel_contract_select_provider_added_contracts_layout) as LinearLayout
    private val nestedScroll: NestedScrollView
        get() = findViewCached(ViewIds.cancel_contract_select_provider_nested_scroll) as NestedScrollView

    init {
        // With attachToRoot set to true, the layout's children become children of this view, and
        // the accessors below can only find them after this call.
        layoutInflater.inflate(R.layout.cancel_contract_select_provider_view, this, true)

        // The empty placeholder stays hidden until setCancelEnabled(true) swaps it in.
        emptyLayout.visibility = View.GONE
        emptyTitle.text = Localization.BKLocalizedKey(LocalizationKey.CANCELCONTRACTPROVIDERSEARCHEMPTYPLACEHOLDERTITLE)
        emptyText.text = Localization.BKLocalizedKey(LocalizationKey.CANCELCONTRACTPROVIDERSEARCHEMPTYPLACEHOLDERTEXT)
    }

    /**
     * The adapter keeps the entry point for its whole life and uses it to decide between
     * parameters and providers, so a new entry point needs a new adapter.
     */
    private fun setupProvidersList(entryPoint: CancellationType) {
        providersAdapter = ProvidersAdapter(layoutInflater, entryPoint)
        // RecyclerView accepts setHasStableIds only before observers are registered, so the call
        // has to come before the adapter is attached.
        providersAdapter?.setHasStableIds(true)
        // The size is not fixed because the list contents are replaced wholesale through the list
        // properties.
        popularProvidersList.setHasFixedSize(false)
        popularProvidersList.layoutManager = LinearLayoutManager(context)
        popularProvidersList.adapter = providersAdapter
    }

    private fun setupAddedContractsList() {
        addedContractsAdapter = AddedContractsAdapter(layoutInflater)
        addedContractsAdapter?.setHasStableIds(true)
        addedContractsList.setHasFixedSize(false)
        addedContractsList.layoutManager = LinearLayoutManager(context)
        addedContractsList.adapter = addedContractsAdapter
    }

    //region CancelContractView3

    override fun setLoading(value: Boolean) {

        // Only the provider header title is toggled here; the list itself is shown or hidden by
        // the list setters.
        if (value) {
            popularProvidersTitle.text = Localization.BKLocalizedKey(LocalizationKey.CANCELCONTRACTPROVIDERSEARCHPROVIDERHEADERTITLE)
            popularProvidersTitle.visibility = View.VISIBLE

        } else {
            popularProvidersTitle.visibility = View.GONE
        }
    }

    override fun show() {
        // The context must be an AppCompatActivity for this cast to succeed, and the action bar
        // found is kept for later show() calls.
        actionBar = actionBar ?: (context as AppCompatActivity).supportActionBar
        actionBar!!.setDisplayShowHomeEnabled(true)
        actionBar!!.setDisplayHomeAsUpEnabled(true)
        actionBar!!.setHomeAsUpIndicator(R.drawable.ic_back_light)
        actionBar!!.setTitle(Localization.BKLocalizedKey(LocalizationKey.CANCELCONTRACTPROVIDERSEARCHSCREENTITLE))
        actionBar!!.show()
        visibility = VISIBLE
    }

    override fun hide() {
        visibility = GONE
    }

    /**
     * Here the submit flag controls the section for added contracts, and the header text is set
     * again each time it is shown.
     */
    override fun setSubmitEnabled(enabled: Boolean) {
        if (enabled) {
            addedContractsTitle.text = Localization.BKLocalizedKey(LocalizationKey.CANCELCONTRACTPROVIDERSEARCHCONTRACTSHEADERTITLE)
            addedContractsLayout.visibility = View.VISIBLE
        } else {
            addedContractsLayout.visibility = View.GONE
        }
    }

    /**
     * The empty placeholder and the scrolling content are never shown together: true shows the
     * placeholder and false shows the lists.
     */
    override fun setCancelEnabled(enabled: Boolean) {
        if (enabled) {
            nestedScroll.visibility = View.GONE
            emptyLayout.visibility = View.VISIBLE
        } else {
            emptyLayout.visibility = View.GONE
            nestedScroll.visibility = View.VISIBLE
        }

    }

    /**
     * Before an adapter exists, the getter returns an empty list and the setter is ignored.
     */
    override var listOfAddedContracts: List<BankAccountRecord>
        get() = addedContractsAdapter?.addedContracts ?: emptyList()
        set(value) {
            addedContractsAdapter?.addedContracts = value
            // The whole list is refreshed because no diff is computed, and stable ids let
            // RecyclerView match rows across the refresh.
            addedContractsAdapter?.notifyDataSetChanged()
        }

    /**
     * Parameters and providers share one section, so the list assigned last decides its
     * visibility; with providers shown, assigning an empty parameter list still hides the section.
     */
    override var listOfCancellationParameters: List<CancelContractParameter>
        get() = providersAdapter?.parameters ?: emptyList()
        set(value) {
            providersAdapter?.parameters = value

            if (!value.isEmpty()) {
                popularProvidersLayout.visibility = View.VISIBLE
            } else {
                popularProvidersLayout.visibility = View.GONE
            }

            providersAdapter?.notifyDataSetChanged()
        }


    override var listOfCancellationProviders: List<CancelContractProvider>
        get() = providersAdapter?.providers ?: emptyList()
        set(value) {
            providersAdapter?.providers = value

            if (!value.isEmpty()) {
                popularProvidersLayout.visibility = View.VISIBLE
            } else {
                popularProvidersLayout.visibility = View.GONE
            }

            providersAdapter?.notifyDataSetChanged()
        }

    /**
     * The dialog message is formatted with "STAGING" when selected is true and "PRODUCTION"
     * otherwise, and OK passes the typed text with the given provider, which may be null, to
     * onProviderNameChanged.
     */
    override fun setProviderSelected(selected: Boolean, provider: CancelContractProvider?) {
        // The dialog view is inflated against this view for its layout params but is not attached
        // to it, because the dialog takes ownership through setView.
        val dialogView = layoutInflater.inflate(R.layout.dialog_cancel_contract_provider_id_input, this, false)
        AlertDialog.Builder(context)
            .setTitle(context.resources.getString(R.string.alert_dialog_title_staging_cancel_contract))
            .setMessage(context.resources.getString(R.string.alert_dialog_message_staging_cancel_contract, if (selected) "STAGING" else "PRODUCTION"))
            .setView(dialogView)
            .setNegativeButton(R.string.button_cancel, DismissCancelListener)
            .setPositiveButton(R.string.interaction_ok, object: DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    // The text field is read at click time, so the value passed on is whatever was
                    // typed when OK was pressed.
                    listener?.onProviderNameChanged(dialogView.findViewById<EditText>(R.id.cancel_contract_provider_id_input_edittext).text.toString(), provider)
                    dialog?.dismiss()
                }
            })
            .show()
    }

    /**
     * The error's title and message are shown as they are, and the single OK button only dismisses
     * the dialog.
     */
    override fun showError(cancelContractError: ModelError) {
        AlertDialog
            .Builder(context)
            .setTitle(cancelContractError.title)
            .setMessage(cancelContractError.message)
            .setPositiveButton(R.string.interaction_ok, DismissOkListener)
            .show()
    }

    //endregion

    private object DismissOkListener: DialogInterface.OnClickListener {
        /**
         * This is a stateless singleton, so every dialog can share it; it only dismisses the
         * dialog.
         */
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    /**
     * This behaves the same as DismissOkListener and serves as the negative button of the provider
     * dialog.
     */
    private object DismissCancelListener: DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    /**
     * Lists either cancellation parameters or cancellation providers, depending on the entry point.
     */
    private inner class ProvidersAdapter(private val inflater: LayoutInflater, private val entryPoint: CancellationType) : SwipeAdapter() {

        /**
         * Item id, item count and binding read this list under ALL_CONTRACTS_CANCELLATIONS and the
         * parameters list under SINGLE_CONTRACT_CANCELLATION.
         */
        var providers: List<CancelContractProvider> = ArrayList()
        var parameters: List<CancelContractParameter> = ArrayList()

        /**
         * No row can be swiped, whatever its position.
         */
        override fun isSwipeable(position: Int): Boolean {
            return false
        }

        /**
         * The id is the item's hashCode, so items that are equal share an id, and RecyclerView
         * relies on these ids because stable ids are enabled.
         */
        override fun getItemId(position: Int): Long {
            return when(entryPoint) {
                CancellationType.SINGLE_CONTRACT_CANCELLATION -> parameters[position].hashCode().toLong()
                CancellationType.ALL_CONTRACTS_CANCELLATIONS -> providers[position].hashCode().toLong()
            }
        }

        override fun getItemCount(): Int {
            return when(entryPoint) {
                CancellationType.SINGLE_CONTRACT_CANCELLATION -> parameters.size
                CancellationType.ALL_CONTRACTS_CANCELLATIONS -> providers.size
            }
        }

        /**
         * Both branches inflate the same row layout; only the holder class and the bind method
         * differ.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

            return when(entryPoint) {
                CancellationType.SINGLE_CONTRACT_CANCELLATION -> {
                    val cancellationParameterItemView = inflater.inflate(R.layout.cancel_contract_provider_list_item_view, parent, false)
                    ParameterViewHolder(cancellationParameterItemView)
                }
                CancellationType.ALL_CONTRACTS_CANCELLATIONS -> {
                    val cancellationProviderItemView = inflater.inflate(R.layout.cancel_contract_provider_list_item_view, parent, false)
                    ProviderViewHolder(cancellationProviderItemView)
                }
            }
        }

        /**
         * The type check skips binding when the holder does not match the adapter's entry point.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

            when(entryPoint) {
                CancellationType.SINGLE_CONTRACT_CANCELLATION  -> {
                    if(holder is ParameterViewHolder) {
                        holder.bindParameter(parameters[position])
                    }
                }
                CancellationType.ALL_CONTRACTS_CANCELLATIONS -> {
                    if(holder is ProviderViewHolder) {
                        holder.bindProvider(providers[position])
                    }
                }
            }
        }

        inner class ParameterViewHolder(cancellationParameterItemView: View):
            RecyclerView.ViewHolder(cancellationParameterItemView) {

            @SuppressLint("SetTextI18n")
            fun bindParameter(cancelContractParameter: CancelContractParameter) {
                with(cancelContractParameter) {
                    itemView.findViewById<TextView>(ViewIds.cancel_contract_provider_list_item_provider_name).text = address.name
                    // The second line joins the address street and zipCity with a comma, for
                    // example "street, zipCity".
                    itemView.findViewById<TextView>(ViewIds.cancel_contract_provider_list_item_type_of_contract).text = "${cancelContractParameter.address.street}, ${cancelContractParameter.address.zipCity}"
                    itemView.findViewById<LinearLayout>(ViewIds.cancel_contract_provider_list_item_layout).setOnClickListener {
                        // A tap reports the bound parameter to the listener, which must be set by
                        // then.
                        listener!!.onParameterSelected(cancelContractParameter)
                    }
                }
            }
        }

        inner class ProviderViewHolder(cancellationProviderItemView: View):
            RecyclerView.ViewHolder(cancellationProviderItemView) {

            @SuppressLint("SetTextI18n")
            fun bindProvider(cancelContractProvider: CancelContractProvider) {
                with(cancelContractProvider) {
                    // The provider row shows the name and the category in the same two text views
                    // that the parameter row uses.
                    itemView.findViewById<TextView>(ViewIds.cancel_contract_provider_list_item_provider_name).text = name
                    itemView.findViewById<TextView>(ViewIds.cancel_contract_provider_list_item_type_of_contract).text = category
                    itemView.findViewById<LinearLayout>(ViewIds.cancel_contract_provider_list_item_layout).setOnClickListener {
                        listener!!.onProviderSelected(cancelContractProvider)
                    }
                }
            }
        }

    }

    /**
     * Lists the contracts already added for cancellation.
     */
    private inner class AddedContractsAdapter(private val inflater: LayoutInflater) : SwipeAdapter() {

        /**
         * Item id, count and binding read this list through the outer listOfAddedContracts, whose
         * getter returns the list of whichever adapter is currently stored in
         * addedContractsAdapter.
         */
        var addedContracts: List<BankAccountRecord> = ArrayList()

        /**
         * Added-contract rows cannot be swiped either, whatever their position.
         */
        override fun isSwipeable(position: Int): Boolean {
            return false
        }

        override fun getItemId(position: Int): Long {
            // As with providers, the id is the record's hashCode, so equal records produce equal
            // ids.
            return listOfAddedContracts[position].hashCode().toLong()
        }

        override fun getItemCount(): Int {
            return listOfAddedContracts.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Only this holder type is ever created, which makes the cast in onBindViewHolder
            // hold.
            val addedContractItemView = inflater.inflate(R.layout.added_contract_item_view, parent, false)
            return AddedContractViewHolder(addedContractItemView)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as AddedContractViewHolder).bindFinancialPlan(listOfAddedContracts[position])
        }

        inner class AddedContractViewHolder(addedContractItemView: View): RecyclerView.ViewHolder(addedContractItemView) {

            fun bindFinancialPlan(financialPlan: BankAccountRecord) {
                with(financialPlan) {
                    // When financialCategory is null, the icon helper receives null and the
                    // category name text becomes null.
                    itemView.findViewById<ImageView>(ViewIds.added_contract_item_category_icon).setFinancialCategoryIcon(financialPlan.financialCategory?.icon)
                    itemView.findViewById<TextView>(ViewIds.added_contract_item_alias_name).text = alias
                    // The amount comes from the record's toBigDecimal() through the with receiver,
                    // and the currency is always "EUR".
                    itemView.findViewById<TextView>(ViewIds.added_contract_item_balance).setAmountAndColor(toBigDecimal(), "EUR")
                    itemView.findViewById<TextView>(ViewIds.added_contract_item_category_name).text = financialPlan.financialCategory?.name
                    itemView.findViewById<TextView>(ViewIds.added_contract_item_recurrence).text = financialPlan.financialRecurrence?.name
                    // A tap only reports removal to the listener; the row stays until
                    // listOfAddedContracts is assigned a new list.
                    itemView.findViewById<RelativeLayout>(ViewIds.added_contract_item_view_layout).setOnClickListener {
                        listener!!.onContractRemoved(financialPlan)
                    }
                }
            }
        }

    }

    /**
     * Looks up a child view by id and caches the result.
     */
    fun findViewCached(id: Int): View? {
        // The map is created on first use instead of at construction.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // HashMap.get returns null both for a missing id and for a stored null, so an id that was
        // not found is looked up again on the next call.
        var viewById = viewCache!![id]
        if (viewById == null) {
            viewById = findViewById(id)
            viewCache!!.put(id, viewById)
        }
        return viewById
    }

}
