/*
 * Lets a screen get a possibly null context, start activities with or without a request code, and
 * finish, all through its host.
 */
package app.screens

import android.content.Context
import android.content.Intent

interface ActivityHost {

    fun getContext(): Context?
    fun startActivity(intent: Intent)
    fun startActivityForResult(intent: Intent, requestCode: Int)
    fun finish()
}
