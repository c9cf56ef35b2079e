/*
 * Reads the localized all-budgets label from resources each time it is accessed.
 */
package de.veldadex.util

import android.content.res.Resources
import com.norvonor.veldadex.android.R

class AllBudgetsLabelProvider(private val resources: Resources) {

    val allBudgetsLabel: String
        get() = resources.getString(R.string.all_budgets_line)

}
