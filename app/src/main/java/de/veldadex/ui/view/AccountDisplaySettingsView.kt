/*
 * Shows a settings screen that previews an account cell and lets the user pick a view mode and
 * hide the timeline, passing each of these choices to the TimelineListener given through
 * setListener. The init block fills the preview and section labels, and hides the timeline section
 * unless the license reports HIDDENTIMELINE as visible. Outside code pushes state in through
 * setHideTimelineSwitchState and setViewMode. setViewMode also installs the row click handler,
 * which builds the radio dialog through showViewModeDialog, preselects the current mode and shows
 * it. Choices made before setListener is called are dropped, because listener starts as null.
 */
package de.veldadex.ui.view

import android.content.Context
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import app.licensing.LicenseHolder
import app.util.formatTime
import app.util.setVisible
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.kernel.licensing.Feature
import de.veldadex.ui.widget.radiobuttondialog.RadioButtonListAlertDialog
import de.veldadex.ui.widget.radiobuttondialog.TitledRadioElement
import de.veldadex.util.LocalizedStrings
import java.util.Date

class AccountDisplaySettingsView(context: Context, attributeSet: AttributeSet) :
  FrameLayout(context, attributeSet), TimelineView {

    private val inflater = LayoutInflater.from(context)
    /**
     * Rebuilt on every click of the view mode row, so it holds the dialog most recently created by
     * showViewModeDialog; it stays null until the first click.
     */
    private var listDialog: RadioButtonListAlertDialog<TitledRadioElement>? = null

    init {
        inflater.inflate(R.layout.account_display_settings_view, this, true)
        findViewById<TextView>(ViewIds.account_display_settings_preview_title).text =
          LocalizedStrings.DisplaySettingsStrings.accountCellViewTitle()

        findViewById<TextView>(ViewIds.account_display_settings_preview_item_details_name).text =
          LocalizedStrings.DisplaySettingsStrings.accountCellViewPreviewAccountName()
        findViewById<TextView>(ViewIds.account_display_settings_preview_item_details_account_number).text =
          LocalizedStrings.DisplaySettingsStrings.accountCellViewPreviewAccountNumber()
        // The preview shows the time at which the view was built, in the device's 12- or 24-hour
        // format, and is not refreshed while the screen stays open.
        findViewById<TextView>(ViewIds.account_display_settings_preview_item_details_last_updated).text =
          Date().formatTime(DateFormat.is24HourFormat(context))
        findViewById<TextView>(ViewIds.account_display_settings_preview_item_details_expected).text =
          LocalizedStrings.DisplaySettingsStrings.accountCellViewPreviewExpected()
        findViewById<TextView>(ViewIds.account_display_settings_elements_title).text =
          LocalizedStrings.DisplaySettingsStrings.accountCellElementsSectionTitle()
        findViewById<TextView>(ViewIds.account_display_settings_view_mode_title).text =
          LocalizedStrings.DisplaySettingsStrings.accountCellElementsViewModeTitle()

        findViewById<TextView>(ViewIds.account_display_settings_timeline_title).text =
          resources.getString(R.string.Timeline_in_account_list_title)

        findViewById<TextView>(ViewIds.account_display_settings_timeline_switch_text).text =
          resources.getString(R.string.Timeline_in_account_list_hide_timeline)

        findViewById<TextView>(ViewIds.account_display_settings_timeline_description).text =
          resources.getString(R.string.Timeline_in_account_list_description)
        // The safe call drops user toggles until setListener has supplied a listener.
        findViewById<SwitchCompat>(ViewIds.account_display_settings_timeline_switch_item).setOnCheckedChangeListener { _, isChecked ->
            listener?.onHideTimelineToggled(isChecked)
        }

        findViewById<LinearLayout>(ViewIds.account_display_settings_timeline_layout).apply {
            // The whole timeline section is shown only when the license reports the HIDDENTIMELINE
            // feature as visible.
            setVisible(LicenseHolder.licenseHandler.isFeatureVisible(Feature.HIDDENTIMELINE))
        }
    }

    override fun setHideTimelineSwitchState(state: Boolean) {
        // Detach the listener so that setting the state does not report a toggle
        findViewById<SwitchCompat>(ViewIds.account_display_settings_timeline_switch_item).setOnCheckedChangeListener(
          null
        )

        findViewById<SwitchCompat>(ViewIds.account_display_settings_timeline_switch_item).isChecked =
          state
        // Reattaching after the assignment restores reporting for later taps; it must follow the
        // isChecked assignment, or the programmatic change would be reported as a user toggle.
        findViewById<SwitchCompat>(ViewIds.account_display_settings_timeline_switch_item).setOnCheckedChangeListener { _, isChecked ->
            listener?.onHideTimelineToggled(isChecked)
        }
    }

    /**
     * DETAILED shows the account number and last-updated lines of the preview, while CLASSIC
     * removes them with GONE, so the preview cell shrinks instead of leaving blank space; in both
     * cases the mode row shows the mode's value text.
     */
    override fun setViewMode(viewModeToSet: TimelineView.ViewMode) {
        when (viewModeToSet) {
            TimelineView.ViewMode.DETAILED -> {
                findViewById<TextView>(ViewIds.account_display_settings_preview_item_details_account_number).visibility =
                  View.VISIBLE
                findViewById<TextView>(ViewIds.account_display_settings_preview_item_details_last_updated).visibility =
                  View.VISIBLE
                findViewById<TextView>(ViewIds.account_display_settings_view_mode_value).text =
                  TimelineView.ViewMode.DETAILED.value
            }
            TimelineView.ViewMode.CLASSIC -> {
                findViewById<TextView>(ViewIds.account_display_settings_preview_item_details_account_number).visibility =
                  View.GONE
                findViewById<TextView>(ViewIds.account_display_settings_preview_item_details_last_updated).visibility =
                  View.GONE
                findViewById<TextView>(ViewIds.account_display_settings_view_mode_value).text =
                  TimelineView.ViewMode.CLASSIC.value
            }
        }

        // Replaced on each setViewMode call, so the mode captured by this lambda, and with it the
        // preselected radio, is always the one set most recently.
        findViewById<LinearLayout>(ViewIds.account_display_settings_view_mode_layout).setOnClickListener {
            showViewModeDialog()
            // The !! depends on showViewModeDialog having assigned listDialog on the line before.
            listDialog!!.apply {
                // The element built here carries the same title and id as the matching entry from
                // showViewModeDialog; for example, CLASSIC gets id "0" in both places.
                select(
                  when (viewModeToSet) {
                      TimelineView.ViewMode.DETAILED -> TitledRadioElement(
                        TimelineView.ViewMode.DETAILED.value,
                        "1"
                      )
                      TimelineView.ViewMode.CLASSIC -> TitledRadioElement(
                        TimelineView.ViewMode.CLASSIC.value,
                        "0"
                      )
                  }
                )
                show()
            }
        }
    }


    private var listener: TimelineView.TimelineListener? = null

    override fun setListener(listener: TimelineView.TimelineListener) {
        this.listener = listener
    }

    override fun show2() {
    }

    override fun hide() {
    }

    /**
     * Builds a fresh dialog with one element per ViewMode, in enum order, and stores it in
     * listDialog without showing it, leaving selection and showing to the caller.
     */
    fun showViewModeDialog() {
        val elements: MutableList<TitledRadioElement> = ArrayList()
        TimelineView.ViewMode.values().forEach {
            elements.add(
              when (it) {
                  TimelineView.ViewMode.DETAILED -> TitledRadioElement(it.value, "1")
                  TimelineView.ViewMode.CLASSIC -> TitledRadioElement(it.value, "0")
              }
            )
        }
        listDialog = with(RadioButtonListAlertDialog.Builder<TitledRadioElement>(context)) {
            // Picking the element with id "1" parses to 1 and looks up values()[1], so the id
            // strings used here and in setViewMode must match each mode's position in ViewMode.
            setOnSelectedListener {
                // Element ids are the ordinals of the view modes
                listener?.onViewModeSelected(TimelineView.ViewMode.values()[Integer.valueOf(it.id)])
            }
            setTitle(LocalizedStrings.DisplaySettingsStrings.accountCellElementsViewModeTitle())
            build()
        }
        listDialog!!.setElements(elements)
    }
}
