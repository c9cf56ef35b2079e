package com.norvonor.veldadex.android.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import de.veldadex.util.FileUtils
import javax.inject.Inject

/**
 * Shows the title for an I/O failure or an integrity failure, depending on the boolean extra set
 * by one of the two factories below.
 */
class IntegrityFailureActivity: AppCompatActivity() {

    companion object {
        /**
         * Creates the [Intent] to open the [IntegrityFailureActivity].
         *
         * @param context the context that used to create the [Intent]
         * @return Returns the prepared [Intent]
         */
        fun createIoFailureIntent(context: Context): Intent {
            return Intent(context, IntegrityFailureActivity::class.java).apply {
                // The same key literal is read in onCreate, so it must stay identical in all three
                // places.
                putExtra("INTENT_EXTRA_IO_FAILURE", true)
            }
        }

        /**
         * Creates the [Intent] to open the [IntegrityFailureActivity].
         *
         * @param context the context that used to create the [Intent]
         * @return Returns the prepared [Intent]
         */
        fun createIntegrityFailureIntent(context: Context): Intent {
            return Intent(context, IntegrityFailureActivity::class.java).apply {
                putExtra("INTENT_EXTRA_IO_FAILURE", false)
            }
        }
    }

    @Inject
    lateinit var fileUtils: FileUtils

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so fileUtils is already set during the
        // superclass's creation work.
        Application.accessor.component.inject(this)
        super.onCreate(savedInstanceState)

        // A missing extra reads as false, so an Intent not built by these factories shows the
        // integrity title.
        val isIoFailure: Boolean = intent.getBooleanExtra("INTENT_EXTRA_IO_FAILURE", false)

        setContentView(R.layout.activity_integrity_failure)

        val titleView = findViewById<View>(R.id.integrity_violation_title_textview) as TextView
        if (isIoFailure) {
            titleView.setText(R.string.integrity_io_violation_title)
        } else {
            titleView.setText(R.string.integrity_violation_title)
        }
    }
}
