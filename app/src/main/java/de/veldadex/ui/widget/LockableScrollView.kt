package de.veldadex.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

/**
 * The scroll view of the TAN screen (payment_auth_tan_view); callers turn smooth scrolling off while
 * the image is zoomed and keep touches from the parent while it is dragged.
 */
class LockableScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ScrollView(context, attrs)
