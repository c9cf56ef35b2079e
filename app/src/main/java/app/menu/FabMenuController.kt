/*
 * Holds the state of a floating action menu (its items, an enabled flag, an expanded flag and a
 * badge count) and pushes changes to subscribers through BehaviorProcessors created on first use.
 * Setting menuItems or isEnabled, and calling setExpanded, reset or updateBadgeCount, each emits
 * on the matching processor, so a new subscriber gets the latest value at once. Icons, labels and
 * extra texts are rebuilt on each read from menuItems, one entry per item in item order. Labels
 * need a Context passed to setContext first. An interceptor can be parked in a ParkingTicketStore
 * under a key kept here, then taken out once and invoked with an item, or removed.
 */
package app.menu

import android.content.Context
import app.format.token.ParkingTicketStore
import com.norvonor.veldadex.android.R
import de.veldadex.util.LocalizedStrings.ActionMenuStrings
import io.reactivex.Flowable
import java.io.Serializable
import kotlin.jvm.Transient

/**
 * Only the non-transient fields survive serialization; after deserialization the processors are
 * rebuilt from parkedDataKey, badgeCount, isEnabled and topNavigation, and the context must be set
 * again.
 */
open class FabMenuController : Serializable {

    enum class FabItemType {
        ITEM_ADD_ACCOUNT,
        ITEM_SEND_MONEY,
        ITEM_REQUEST_MONEY,
        ITEM_ADD_GROUP,
        ITEM_ADD_GROUP_WITH_SMALL_PLUS,
        ITEM_ADD_BUDGET,
        ITEM_ADD_NEW_FINANCIAL_PLAN,
        ITEM_ADD_OFFLINE_TRANSACTION,
        ITEM_CANCEL_CONTRACT,
        ITEM_DIRECT_DEBIT
    }

    /**
     * Ticket returned by the store for the parked interceptor; null means nothing is parked.
     */
    private var parkedDataKey: String? = null

    /**
     * Last summed count, kept so a recreated badge processor starts from it.
     */
    private var badgeCount = 0

    // The processors are not serialized; they are created again on first use.
    @Transient private var hasItemsSubject: io.reactivex.processors.BehaviorProcessor<Boolean>? = null
    @Transient private var expandedSubject: io.reactivex.processors.BehaviorProcessor<Boolean>? = null
    @Transient private var enabledProcessor: io.reactivex.processors.BehaviorProcessor<Boolean>? = null
    @Transient private var badgeCountProcessor: io.reactivex.processors.BehaviorProcessor<Int>? = null

    /**
     * Created on first read with the current isEnabled as its first value.
     */
    open val enabledSubject: io.reactivex.processors.BehaviorProcessor<Boolean>
        get() {
            if (enabledProcessor == null) {
                enabledProcessor = io.reactivex.processors.BehaviorProcessor.createDefault(isEnabled)
            }
            return enabledProcessor!!
        }
    private val badgeCountSubject: io.reactivex.processors.BehaviorProcessor<Int>
        get() {
            if (badgeCountProcessor == null) {
                badgeCountProcessor = io.reactivex.processors.BehaviorProcessor.createDefault(badgeCount)
            }
            return badgeCountProcessor!!
        }
    /**
     * Used as the first value of the expanded processor, so a subclass returning true starts
     * expanded.
     */
    open val topNavigation = false
    @Transient private var context: Context? = null
    /**
     * The setter emits whether the new list has items, so assigning emptyList() pushes false to
     * hasItemsUpdates.
     */
    open var menuItems: List<FabMenuItem> = emptyList()
        set(menuItems) {
            field = menuItems
            hasItemsUpdates().onNext(this.menuItems.isNotEmpty())
        }
    /**
     * Every FabItemType has a case, so the result has one drawable id per item at the same index;
     * the financial plan and offline transaction types share ic_add_light.
     */
    val menuIcons: List<Int>
        get() {
            val icons = ArrayList<Int>()
            for (item in menuItems) {
                when (item.type) {
                    FabItemType.ITEM_ADD_ACCOUNT -> {
                        icons.add(R.drawable.ic_credentials_light)
                    }
                    FabItemType.ITEM_SEND_MONEY -> {
                        icons.add(R.drawable.ic_sendmoney_light)
                    }
                    FabItemType.ITEM_REQUEST_MONEY -> {
                        icons.add(R.drawable.ic_request_light)
                    }
                    FabItemType.ITEM_ADD_GROUP -> {
                        icons.add(R.drawable.ic_group_light)
                    }
                    FabItemType.ITEM_ADD_GROUP_WITH_SMALL_PLUS -> {
                        icons.add(R.drawable.ic_add_group_light)
                    }
                    FabItemType.ITEM_ADD_BUDGET -> {
                        icons.add(R.drawable.ic_fab_budget)
                    }
                    FabItemType.ITEM_ADD_NEW_FINANCIAL_PLAN -> {
                        icons.add(R.drawable.ic_add_light)
                    }
                    FabItemType.ITEM_ADD_OFFLINE_TRANSACTION -> {
                        icons.add(R.drawable.ic_add_light)
                    }
                    FabItemType.ITEM_CANCEL_CONTRACT -> {
                        icons.add(R.drawable.ic_cancelcontract_dark)
                    }
                    FabItemType.ITEM_DIRECT_DEBIT -> {
                        icons.add(R.drawable.ic_directdebit_light)
                    }
                    else -> {}
                }
            }
            return icons
        }

