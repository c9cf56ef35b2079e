/*
 * Shows a support ticket form with subject and message fields, an accounts picker, up to three
 * screenshot slots and a send button, and forwards each user action to the assigned listener. The
 * init block inflates the layout and wires all click and text handlers, so nothing happens before
 * a listener is set. Callers push state in from a SupportTicketViewModel through the set methods.
 * setImagesIntoUI stores each slot's LoadState ordinal in that slot's view tag. The click handlers
 * read that tag to decide between asking for a new screenshot and offering to delete one.
 */
package de.veldadex.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.format.token.UiFormatter
import app.util.TextUtils2
import app.util.isVisible
import app.util.onTextChanged
import app.util.setVisible
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.ui.model.SupportTicketViewModel
import de.veldadex.util.LocalizedStrings

/**
 * Class for display the create support ticket view
 */
class CreateSupportTicketView(context: Context, attributeSet: AttributeSet) : FrameLayout(context, attributeSet), SubjectDescriptionView {

    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    private val rootView: View
    /**
     * Every callback reads this with a safe call, so events fired while it is null are dropped.
     */
    var listener: SubjectDescriptionView.SubjectDescriptionListener? = null
    /**
     * Holds the last delete dialog so a new one can close it first.
     */
    private var deleteScreenshotDialog: AlertDialog? = null
    /**
     * Created lazily by findCachedViewById.
     */
    private var viewCache: HashMap<Int, View>? = null

    init {
        rootView = layoutInflater.inflate(R.layout.create_support_ticket_view, this, true)

        // The layout and its edit text both report onAccountsClicked, so the edit text acts as a
        // button rather than a free text field.
        findCachedViewById(ViewIds.create_support_ticket_accounts_layout).setOnClickListener({
            listener?.onAccountsClicked()
        })

        findCachedViewById(ViewIds.create_support_ticket_accounts_edittext).setOnClickListener({
            listener?.onAccountsClicked()
        })

        // The tag holds a LoadState ordinal written by setImagesIntoUI. Until that has run the tag
        // is null, so a tap goes to the delete dialog rather than onAddScreenshotClicked.
        findCachedViewById(ViewIds.create_support_ticket_screenshot_one).setOnClickListener({
            val screenshot = findCachedViewById(ViewIds.create_support_ticket_screenshot_one)
            if (screenshot.tag == SubjectDescriptionView.LoadState.NOT_LOADED.ordinal) {
                listener?.onAddScreenshotClicked()
            } else {
                confirmDeleteScreenshot(0)
            }
        })

        findCachedViewById(ViewIds.create_support_ticket_screenshot_two).setOnClickListener({
            val screenshot = findCachedViewById(ViewIds.create_support_ticket_screenshot_two)
            if (screenshot.tag == SubjectDescriptionView.LoadState.NOT_LOADED.ordinal) {
                listener?.onAddScreenshotClicked()
            } else {
                confirmDeleteScreenshot(1)
            }
        })

        findCachedViewById(ViewIds.create_support_ticket_screenshot_three).setOnClickListener({
            val screenshot = findCachedViewById(ViewIds.create_support_ticket_screenshot_three)
            if (screenshot.tag == SubjectDescriptionView.LoadState.NOT_LOADED.ordinal) {
                listener?.onAddScreenshotClicked()
            } else {
                confirmDeleteScreenshot(2)
            }
        })

        findCachedViewById(ViewIds.create_support_ticket_button_send_request).setOnClickListener({
            // Taps while no listener is set are ignored. Otherwise the current subject and message
            // text is read at the moment of the click.
            val safeListener = listener
            if (safeListener != null) {
                val subject = (findCachedViewById(ViewIds.create_support_ticket_subject) as EditText).text.toString()
                val message = (findCachedViewById(ViewIds.create_support_ticket_message_content) as EditText).text.toString()
                safeListener.onSendClicked(subject, message)
            }
        })

        val textView = findCachedViewById(ViewIds.create_support_ticket_message_content) as EditText
        // Every edit of the message text reports onMessageChanged, not only the final value.
        textView.onTextChanged({
            listener?.onMessageChanged()
        })

        (findCachedViewById(ViewIds.help_articles_info_text) as TextView).text = LocalizedStrings.ContactSupportStrings.helpNewsMessage()
    }

    /**
     * On the first lookup of an id it searches the hierarchy with findViewById and stores the
     * result. Later lookups of the same id return the stored view.
     */
    fun findCachedViewById(viewId: Int): View {
        if (viewCache == null) {
            viewCache = java.util.HashMap<Int, View>()
        }
        val fromCache = viewCache!!.get(viewId)
        if (fromCache != null) {
            return fromCache
        }

        val view = findViewById<View>(viewId)
        viewCache!!.put(viewId, view)
        return view
    }

    private fun addEmptyImageSlots(model: SupportTicketViewModel) {
        // One entry per screenshot slot. An empty string means the slot has no image.
        model.listOfAttachedImagesUri.add("")
        model.listOfAttachedImagesUri.add("")
        model.listOfAttachedImagesUri.add("")
    }

    private fun dismissDialog() {
        // Closes an open delete dialog so at most one is on screen.
        if (deleteScreenshotDialog != null && deleteScreenshotDialog!!.isShowing) {
            deleteScreenshotDialog!!.dismiss()
        }
    }

    override fun show2() {
    }

    override fun hide() {
    }

