/*
 * Copies text to, checks and reads the system clipboard, looking up the clipboard service afresh
 * on each call.
 */
package de.veldadex.ui.interactor

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import app.di.presenters.ToastQueue
import de.veldadex.util.LocalizedStrings

class ClipboardInteractor(private val context: Context, private val infoToastQueue: ToastQueue) : BaseInteractor() {

    fun copyToClipboard(label: String,text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        clipboard?.let {
            val clip = ClipData.newPlainText(label, text)
            it.setPrimaryClip(clip)
        }

        // The confirmation toast is shown even when no clipboard service was found.
        infoToastQueue.showToast(ToastQueue.InfoToast(text = LocalizedStrings.GeneralStrings.instance.dataCopiedInfo()))
    }

    fun isClipboardEmpty() : Boolean {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        // Reports empty when the service, the primary clip or its first item is missing.
        return clipboard?.primaryClip?.getItemAt(0) == null
    }

    /**
     * The first item is coerced through styled text and then turned into a plain string, so
     * styling is dropped.
     */
    fun readClipboardText() : String {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        // With no clipboard or no item, this returns an empty string.
        return clipboard?.primaryClip?.getItemAt(0)?.coerceToStyledText(context)?.toString() ?: ""
    }
}
