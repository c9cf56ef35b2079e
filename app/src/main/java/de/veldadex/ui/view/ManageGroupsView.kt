/*
 * Shows the user's groups as a list that can be reordered and swiped, with a floating add button,
 * or an empty-state layout when there are no groups. setData replaces the adapter's list and
 * switches which of recyclerView and contentLayout is visible. GroupAdapter binds each group
 * through data binding and passes taps, drags, moves and swipes to the DataListListener. The init
 * block attaches two ItemTouchHelpers, one with a SelectionSwipeCallback and one with a
 * TrashSwipeCallback, to the same list.
 */
package de.veldadex.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.data.model.UserGroupRecord
import app.format.token.DividerDecoration
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.databinding.FloatingActionListBinding
import com.norvonor.veldadex.android.databinding.ManageGroupsItemBinding
import de.veldadex.ui.widget.swipe.SelectionSwipeCallback
import de.veldadex.ui.widget.swipe.SwipeAdapter
import de.veldadex.ui.widget.swipe.SwipeCallbackBase
import de.veldadex.ui.widget.swipe.TrashSwipeCallback
import java.util.ArrayList
import java.util.Collections

class ManageGroupsView(context: Context, attrs: AttributeSet)

    : FrameLayout(context, attrs), DataListView {

    private var listener: DataListView.DataListListener? = null

    /**
     * The fab gets a new AddGroupClickListener on each call, so the fab and the field both move to
     * the new listener. The binding is already inflated in init before any call can happen.
     */
    override fun setListener(listener: DataListView.DataListListener) {
        binding.fab.setOnClickListener(AddGroupClickListener(listener))
        this.listener = listener
    }

    /**
     * Both are vals assigned in the init block below.
     */
    private val binding: FloatingActionListBinding
    private val adapter: GroupAdapter

    inner class GroupAdapter(private val inflater: LayoutInflater) : SwipeAdapter() {

        /**
         * This may be the very list passed to setData. onItemMove copies it before changing the
         * order.
         */
        var groups: List<UserGroupRecord> = ArrayList()

        inner class GroupViewHolder(private val binding: ManageGroupsItemBinding) : RecyclerView.ViewHolder(binding.root) {

            fun bind(model: UserGroupRecord) {
                binding.setGroup(model)

                // The count both picks the plural form and fills its placeholder. Example: 1 gives
                // the singular form and 3 gives the plural form with "3".
                binding.groupAccounts.text = resources.getQuantityString(R.plurals.Grouping_Cell_Account_Count, model.accounts.size,
                        model.accounts.size)

                // A row tap opens the group.
                binding.rootLayout.setOnClickListener { listener?.onItemClicked(model)}
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val groupItemViewBinding: ManageGroupsItemBinding = ManageGroupsItemBinding.inflate(inflater, parent, false)
            return GroupViewHolder(groupItemViewBinding)
        }

        override fun getItemCount() = groups.size

        /**
         * There is only one row type.
         */
        override fun getItemViewType(position: Int) = 0

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val group = groups[position]
            (holder as GroupViewHolder).bind(group)
        }

        /**
         * The copy keeps the swap from changing the caller's list. Example: [A,B,C] with a move
         * from 0 to 1 becomes [B,A,C], the row animates, and the listener receives the full new
         * order. Each move step repeats this.
         */
        override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
            groups = ArrayList(groups)
            Collections.swap(groups, fromPosition, toPosition)
            notifyItemMoved(fromPosition, toPosition)
            listener?.onItemsReordered(groups)
            return true
        }

        /**
         * Tells the listener that manual sorting has begun.
         */
        override fun onItemDragStarted(viewHolder: RecyclerView.ViewHolder) {
            listener?.onSortingStarted()
        }

        /**
         * The group is not removed here. The row only leaves the list when the listener later
         * calls setData with new data.
         */
        override fun onItemSwiped(position: Int, direction: SwipeCallbackBase.SwipeDirection) {
            // A swipe deletes the swiped group.
            listener?.onItemDeleted(groups[position])
        }
    }

    override fun show2() {}

    override fun hide() {}

    /**
     * Refreshes all rows. An empty list hides the RecyclerView and shows the empty-state layout
     * instead.
     */
    override fun setData(groups: List<UserGroupRecord>) {
        adapter.groups = groups
        adapter.notifyDataSetChanged()
        if (groups.isEmpty()) {
            binding.recyclerView.visibility = View.GONE
            binding.contentLayout.visibility = View.VISIBLE
        } else {
            binding.recyclerView.visibility = View.VISIBLE
            binding.contentLayout.visibility = View.GONE
        }
    }

    init {
        val inflater = LayoutInflater.from(context)
        binding = DataBindingUtil.inflate(inflater, R.layout.manage_groups_view, this, true)

        adapter = GroupAdapter(inflater)
        // Stable ids are off, so rows are matched only by position.
        adapter.setHasStableIds(false)

        binding.recyclerView.setHasFixedSize(true)

        // Inside this block, this.context is the RecyclerView's context.
        with(binding.recyclerView) {
            setLayoutManager(LinearLayoutManager(context))
            setAdapter(this@ManageGroupsView.adapter)
            addItemDecoration(DividerDecoration(this.context, R.drawable.horizontal_divider))
        }

        // Both helpers act on the same RecyclerView and each drives the adapter through its own
        // callback.
        val selectionHelper = ItemTouchHelper(SelectionSwipeCallback(adapter, context))
        selectionHelper.attachToRecyclerView(binding.recyclerView)
        val helper = ItemTouchHelper(TrashSwipeCallback(adapter, context))
        helper.attachToRecyclerView(binding.recyclerView)
    }
}
