/*
 * Lists payment templates in a swipeable RecyclerView and forwards taps and swipe actions to a
 * listener. The init block wires one TemplateAdapter to the list, wraps it in a
 * PaymentTemplateSwipeCallback for swipe gestures, and draws that callback's state through an item
 * decoration. Assigning templates replaces the adapter's list and redraws all rows. Each row shows
 * the partner account number, name, reason and amount of a Transaction2.
 */
package de.veldadex.ui.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.data.model.Transaction2
import app.banking.mapping.toBigDecimal
import app.util.partnerAccountNumber
import app.util.setAmountAndColor
import app.util.setVisible
import app.util.asNegative
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.ui.widget.swipe.PaymentTemplateSwipeCallback
import de.veldadex.ui.widget.swipe.SwipeAdapter

class PaymentTemplatePickerView @JvmOverloads constructor(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), TemplateListView {

    override var templates: List<Transaction2>
        get() = paymentTemplateAdapter?.templates ?: emptyList()
        set(value) = paymentTemplateAdapter?.setTemplates2(value) ?: Unit

    override var listener: TemplateListView.Listener? = null

    inner class TemplateAdapter constructor(private val layoutInflater: LayoutInflater) : SwipeAdapter() {

        var templates: List<Transaction2> = emptyList()
            private set

        override fun getItemCount(): Int {
            return templates.size
        }

        override fun getItemViewType(position: Int): Int {
            // There is a single row type, and onCreateViewHolder inflates the same template row
            // for every position.
            return 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, position: Int): RecyclerView.ViewHolder {
            val view = layoutInflater.inflate(R.layout.payment_template_item_view, parent, false)
            return TemplateViewHolder(view)
        }

        override fun getItemId(position: Int): Long {
            // Ids depend only on the template identifier, so a template keeps its row id across
            // list replacements.
            return templates[position].identifier.hashCode().toLong()
        }

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            // Holders of any other type are left unbound.
            when (viewHolder) {
                is TemplateViewHolder -> {
                    val template = templates[position]
                    viewHolder.bind(template)
                }
            }
        }

        fun setTemplates2(value: List<Transaction2>) {
            templates = value
            notifyDataSetChanged()
        }

        inner class TemplateViewHolder internal constructor(private val simpleHeaderItemView: View) : RecyclerView.ViewHolder(simpleHeaderItemView) {

            internal fun bind(template: Transaction2) {

                val accountNumber = simpleHeaderItemView.findViewById<TextView>(ViewIds.template_accountnumber)
                accountNumber.text = template.partnerAccountNumber()

                val templateName = simpleHeaderItemView.findViewById<TextView>(ViewIds.template_name)
                templateName.text = template.name

                val reason = simpleHeaderItemView.findViewById<TextView>(ViewIds.template_reason)
                reason.text = template.transferReason

                val value = simpleHeaderItemView.findViewById<TextView>(ViewIds.template_value)
                // The amount passes through asNegative before it is formatted and coloured.
                value.setAmountAndColor(template.toBigDecimal().asNegative(), template.currency)

                itemView.setOnClickListener {
                    // Reading the listener into a local gives a single consistent read for the
                    // null check and the call.
                    val listener = listener
                    listener?.onTemplateTapped(template)
                }
            }
        }

        /**
         * The action value is not inspected; any swipe action on a row passes that row's template
         * to onTemplateActionClicked.
         */
        override fun onActionClicked(action: Enum<out Enum<*>>, position: Int) {
            val template = templates[position]

            listener?.onTemplateActionClicked(template)
        }
    }

    private var viewCache: HashMap<Int, View>? = null
    internal var templateItemGestureController: PaymentTemplateSwipeCallback? = null
    var paymentTemplateAdapter: TemplateAdapter? = null

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.payment_template_picker_view, this, true)

        val adapter = TemplateAdapter(inflater)
        // Stable ids are enabled before the adapter is attached to the list, which RecyclerView
        // requires.
        adapter.setHasStableIds(true)
        // The swipe callback is built around this adapter, so its gestures act on the same
        // positions the adapter binds.
        templateItemGestureController = PaymentTemplateSwipeCallback(adapter)
        paymentTemplateAdapter = adapter

        val listView = findCachedView(ViewIds.list) as RecyclerView
        listView.adapter = paymentTemplateAdapter
        listView.layoutManager = LinearLayoutManager(context)
        listView.addItemDecoration(object: RecyclerView.ItemDecoration() {
            override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                // ItemDecoration.onDraw paints beneath the rows, so whatever the callback draws
                // appears behind the swiped item.
                templateItemGestureController?.onDraw(c)
            }
        })

        templateItemGestureController?.let { cb ->
            val itemTouchHelper = ItemTouchHelper(cb)
            // Attaching the helper is what enables swipe handling; without it the callback never
            // receives gestures.
            itemTouchHelper.attachToRecyclerView(listView)
        }

    }

    override fun show2() {
        setVisible(this, true)
    }

    override fun hide() {
        setVisible(this, false)
    }

    /**
     * Caches lookups by id; the map is never cleared, and a missing view is looked up again on
     * every call.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!![id]
        if (view == null) {
            view = findViewById<View>(id)
            viewCache!![id] = view
        }
        return view
    }
}
