package de.veldadex.ui.widget

import android.content.Context
import android.util.AttributeSet

/**
 * The account avatar of a selectable account row (selectable_account_view_item); UiFormatter fills
 * it with the account's colour.
 */
class SelectableAccountCircleImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : CircleImageView(context, attrs)
