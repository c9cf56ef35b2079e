/*
 * A single category badge that inflates its layout into itself in init and shows the category's
 * name in the title view.
 */
package de.veldadex.ui.widget.category

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import app.data.model.Category3
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds

@SuppressLint("ViewConstructor")
class CategoryBadgeView(context: Context, category: Category3) : FrameLayout(context) {

    init {
        val inflater = LayoutInflater.from(context)
        // Attaching to this view makes the inflated views its children, which the findViewById
        // below relies on.
        inflater.inflate(R.layout.category_badge, this, true)

        val mainCategoryTitle: TextView = findViewById(ViewIds.main_category_title)
        mainCategoryTitle.text = category.name
    }
}
