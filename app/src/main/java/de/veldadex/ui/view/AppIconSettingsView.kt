/*
 * Lets the user pick one of seven app icon variants and confirm the choice in a dialog. The init
 * block tags each image view with its AppIconType and stores it in iconsMap. A click reads that
 * tag back and passes it to the listener's onItemSelected, and showSelectedItem then repaints
 * every icon as inactive and the chosen one as active. show2 configures the host's support action
 * bar, so the view's context must be an AppCompatActivity. showConfirmationDialog asks the
 * listener whether going back is possible, so setListener must be called before it.
 */
package de.veldadex.ui.view

import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.util.setVisible
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.util.LocalizedStrings
import de.veldadex.util.configuration.AppIconManager

class AppIconSettingsView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs),
    SelectionView {

    /**
     * Each view's tag and its map key hold the same type, so a type can be found from a view and a
     * view from a type; assigned once in init.
     */
    var iconsMap: Map<AppIconManager.AppIconType, ImageView>
    private var listener: SelectionView.SelectionListener? = null
    private var dialog: AlertDialog? = null
    /**
     * Cached on the first show2 call and reused on every later one.
     */
    private var actionBar: ActionBar? = null

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.app_icon_settings_view, this, true)

        val normalIcon = findViewById<ImageView>(ViewIds.normal_icon)
        normalIcon.tag = AppIconManager.AppIconType.NORMAL
        val darkIcon = findViewById<ImageView>(ViewIds.dark_icon)
        darkIcon.tag = AppIconManager.AppIconType.DARK
        val contourBlackIcon = findViewById<ImageView>(ViewIds.contourblack_icon)
        contourBlackIcon.tag = AppIconManager.AppIconType.CONTOURBLACK
        val contourWhiteIcon = findViewById<ImageView>(ViewIds.contourwhite_icon)
        contourWhiteIcon.tag = AppIconManager.AppIconType.COUNTERWHITE
        val contourBlueIcon = findViewById<ImageView>(ViewIds.contourblue_icon)
        contourBlueIcon.tag = AppIconManager.AppIconType.CONTOURBLUE
        val ambassadorIcon = findViewById<ImageView>(ViewIds.abmassador_icon)
        ambassadorIcon.tag = AppIconManager.AppIconType.AMBASSADOR
        val veteranIcon = findViewById<ImageView>(ViewIds.veteran_icon)
        veteranIcon.tag = AppIconManager.AppIconType.VETERAN

        iconsMap = mapOf<AppIconManager.AppIconType, ImageView>(
            AppIconManager.AppIconType.NORMAL to normalIcon,
            AppIconManager.AppIconType.DARK to darkIcon,
            AppIconManager.AppIconType.CONTOURBLACK to contourBlackIcon,
            AppIconManager.AppIconType.COUNTERWHITE to contourWhiteIcon,
            AppIconManager.AppIconType.CONTOURBLUE to contourBlueIcon,
            AppIconManager.AppIconType.AMBASSADOR to ambassadorIcon,
            AppIconManager.AppIconType.VETERAN to veteranIcon
        )

        for (entry in iconsMap.entries) {
            val imageView = entry.value
            // The listener is read when the click happens, not when the click handler is attached,
            // so a listener set after construction still receives the clicks.
            imageView.setOnClickListener { view -> listener?.onItemSelected(view.tag as AppIconManager.AppIconType) }
        }
    }

    /**
     * Gives every icon its type's inactive background, so after highlighting only one icon looks
     * active.
     */
    private fun resetIconBackgrounds() {
        for (entry in iconsMap.entries) {
            val iconView = entry.value
            iconView.setBackgroundResource((iconView.tag as AppIconManager.AppIconType).inactiveResource)
        }
    }

    override fun show2() {
        setVisible(this, true)

        if (actionBar == null) {
            // The cast requires the view's context to be an AppCompatActivity.
            actionBar = (getContext() as AppCompatActivity).supportActionBar
        }
        actionBar!!.show()
        actionBar!!.setDisplayShowHomeEnabled(true)
        actionBar!!.setDisplayHomeAsUpEnabled(true)
        actionBar!!.setHomeAsUpIndicator(R.drawable.ic_back_light)
        actionBar!!.setTitle(LocalizedStrings.GeneralStrings.settingsAppearanceTitle())
    }

    override fun hide() {
        setVisible(this, false)
    }

    override fun showConfirmationDialog() {
        // A listener must be set before this call: with none, canGoBack is null and the !! used
        // below throws.
        val canGoBack = listener?.canGoBack()
        val builder = AlertDialog.Builder(context)
        builder.setTitle(R.string.alert_dialog_message_app_icon_title)
        // The warning text is used when going back is not possible, and the confirmation text is
        // used when it is.
        builder.setMessage(
            if (!canGoBack!!) resources.getString(R.string.alert_dialog_message_app_icon_warning)
            else resources.getString(R.string.alert_dialog_message_app_icon_confirmation)
        )
        builder.setPositiveButton(
            R.string.interaction_ok,
            object : DialogInterface.OnClickListener {
                override fun onClick(di: DialogInterface, which: Int) {
                    // When going back is not possible, onWarningConfirmed runs before onConfirm. When it is
                    // possible, only onConfirm runs.
                    if (!canGoBack) listener?.onWarningConfirmed()
                    listener?.onConfirm()
                    // Dismissing the dialog also triggers the dismiss listener, which clears the
                    // dialog field.
                    di.dismiss()
                }
            })
        // Cancel only closes the dialog and notifies the listener of nothing.
        builder.setNegativeButton(R.string.button_cancel, DismissClickListener)
        builder.setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(di: DialogInterface) {
                // Clearing the field here keeps it holding only a dialog that is still open.
                dialog = null
            }
        })
        dialog = builder.create()
        dialog!!.show()
    }

    fun getListener(): SelectionView.SelectionListener? {
        return listener
    }

    override fun setListener(listener: SelectionView.SelectionListener) {
        this.listener = listener
    }

    /**
     * If the type has no entry in iconsMap, every icon is left with its inactive background.
     */
    override fun showSelectedItem(iconType: AppIconManager.AppIconType) {
        resetIconBackgrounds()
        val iconView = iconsMap.get(iconType)
        if (iconView != null) {
            iconView.setBackgroundResource(iconType.activeResource)
        }
    }

    /**
     * A stateless singleton, shared by every confirmation dialog.
     */
    private object DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, which: Int) {
            di.dismiss()
        }
    }
}