    /**
     * A null additional becomes "" so this list stays index-aligned with menuIcons and menuLabels.
     */
    val additionalTexts: List<String>
        get() {
            val result = ArrayList<String>()
            for (item in menuItems) {
                result.add(if (item.additional == null) "" else item.additional!!)
            }
            return result
        }

    /**
     * The field is stored before enabledSubject is read, so a processor created by this read
     * already starts with the new value.
     */
    open var isEnabled: Boolean = false
        set(enabled) {
            field = enabled
            this.enabledSubject.onNext(enabled)
        }

    /**
     * Throws when no context is set, even for an empty item list. The two group types share one
     * label, and the direct debit label comes from ActionMenuStrings rather than a resource.
     */
    val menuLabels: List<String>
        get() {
            if (context == null) {
                throw RuntimeException("The context of this controller is null. Please always set the context when the activity resumes")
            }
            val icons = ArrayList<String>()
            for (item in menuItems) {
                when (item.type) {
                    FabItemType.ITEM_ADD_ACCOUNT -> {
                        icons.add(getStringOrEmpty(context, R.string.fab_account_label))
                    }
                    FabItemType.ITEM_SEND_MONEY -> {
                        icons.add(getStringOrEmpty(context, R.string.fab_send_money_label))
                    }
                    FabItemType.ITEM_REQUEST_MONEY -> {
                        icons.add(getStringOrEmpty(context, R.string.fab_request_money_label))
                    }
                    FabItemType.ITEM_ADD_BUDGET -> {
                        icons.add(getStringOrEmpty(context, R.string.fab_budget_label))
                    }
                    FabItemType.ITEM_ADD_NEW_FINANCIAL_PLAN -> {
                        icons.add(getStringOrEmpty(context, R.string.fab_add_financial_plan_label))
                    }
                    FabItemType.ITEM_ADD_GROUP, FabItemType.ITEM_ADD_GROUP_WITH_SMALL_PLUS -> {
                        icons.add(getStringOrEmpty(context, R.string.group_fab))
                    }
                    FabItemType.ITEM_ADD_OFFLINE_TRANSACTION -> {
                        icons.add(getStringOrEmpty(context, R.string.OfflineAccount_AddTransactionButton_Title))
                    }
                    FabItemType.ITEM_CANCEL_CONTRACT -> {
                        icons.add(getStringOrEmpty(context, R.string.fab_cancel_contract_label))
                    }
                    FabItemType.ITEM_DIRECT_DEBIT -> {
                        icons.add(ActionMenuStrings.drawDirectDebitTitle())
                    }
                    else -> {
                    }
                }
            }
            return icons
        }

