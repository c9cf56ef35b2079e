/*
 * Lists labelled developer actions in a RecyclerView and reports a tapped one to the registered
 * listener. Callers pass label-and-lambda pairs through setActions, which replaces the adapter's
 * list and redraws every row. Each row shows the label and, on click, hands the whole pair to the
 * listener, which must run the lambda itself because nothing here invokes it. The listener is read
 * from the outer view at click time, so it can be set before or after the actions.
 */
package de.veldadex.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.setVisible
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.ui.widget.swipe.SwipeAdapter

class DeveloperActionsView(context: Context, attrs: AttributeSet): FrameLayout(context, attrs),
    SimulationView {

    private var listener: SimulationView.ActionListener? = null
    private val adapter: ActionAdapter

    override fun setListener(listener: SimulationView.ActionListener) {
        this.listener = listener
    }

    override fun setActions(actions: List<Pair<String, () -> Any?>>) {
        adapter.setActions(actions)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.developer_exception_simulation_view, this, true)

        val inflater = LayoutInflater.from(context)
        adapter = ActionAdapter(inflater)

        findViewById<RecyclerView>(ViewIds.list).also {
            it.setHasFixedSize(true)
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        }
    }

    override fun show() {
        setVisible(this, true)
    }

    override fun hide() {
        setVisible(this, false)
    }

    /**
     * Every row uses view type 0 and isSwipeable returns false for each position, so no row can be
     * swiped.
     */
    inner class ActionAdapter(private val inflater: LayoutInflater) : SwipeAdapter() {
        private var actions = emptyList<Pair<String, () -> Any?>>()

        fun getActions() = actions

        fun setActions(items: List<Pair<String, () -> Any?>>) {
            actions = items
            notifyDataSetChanged()
        }

        override fun isSwipeable(position: Int): Boolean {
            return false
        }

        override fun getItemViewType(position: Int): Int {
            return 0
        }

        /**
         * The id is the label's hash, so two actions with the same label share an id.
         */
        override fun getItemId(position: Int): Long = actions[position].first.hashCode().toLong()

        override fun getItemCount(): Int = actions.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as ActionViewHolder).bindAction(actions[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return ActionViewHolder(inflater.inflate(R.layout.developer_action_item_view, parent, false))
        }

        /**
         * Declared inner so it can reach the outer view's listener. bindAction replaces the click
         * listener on each rebind, so a recycled row reports its current action.
         */
        inner class ActionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            fun bindAction(action: Pair<String, () -> Any?>) {
                itemView.findViewById<TextView>(ViewIds.item_text).text = action.first
                itemView.setOnClickListener {
                    listener?.onActionSelected(action)
                }
            }

        }

    }
}
