/*
 * Builds and shows a rating dialog that cannot be cancelled, with a custom view holding a
 * clickable HTML title and with main, dismiss and close buttons. Callers set up a Builder and then
 * call build().show() or showPopup(); the constructor is private, so the Builder is the only way
 * in. Every title and button click goes to the builder's current PopupListener. For the main and
 * dismiss buttons, isPositiveChecked or isNegativeChecked decides whether the close should
 * redirect to the store, and onPopupClosed then receives that flag.
 */
package de.veldadex.ui.widget.dialog

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.databinding.RateUsPopupBinding

class RateUsPopup {

    /**
     * Callbacks the host implements; the two check methods supply the redirectToStore flag for the
     * main and dismiss buttons respectively.
     */
    interface PopupListener {
        fun onFeedbackLinkClicked()
        fun isPositiveChecked(): Boolean
        fun isNegativeChecked(): Boolean
        fun onPopupClosed(redirectToStore: Boolean)
    }

    private val dialog: AlertDialog

    private constructor(builder: Builder) {

        val popupView = RateUsPopupBinding.inflate(LayoutInflater.from(builder.getContext()))

        // The listener is looked up through the builder at click time, not captured now, so a
        // listener set on the builder after build() still receives the clicks.
        popupView.title.setOnClickListener { builder.getPopupListener().onFeedbackLinkClicked() }
        // set html text for the feedback link
        popupView.title.text = Html.fromHtml(builder.getContext().resources.getString(R.string.Ratings_Popup_AdditionalButton_Title))

        val dialogBuilder = AlertDialog.Builder(builder.getContext())
        dialogBuilder.apply {
            setTitle(R.string.Ratings_Popup_Title)
            setView(popupView.root)

            // main button
            setPositiveButton(R.string.Ratings_Popup_MainButton_Title) { dialog, _ ->
                val redirectToStore = builder.getPopupListener().isPositiveChecked()
                // The check is read before dismissing, so onPopupClosed gets the value taken while
                // the dialog was still open; the listener is told only after dismissal.
                dialog.dismiss()
                builder.getPopupListener().onPopupClosed(redirectToStore)
            }
            // dismiss button
            setNegativeButton(R.string.Ratings_Popup_DismissButton_Title) { dialog, _ ->
                val redirectToStore = builder.getPopupListener().isNegativeChecked()
                dialog.dismiss()
                builder.getPopupListener().onPopupClosed(redirectToStore)
            }
            // close button
            setNeutralButton(R.string.generic_button_close) { dialog, _ ->
                dialog.dismiss()
                // The close button never asks the listener and always reports no redirect.
                builder.getPopupListener().onPopupClosed(false)
            }
            // Back presses and outside taps cannot close the dialog, so the user can close it only
            // through these three buttons, each of which calls onPopupClosed.
            setCancelable(false)
        }

        dialog = dialogBuilder.create()
        builder.getPopupListener()
    }

    fun show() {
        // Guards only this instance: showPopup builds a fresh popup per call, so two calls open
        // two dialogs.
        if (dialog?.isShowing != true) {
            dialog.show()
        }
    }

    class Builder(private val context: Context) {
        /**
         * Defaults to a no-op listener, so build() works without setPopupListener; clicks then
         * only dismiss the dialog and the callbacks do nothing.
         */
        private var listener: PopupListener = NoOpPopupListener()

        fun setPopupListener(popupListener: PopupListener): Builder {
            listener = popupListener
            return this
        }

        fun build(): RateUsPopup {
            return RateUsPopup(this)
        }

        fun showPopup() {
            build().show()
        }

        fun getContext(): Context {
            return context
        }

        fun getPopupListener(): PopupListener {
            return listener
        }

        class NoOpPopupListener : PopupListener {
            override fun isPositiveChecked() = false
            override fun isNegativeChecked() = false
            override fun onFeedbackLinkClicked() { }
            override fun onPopupClosed(redirectToStore: Boolean) { }
        }
    }
}