    /**
     * Starts at false regardless of menuItems; only the menuItems setter pushes a real value.
     */
    fun hasItemsUpdates(): io.reactivex.processors.BehaviorProcessor<Boolean> {
        if (hasItemsSubject == null) {
            hasItemsSubject = io.reactivex.processors.BehaviorProcessor.createDefault(false)
        }
        return hasItemsSubject!!
    }

    fun expandedUpdates(): io.reactivex.processors.BehaviorProcessor<Boolean> {
        if (expandedSubject == null) {
            expandedSubject = io.reactivex.processors.BehaviorProcessor.createDefault(topNavigation)
        }
        return expandedSubject!!
    }

    /**
     * hide() returns a read-only view, so counts can only change through updateBadgeCount or
     * reset.
     */
    fun badgeCountUpdates(): Flowable<Int> {
        return badgeCountSubject.hide()
    }

    /**
     * Emits false for items, false for expanded and 0 for the badge; isEnabled and any parked
     * interceptor are left as they are.
     */
    fun reset() {
        menuItems = emptyList()
        setExpanded(false)
        badgeCount = 0
        badgeCountSubject.onNext(badgeCount)
    }

    // Only publishes the new state; topNavigation keeps its value.
    open fun setExpanded(expanded: Boolean) {
        expandedUpdates().onNext(expanded)
    }

    fun setContext(context: Context?) {
        this.context = context
    }

    /**
     * A null context yields an empty string instead of a lookup.
     */
    fun getStringOrEmpty(context: Context?, resId: Int): String {
        return context?.getString(resId) ?: ""
    }

    /**
     * Keeps the ticket from the store so invokeParkedInterceptor and removeParkedData can find the
     * interceptor later.
     */
    open fun parkInterceptor(dataParkingLot: ParkingTicketStore, interceptor: (FabMenuItem) -> Any?) {
        parkedDataKey = dataParkingLot.store(interceptor)
    }

    /**
     * Removes the data parked under this controller's key from the data parking lot and forgets the key.
     *
     * @param dataParkingLot the store for parked data
     */
    open fun removeParkedData(dataParkingLot: ParkingTicketStore) {
        val oldKey = parkedDataKey
        if (oldKey != null) {
            dataParkingLot.remove<Any?>(oldKey)
        }
        // The key is cleared even when none was stored.
        parkedDataKey = null
    }

    /**
     * Equality and hash use only type, so two items of the same type with different additional
     * texts count as equal.
     */
    class FabMenuItem constructor(
        val type: FabItemType, val additional: String? = null) : Serializable {

        override fun equals(other: Any?): Boolean {
            return (other as? FabMenuItem)?.type == this.type
        }

        override fun hashCode(): Int {
            return type?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "FabMenuItem(type=$type, additional=$additional)"
        }


    }

    /**
     * Count for one item type; updateBadgeCount sums these into the badge.
     */
    class FabCountInfo(val forType: FabItemType, val count: Int)

    /**
     * Takes the interceptor parked under this controller's key out of the data parking lot
     * and invokes it with the given item.
     *
     * @param dataParkingLot The store for parked data
     * @return the result of the interceptor or `null` if no interceptor was found in the store
     */
    fun invokeParkedInterceptor(dataParkingLot: ParkingTicketStore, item: FabMenuItem): Any? {
        /**
         * Removing takes the interceptor out of the store, so a second call with the same key
         * finds nothing and returns null; a stored value that is not a function also gives null.
         */
        val function = dataParkingLot.remove<Any?>(parkedDataKey) as? (FabMenuItem) -> Any?
        return function?.invoke(item)
    }

    /**
     * For example, counts 2 and 3 make the badge 5 and emit 5; an empty list emits 0.
     */
    open fun updateBadgeCount(fabCountInfos: List<FabCountInfo>) {
        badgeCount = fabCountInfos.sumCounts()
        badgeCountSubject.onNext(badgeCount)
    }
}
