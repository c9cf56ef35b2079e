/*
 * Shows a horizontal row of budget icons from an inflated layout, filling the row holder's
 * existing child holders with drawables looked up by name. A caller sets the resource names and
 * the click callback first, then the identifier list, whose setter calls populateIcons at once.
 * Tapping a holder passes its resource name to the callback and gives its image the cobalt
 * background; clearSelection puts the transparent background back on every filled holder. The row
 * holder is found by id once and then kept in a small cache.
 */
package de.veldadex.ui.view.budget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds

class BudgetIconRow(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), BudgetIconRowView {

    /**
     * Its size decides how many holders populateIcons and clearSelection touch; the strings
     * themselves are not read here.
     */
    private var listOfIconIdentifiers: List<String> = listOf<String>()
    private var budgetIconClickCallback: BudgetIconClickListener? = null

    private var listOfIconResourceNames: List<String> = listOf<String>()
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    private var iconViewCache: HashMap<Int, View?>? = null

    init {
        inflater.inflate(R.layout.budget_horizontal_icon_row_view, this, true)
    }

    /**
     * For example the name "food" becomes "ic_plan_food_light", which populateIcons resolves as a
     * drawable of this package.
     */
    fun buildIconResourceName(budgetIconIdentifier: String): String {
        return "ic_plan_" + budgetIconIdentifier + "_light"
    }

    fun populateIcons() {
        var icon: Int

        // Each index must exist in listOfIconResourceNames and among the row holder's children, or
        // the lookup throws.
        for (ii in 0 until listOfIconIdentifiers.size) {
            val iconHolder = (findCachedView(ViewIds.row_holder) as LinearLayout).getChildAt(ii) as LinearLayout
            iconHolder.tag = listOfIconResourceNames[ii]
            // The tag carries the resource name, which is what the callback receives. Only the
            // tapped icon's background changes here; resetting the others is left to
            // clearSelection.
            iconHolder.setOnClickListener(View.OnClickListener { v ->
                getBudgetIconClickCallback().onIconClicked(v.tag as String)
                val icon = (v as LinearLayout).getChildAt(0) as ImageView
                icon.background = ContextCompat.getDrawable(context, R.drawable.round_rect_cobalt_transparent_background)

            })

            // getIdentifier returns 0 when no drawable has the built name.
            icon = resources.getIdentifier(
                buildIconResourceName(listOfIconResourceNames[ii]),
                "drawable",
                context.packageName
            )

            (iconHolder.getChildAt(0) as ImageView).setImageResource(icon)
        }
    }

    fun getBudgetIconClickCallback(): BudgetIconClickListener {
        return budgetIconClickCallback
            ?: throw UninitializedPropertyAccessException("lateinit property budgetIconClickCallback has not been initialized")
    }

    fun getListOfIconIdentifiers(): List<String> {
        return listOfIconIdentifiers
    }

    fun getListOfIconResourceNames(): List<String> {
        return listOfIconResourceNames
    }

    //region BudgetIconRowView
    override fun setBudgetIconClickCallback(cb: BudgetIconClickListener) {
        budgetIconClickCallback = cb
    }

    /**
     * Setting identifiers repopulates at once, so the resource names must already be set.
     */
    override fun setListOfIconIdentifiers(value: List<String>) {
        listOfIconIdentifiers = value
        populateIcons()
    }

    override fun setListOfIconResourceNames(names: List<String>) {
        listOfIconResourceNames = names
    }

    override fun clearSelection() {
        for (ii in 0 until listOfIconIdentifiers.size) {
            val iconHolder = (findCachedView(ViewIds.row_holder) as LinearLayout).getChildAt(ii) as LinearLayout

            val icon = iconHolder.getChildAt(0) as ImageView

            icon.background = ContextCompat.getDrawable(context, R.drawable.round_rect_transparent)
        }
    }
    //endregion

    // Looks up a child view by id and caches the result
    fun findCachedView(viewId: Int): View? {
        val cache = iconViewCache ?: HashMap<Int, View?>().also { iconViewCache = it }
        // getOrPut treats a stored null as missing, so an id that was not found is searched again
        // on the next call.
        return cache.getOrPut(viewId, { findViewById(viewId) })
    }
}