    /**
     * A null or empty subject or message leaves that field's current text unchanged instead of
     * clearing it.
     */
    fun setTextInputData(supportTicketViewModel: SupportTicketViewModel) {
        val subject = supportTicketViewModel.subject
        if (subject.isNullOrEmpty().not()) {
            (findCachedViewById(ViewIds.create_support_ticket_subject) as EditText).setText(TextUtils2.toEditable(subject!!))
        }
        val message = supportTicketViewModel.message
        if (message.isNullOrEmpty().not()) {
            (findCachedViewById(ViewIds.create_support_ticket_message_content) as EditText).setText(TextUtils2.toEditable(message!!))
        }
    }

    /**
     * true uses GONE, so the button also stops taking layout space.
     */
    fun setSendButtonStatus(isButtonHidden: Boolean) {
        val sendRequestButton = findCachedViewById(ViewIds.create_support_ticket_button_send_request)
        val visibility = if (isButtonHidden) {
            View.GONE
        } else {
            View.VISIBLE
        }
        sendRequestButton.visibility = visibility
    }

    fun setImagesIntoUI(supportTicketViewModel: SupportTicketViewModel) {

        // An empty list is padded with three empty entries so the loop below can index slots 0 to
        // 2. This changes the model itself.
        if (supportTicketViewModel.listOfAttachedImagesUri.isEmpty()) {
            addEmptyImageSlots(supportTicketViewModel)
        }

        for (i in 0..2) {
            val isAvailable = supportTicketViewModel.listOfAttachedImagesUri[i].isNotEmpty()
            val imageView: ImageView = when (i) {
                0 -> rootView.findViewById<ImageView>(R.id.create_support_ticket_screenshot_one)
                1 -> rootView.findViewById<ImageView>(R.id.create_support_ticket_screenshot_two)
                2 -> rootView.findViewById<ImageView>(R.id.create_support_ticket_screenshot_three)
                else -> {
                    rootView.findViewById<ImageView>(R.id.create_support_ticket_screenshot_one)
                }
            }
            UiFormatter.loadImage(imageView, supportTicketViewModel.listOfAttachedImagesUri[i])

            val viewId = when (i) {
                0 -> ViewIds.create_support_ticket_screenshot_one
                1 -> ViewIds.create_support_ticket_screenshot_two
                else -> ViewIds.create_support_ticket_screenshot_three
            }
            // This tag is what the screenshot click handlers compare with NOT_LOADED.
            findCachedViewById(viewId).tag = (if (isAvailable) {
                SubjectDescriptionView.LoadState.LOADED
            } else {
                SubjectDescriptionView.LoadState.NOT_LOADED
            }).ordinal

            // Slot 0 is always shown. The visibilities set here for slots two and three are then
            // replaced by the later iterations.
            if (i == 0) {
                //first image is always visible
                imageView.visibility = View.VISIBLE
                findCachedViewById(ViewIds.create_support_ticket_screenshot_two).visibility = View.VISIBLE
                findCachedViewById(ViewIds.create_support_ticket_screenshot_three).visibility = View.GONE
            } else {
                // A later slot is shown only when the slot before it has an image. For example,
                // with ["a", "", ""], slot 0 shows the image and slot 1 is visible but NOT_LOADED,
                // so it acts as the add button. Slot 2 is GONE.
                val previousImage = supportTicketViewModel.listOfAttachedImagesUri[i - 1]
                if (previousImage.isEmpty()) {
                    imageView.visibility = View.GONE
                } else {
                    imageView.visibility = View.VISIBLE
                }
            }
        }
    }

    fun setAccountsData(supportTicketViewModel: SupportTicketViewModel) {
        // With no accounts the field is cleared, so no stale count stays after a deselection.
        if (supportTicketViewModel.listOfAccountIds.isEmpty()) {
            (findCachedViewById(ViewIds.create_support_ticket_accounts_edittext) as EditText).getText().clear()
        } else {
            val numberOfAccounts: Int = supportTicketViewModel.listOfAccountIds.size
            // The count is passed twice: once to pick the plural form and once as the format
            // argument. For example, 2 selects the form for that quantity and fills in 2.
            val selectedAccountsString: String = resources.getQuantityString(R.plurals.selected_accounts, numberOfAccounts, numberOfAccounts)
            (findCachedViewById(ViewIds.create_support_ticket_accounts_edittext) as EditText).setText(TextUtils2.toEditable(selectedAccountsString))
        }
    }

    /**
     * Shows the dialog for deleting the selected screenshot.
     * @param imageViewIndexAsInt = is the index of the UI imageView that is pressed and need to be removed from list.
     */
    fun confirmDeleteScreenshot(imageViewIndexAsInt: Int) {
        // Any earlier delete dialog is closed before the new one is built.
        dismissDialog()
        val builder = AlertDialog.Builder(context)

        builder.setTitle(R.string.Help_DeleteScreenshot_Title)
        // Confirming only reports the slot index (0 to 2) to the listener. Nothing here removes
        // the image from the model or refreshes the slots.
        builder.setPositiveButton(R.string.interaction_ok, { _, _ ->
            listener?.onScreenshotDeleted(imageViewIndexAsInt)
        })
        // Cancel has no handler, so it just closes the dialog.
        builder.setNegativeButton(R.string.button_cancel, null)
        deleteScreenshotDialog = builder.show()
    }

    /**
     * Has no backing field. Both the getter and the setter go straight to the info holder's
     * visibility.
     */
    var helpNewsInfoVisible: Boolean
        get() {
            val infoHolderLinearLayout = findCachedViewById(ViewIds.account_help_info_holder) as LinearLayout
            return infoHolderLinearLayout.isVisible()
        }
        set(value) {
            val infoHolderLinearLayout = findCachedViewById(ViewIds.account_help_info_holder) as LinearLayout
            infoHolderLinearLayout.setVisible(value)
        }
}
