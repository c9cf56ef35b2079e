package app.format.token

import android.app.Activity
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText

/**
 * Guards the screens that show a password: the window is kept out of screenshots and the recent-apps preview, and
 * the password fields can be emptied at once.
 */
object ActivitySecurityHelper {

    fun secureActivity(activity: Activity) {
        activity.window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
    }

    fun clearPasswordFields(activity: Activity) {
        clearPasswordFields(activity.window.decorView)
    }

    private fun clearPasswordFields(view: View) {
        if (view is EditText) {
            val variation = view.inputType and InputType.TYPE_MASK_VARIATION
            if (variation == InputType.TYPE_TEXT_VARIATION_PASSWORD || variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                view.setText("")
            }
        } else if (view is ViewGroup) {
            for (index in 0 until view.childCount) {
                clearPasswordFields(view.getChildAt(index))
            }
        }
    }
}
