/*
 * Shows the progress and outcome of sending a contract cancellation by switching one icon, a
 * description, a progress bar and two buttons among three states. clearError shows processing,
 * showError shows failure and showMessage shows success. Each state method sets the visibility of
 * all five parts, shows the view and then sets the action bar title. The done button reports
 * onCancel and the try-again button reports onRetry to the listener set through setListener. Views
 * are looked up by id once and kept in viewCache.
 */
package de.veldadex.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import app.util.setVisible
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.kernel.LocalizationKey
import de.veldadex.kernel.banking.Localization
import de.veldadex.kernel.banking.ModelError
import java.util.HashMap

class SendContractCancellationConfirmView : FrameLayout, ModelErrorView {

  /**
   * Set only through setListener. Until then, button taps do nothing because the calls are
   * null-safe.
   */
  private var listener: ModelErrorView.ModelErrorListener? = null
  private val viewCache = HashMap<Int, View?>()
  private var actionBar: ActionBar? = null

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    LayoutInflater.from(context).inflate(R.layout.send_contract_cancellation_confirm_view, this, true)

    // The context must be an AppCompatActivity or this cast fails. The action bar may still be
    // null here, and show() fetches it again in that case.
    actionBar = (context as AppCompatActivity).supportActionBar
    (findCachedView(ViewIds.send_contract_cancellation_confirm_button_done) as Button).text =
      Localization.BKLocalizedKey(LocalizationKey.CANCELCONTRACTSENDDONEBUTTONTITLE)
    (findCachedView(ViewIds.send_contract_cancellation_confirm_button_done) as Button).setOnClickListener {
      // The done button, labelled with the localized done title, is reported as a cancel.
      listener?.onCancel()
    }
    (findCachedView(ViewIds.send_contract_cancellation_confirm_button_try_again) as Button).setOnClickListener {
      // Try again is reported as a retry, which is expected to lead back to clearError while the
      // send is repeated.
      listener?.onRetry()
    }
  }

  override fun clearError() {
    // Processing state: no icon, the localized processing text, and a spinning indeterminate bar.
    // Both buttons are hidden, so the user cannot act until showError or showMessage runs.
    setVisible(findCachedView(ViewIds.send_contract_cancellation_confirm_icon) as ImageView, false)
    (findCachedView(ViewIds.send_contract_cancellation_confirm_description) as TextView).text =
      Localization.BKLocalizedKey(LocalizationKey.CANCELCONTRACTSENDPROCESSINGTEXT)
    setVisible(findCachedView(ViewIds.send_contract_cancellation_confirm_description) as TextView, true)
    setVisible(findCachedView(ViewIds.send_contract_cancellation_confirm_progress_bar) as ProgressBar, true)
    (findCachedView(ViewIds.send_contract_cancellation_confirm_progress_bar) as ProgressBar).isIndeterminate = true
    setVisible(findCachedView(ViewIds.send_contract_cancellation_confirm_button_done) as Button, false)
    setVisible(findCachedView(ViewIds.send_contract_cancellation_confirm_button_try_again) as Button, false)
    // show() runs before the title is set because it fetches the action bar if the constructor got
    // null.
    show()
    actionBar?.setTitle(Localization.BKLocalizedKey(LocalizationKey.CANCELCONTRACTSENDSCREENTITLE))
  }

  @SuppressLint("SetTextI18n")
  override fun showError(e: ModelError) {
    // Error state: the error icon, the error's title and message on two lines, the bar stopped and
    // hidden, and only try-again visible.
    setVisible(findCachedView(ViewIds.send_contract_cancellation_confirm_icon) as ImageView, true)
    (findCachedView(ViewIds.send_contract_cancellation_confirm_icon) as ImageView).setImageResource(R.drawable.ic_error)
    setVisible(findCachedView(ViewIds.send_contract_cancellation_confirm_description) as TextView, true)
    (findCachedView(ViewIds.send_contract_cancellation_confirm_description) as TextView).text =
      "${e?.title}\n${e?.message}"
    (findCachedView(ViewIds.send_contract_cancellation_confirm_progress_bar) as ProgressBar).isIndeterminate = false
    // Indeterminate mode is switched off before the bar is hidden, so no animation keeps running.
    setVisible(findCachedView(ViewIds.send_contract_cancellation_confirm_progress_bar) as ProgressBar, false)
    setVisible(findCachedView(ViewIds.send_contract_cancellation_confirm_button_done) as Button, false)
    setVisible(findCachedView(ViewIds.send_contract_cancellation_confirm_button_try_again) as Button, true)
    show()
    actionBar?.setTitle(Localization.BKLocalizedKey(LocalizationKey.CANCELCONTRACTERRORTITLE))
  }

  @SuppressLint("SetTextI18n")
  override fun showMessage(text: String) {
    // Success state: the success icon and only the done button visible. For text "X" the
    // description reads the localized success text, a newline, then "X".
    setVisible(findCachedView(ViewIds.send_contract_cancellation_confirm_icon) as ImageView, true)
    (findCachedView(ViewIds.send_contract_cancellation_confirm_icon) as ImageView).setImageResource(R.drawable.ic_success)
    setVisible(findCachedView(ViewIds.send_contract_cancellation_confirm_description) as TextView, true)
    (findCachedView(ViewIds.send_contract_cancellation_confirm_description) as TextView).text =
      Localization.BKLocalizedKey(LocalizationKey.CANCELCONTRACTSENDSUCCESSTEXT) + "\n" + text
    (findCachedView(ViewIds.send_contract_cancellation_confirm_progress_bar) as ProgressBar).isIndeterminate = false
    setVisible(findCachedView(ViewIds.send_contract_cancellation_confirm_progress_bar) as ProgressBar, false)
    setVisible(findCachedView(ViewIds.send_contract_cancellation_confirm_button_done) as Button, true)
    setVisible(findCachedView(ViewIds.send_contract_cancellation_confirm_button_try_again) as Button, false)
    show()
    // Unlike the other states, this title comes from a string resource rather than Localization.
    actionBar?.setTitle(R.string.payment_authorization_success)
  }

  override fun show() {
    // Retries the lookup, so a view whose constructor found no action bar can still configure it
    // later.
    if (actionBar == null) actionBar = (context as AppCompatActivity).supportActionBar
    // Hides the home icon but shows the up arrow.
    actionBar?.setDisplayShowHomeEnabled(false)
    actionBar?.setDisplayHomeAsUpEnabled(true)
    actionBar?.show()
    visibility = View.VISIBLE
  }

  override fun setListener(listener: ModelErrorView.ModelErrorListener) {
    this.listener = listener
  }

  override fun hide() {
    visibility = View.GONE
  }

  private fun findCachedView(id: Int): View? {
    var view = viewCache[id]
    // As in the icon view, a null result is not treated as cached, so a missing id is looked up
    // again on every call.
    if (view == null) {
      view = findViewById(id)
      viewCache[id] = view
    }
    return view
  }
}
