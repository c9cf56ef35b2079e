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
import de.veldadex.util.configuration.AppIconUtil

/**
 * The view's tag holds each icon's type, so the shared click handler and the background reset can
 * map a view back to its type without a lookup.
 */
class AppIconSettingsView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs),
    SelectionView {

    var iconsMap: Map<AppIconUtil.AppIconType, ImageView>
    private var listener: SelectionView.SelectionListener? = null
    private var dialog: AlertDialog? = null
    private var actionBar: ActionBar? = null

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.app_icon_settings_view, this, true)

        val normalIcon = findViewById<ImageView>(ViewIds.normal_icon)
        normalIcon.tag = AppIconUtil.AppIconType.NORMAL
        val darkIcon = findViewById<ImageView>(ViewIds.dark_icon)
        darkIcon.tag = AppIconUtil.AppIconType.DARK
        val contourBlackIcon = findViewById<ImageView>(ViewIds.contourblack_icon)
        contourBlackIcon.tag = AppIconUtil.AppIconType.CONTOURBLACK
        val contourWhiteIcon = findViewById<ImageView>(ViewIds.contourwhite_icon)
        contourWhiteIcon.tag = AppIconUtil.AppIconType.COUNTERWHITE
        val contourBlueIcon = findViewById<ImageView>(ViewIds.contourblue_icon)
        contourBlueIcon.tag = AppIconUtil.AppIconType.CONTOURBLUE
        val ambassadorIcon = findViewById<ImageView>(ViewIds.abmassador_icon)
        ambassadorIcon.tag = AppIconUtil.AppIconType.AMBASSADOR
        val veteranIcon = findViewById<ImageView>(ViewIds.veteran_icon)
        veteranIcon.tag = AppIconUtil.AppIconType.VETERAN

        // The keys must match the tags set above. showSelectedItem looks icons up by key, while
        // clicks read the tag.
        iconsMap = mapOf<AppIconUtil.AppIconType, ImageView>(
            AppIconUtil.AppIconType.NORMAL to normalIcon,
            AppIconUtil.AppIconType.DARK to darkIcon,
            AppIconUtil.AppIconType.CONTOURBLACK to contourBlackIcon,
            AppIconUtil.AppIconType.COUNTERWHITE to contourWhiteIcon,
            AppIconUtil.AppIconType.CONTOURBLUE to contourBlueIcon,
            AppIconUtil.AppIconType.AMBASSADOR to ambassadorIcon,
            AppIconUtil.AppIconType.VETERAN to veteranIcon
        )

        // Clicks are ignored until a listener is set, and the selection is only reported here.
        // Highlighting waits for showSelectedItem.
        for (entry in iconsMap.entries) {
            val imageView = entry.value
            imageView.setOnClickListener { view -> listener?.onItemSelected(view.tag as AppIconUtil.AppIconType) }
        }
    }

    /**
     * Every icon returns to its inactive background, so at most one icon shows as active
     * afterwards.
     */
    private fun resetIconBackgrounds() {
        for (entry in iconsMap.entries) {
            val iconView = entry.value
            iconView.setBackgroundResource((iconView.tag as AppIconUtil.AppIconType).inactiveResource)
        }
    }

    override fun show2() {
        setVisible(this, true)

        // The action bar is looked up once and cached. The context must be an AppCompatActivity
        // with a support action bar, or this throws.
        if (actionBar == null) {
            actionBar = (getContext() as AppCompatActivity).supportActionBar
        }
        actionBar!!.l()
        actionBar!!.d(true)
        actionBar!!.f(true)
        actionBar!!.b(R.drawable.ic_back_light)
        actionBar!!.a(LocalizedStrings.GeneralStrings.settingsAppearanceTitle())
    }

    override fun hide() {
        setVisible(this, false)
    }

    override fun clearSelection() {
        // A listener must be set before this runs, because the !! below throws on null. The value
        // is captured once, so a later change to canGoBack does not affect this dialog.
        val canGoBack = listener?.canGoBack()
        val builder = AlertDialog.Builder(context)
        builder.b(R.string.alert_dialog_message_app_icon_title)
        builder.a(
            if (!canGoBack!!) resources.getString(R.string.alert_dialog_message_app_icon_warning)
            else resources.getString(R.string.alert_dialog_message_app_icon_confirmation)
        )
        builder.c(
            R.string.interaction_ok,
            object : DialogInterface.OnClickListener {
                override fun onClick(di: DialogInterface, which: Int) {
                    // When going back is not possible, onCancel runs before onConfirm. When it is
                    // possible, only onConfirm runs.
                    if (!canGoBack) listener?.onCancel()
                    listener?.onConfirm()
                    di.dismiss()
                }
            })
        builder.a(R.string.button_cancel, DismissClickListener)
        // The reference is dropped on every dismissal, whether through OK, cancel or any other
        // route.
        builder.a(object : DialogInterface.OnDismissListener {
            override fun onDismiss(di: DialogInterface) {
                dialog = null
            }
        })
        dialog = builder.a()
        dialog!!.show()
    }

    fun getListener(): SelectionView.SelectionListener? {
        return listener
    }

    override fun setListener(listener: SelectionView.SelectionListener?) {
        this.listener = listener
    }

    override fun showSelectedItem(iconType: AppIconUtil.AppIconType) {
        resetIconBackgrounds()
        // An unknown type leaves every icon inactive, since the reset has already run.
        val iconView = iconsMap.get(iconType)
        if (iconView != null) {
            iconView.setBackgroundResource(iconType.activeResource)
        }
    }

    private object DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, which: Int) {
            di.dismiss()
        }
    }
}
