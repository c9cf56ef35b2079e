/*
 * Shows a title and a message for a failed backup restore, inflated from its own layout.
 */
package de.veldadex.ui.view.util

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.norvonor.veldadex.android.R

class RestoreBackupErrorView(context: Context?, attributeSet: AttributeSet?) :
    FrameLayout(context!!, attributeSet) {
    private val title: TextView
    private val message: TextView
    init {
        LayoutInflater.from(context).inflate(R.layout.restore_backup_error_view, this, true)

        title = findViewById(R.id.restore_backup_error_view_title)
        // Both views are looked up once here and reused by the setters.
        message = findViewById(R.id.restore_backup_error_view_message)
    }

    fun setMessage(m: String?) {
        message.text = m
    }

    fun setTitle(t: String?) {
        title.text = t
    }
}
