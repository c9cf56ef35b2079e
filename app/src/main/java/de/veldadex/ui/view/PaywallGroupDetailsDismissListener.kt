/*
 * Closes the dialog whose button was tapped, whatever button it was.
 */
package de.veldadex.ui.view

import android.content.DialogInterface

internal object PaywallGroupDetailsDismissListener: DialogInterface.OnClickListener {

  override fun onClick(dialog: DialogInterface?, which: Int) {
    dialog?.dismiss()
  }
}
