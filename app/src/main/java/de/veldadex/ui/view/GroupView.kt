/*
 * Edits an account group, made of a name field and a four-column grid of accounts the user can
 * toggle. Construction inflates the data-bound layout, wires the grid adapter and forwards each
 * change of the name text to the listener. The listener stays null until setListener is called, so
 * earlier events are dropped. setItems passes all accounts and the selected ids to the adapter,
 * which redraws every row; tapping a row flips its shown state and reports the account and its new
 * state. show also shows the host's action bar and sets its title, which needs the context to be
 * an AppCompatActivity.
 */
package de.veldadex.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.data.model.Account2
import app.util.observeTextChanges
import app.util.toEditable
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.databinding.AccountsGroupBinding
import com.norvonor.veldadex.android.databinding.SelectableAccountItemBinding
import de.veldadex.ui.widget.swipe.SwipeAdapter

class GroupView
constructor(context: Context, attrs: AttributeSet)
    : FrameLayout(context, attrs), GroupNameView {

    companion object {

    }

    private val binding: AccountsGroupBinding
    private val adapter: AccountAdapter

    init {
        val inflater = LayoutInflater.from(context)
        binding = DataBindingUtil.inflate<AccountsGroupBinding>(inflater, R.layout.group_view,
                this, true);

        adapter = AccountAdapter(inflater)
        // Stable ids let RecyclerView keep rows matched across full refreshes, using whatever item
        // ids the adapter reports.
        adapter.setHasStableIds(true)
        binding.accountsGrid.setHasFixedSize(true)
        // Four accounts per row; for example, 10 accounts take three rows, and the last row holds
        // two.
        binding.accountsGrid.layoutManager = GridLayoutManager(context, 4)
        binding.accountsGrid.adapter = adapter
        // The listener is read each time the text changes, so a listener set later through
        // setListener still receives the changes.
        binding.groupName.observeTextChanges(onTextChanged = { listener?.onGroupNameChanged(it.toString()) })
    }

    private var listener: GroupNameView.GroupNameListener? = null

    override fun setListener(groupNameListener: GroupNameView.GroupNameListener) {
        listener = groupNameListener
    }

    override fun setItems(allAccounts: List<Account2>, selectedAccountIds: List<String>) {
        adapter.updateAccounts(allAccounts, selectedAccountIds)
    }

    override fun show() {
        visibility = View.VISIBLE
        // The cast throws a ClassCastException if the view is hosted in any context other than an
        // AppCompatActivity.
        val appCompatActivity = context as AppCompatActivity
        appCompatActivity.supportActionBar?.let {
            it.show()
            it.title = resources.getString(R.string.Grouping_AddEditGroup_Title)
        }
    }

    // The field holds an Editable, so the getter converts it to a String and the setter converts
    // the String back.
    override var groupName: String
        get() {
        return binding.groupName.text.toString()
    }
        set(groupName) {
        binding.groupName.text = groupName.toEditable()
    }

    override fun hide() {
        visibility = View.GONE
    }

    // The flag only switches the visibility of the warning; the name field itself is left as it
    // is.
    override fun setNameEditable(editable: Boolean) {
        binding.accountAlreadyHasGroupWarning.visibility = if (editable) View.VISIBLE else View.GONE
    }

    // Only hides the soft keyboard, using the root view's window token; the adapter's lists stay
    // unchanged.
    override fun clearItems() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.root.windowToken, 0)
    }

    inner class AccountAdapter(private val inflater: LayoutInflater) : SwipeAdapter() {

        /**
         * Both lists are replaced as a whole by updateAccounts and never mutated in place.
         */
        private var accounts: List<Account2> = ArrayList()
        private var selectedAccountIds: List<String> = ArrayList()

        fun updateAccounts(allAccounts: List<Account2>, selectedAccountIds: List<String>) {
            this.accounts = allAccounts
            this.selectedAccountIds = selectedAccountIds
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val binding = SelectableAccountItemBinding.inflate(inflater, parent, false)
            return AccountViewHolder(binding)
        }

        override fun getItemCount(): Int {
            return accounts.size
        }

        override fun onBindViewHolder(holder : RecyclerView.ViewHolder, position: Int) {
            val item = accounts.get(position)
            (holder as AccountAdapter.AccountViewHolder).bind(item)
        }

        inner class AccountViewHolder(private val binding: SelectableAccountItemBinding)
            : RecyclerView.ViewHolder(binding.root) {

            fun bind(item: Account2) {
                binding.setItem(item)
                // An account counts as selected if its id appears at least once, so duplicate ids
                // make no difference; each bind scans the whole id list.
                val isSelected = selectedAccountIds.any { it == item.id }
                binding.selected = isSelected

                binding.root.setOnClickListener {
                    // The toggle flips only the binding's state, not selectedAccountIds. The `!!`
                    // relies on bind having set selected first.
                    binding.selected = !binding.selected!!
                    listener?.onAccountToggled(item, binding.selected!!)
                }
            }
        }
    }
}
