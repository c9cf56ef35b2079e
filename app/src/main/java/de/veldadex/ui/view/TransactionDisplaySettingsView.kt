/*
 * Lets the user pick which kind of category text appears in three corners of a transaction cell
 * (top right, bottom left and bottom right), and shows a live preview of that cell. It also has a
 * switch for branding in exports. Clicking a corner's holder rebuilds a radio dialog, records that
 * corner in selectedLocation, preselects the corner's current value fetched from the listener, and
 * shows the dialog. Picking an entry writes the choice back through the listener and refreshes the
 * labels and the preview. setListener must run before any click, toggle or hide call, since each
 * of them reads the lateinit listener.
 */
package de.veldadex.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import app.licensing.LicenseHolder
import app.util.setVisible
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.kernel.licensing.Feature
import de.veldadex.ui.model.DisplaySettings
import de.veldadex.ui.widget.radiobuttondialog.RadioButtonListAlertDialog
import de.veldadex.ui.widget.radiobuttondialog.TitledRadioElement
import de.veldadex.util.LocalizedStrings.DisplaySettingsStrings

class TransactionDisplaySettingsView(context: Context, attributeSet: AttributeSet) : FrameLayout(context, attributeSet), BrandingView {

    private val inflater = LayoutInflater.from(context)
    /**
     * Accessing this before setListener throws UninitializedPropertyAccessException, so the
     * hosting code must call setListener right after inflation.
     */
    private lateinit var listener: BrandingView.BrandingListener
    /**
     * Stays null until the first holder click, then is replaced by a new dialog on every click.
     */
    private var dialog: RadioButtonListAlertDialog<TitledRadioElement>? = null
    /**
     * The dialog's selection callback reads this field rather than capturing the corner, so it
     * must hold the corner of the last click when the user picks an entry.
     */
    private var selectedLocation: DisplaySettings.SettingLocation? = null

    init {
        inflater.inflate(R.layout.transaction_display_settings_view, this, true)

        findViewById<TextView>(ViewIds.display_title).text = DisplaySettingsStrings.transactionCellViewPreviewSectionTitle()
        findViewById<TextView>(ViewIds.elements).text = DisplaySettingsStrings.transactionCellElementsSectionTitle()
        findViewById<TextView>(ViewIds.bottom_left_header).text = DisplaySettingsStrings.transactionCellElementsBottomLeftLabel()
        findViewById<TextView>(ViewIds.bottom_right_header).text = DisplaySettingsStrings.transactionCellElementsBottomRightLabel()
        findViewById<TextView>(ViewIds.top_right_header).text = DisplaySettingsStrings.transactionCellElementsTopRightLabel()
        findViewById<TextView>(ViewIds.preview_cell_amount).text = DisplaySettingsStrings.transactionCellViewPreviewHeaderValueLabel()
        findViewById<TextView>(ViewIds.preview_cell_receiver).text = DisplaySettingsStrings.transactionCellViewPreviewHeaderReceiverLabel()
        findViewById<TextView>(ViewIds.preview_cell_top_left).text = DisplaySettingsStrings.transactionCellViewPreviewHeaderDateLabel()

        findViewById<TextView>(ViewIds.pdf_export_header).text = DisplaySettingsStrings.veldadexBrandingInExportSectionTitle()
        findViewById<TextView>(ViewIds.pdf_export_caption).text = DisplaySettingsStrings.veldadexBrandingInExportTitle()
        findViewById<TextView>(ViewIds.pdf_export_info).text = DisplaySettingsStrings.veldadexBrandingInExportDescriptionText()

        // The lambda resolves listener only when the switch is toggled, so setting the listener
        // after construction is enough.
        findViewById<SwitchCompat>(ViewIds.pdf_export_switch).setOnCheckedChangeListener { _, isChecked -> listener.onBrandingVisibilityChanged(isChecked) }

        // The whole export-branding block is hidden unless the license handler reports the
        // EXPORTBRANDING feature as visible.
        setVisible(findViewById(ViewIds.pdf_export_layout), LicenseHolder.licenseHandler.isFeatureVisible(Feature.EXPORTBRANDING))

        // Order matters in each click handler: setupDialog replaces dialog first, then the corner
        // is recorded, then the current value is preselected. The !! on getBrandingImage throws if
        // the listener has no value for that corner.
        findViewById<LinearLayout>(ViewIds.bottom_left_holder).setOnClickListener {
            setupDialog(BrandingView.BrandingPosition.BOTTOM_LEFT)
            selectedLocation = DisplaySettings.SettingLocation.BOTTOM_LEFT
            dialog!!.select(toElement(listener.getBrandingImage(selectedLocation!!)!!))
            dialog!!.show()
        }
        // Same sequence as the bottom-left handler, for the bottom-right corner.
        findViewById<LinearLayout>(ViewIds.bottom_right_holder).setOnClickListener {
            setupDialog(BrandingView.BrandingPosition.BOTTOM_RIGHT)
            selectedLocation = DisplaySettings.SettingLocation.BOTTOM_RIGHT
            dialog!!.select(toElement(listener.getBrandingImage(selectedLocation!!)!!))
            dialog!!.show()
        }
        // Same sequence again, for the top-right corner.
        findViewById<LinearLayout>(ViewIds.top_right_holder).setOnClickListener {
            setupDialog(BrandingView.BrandingPosition.TOP_RIGHT)
            selectedLocation = DisplaySettings.SettingLocation.TOP_RIGHT
            dialog!!.select(toElement(listener.getBrandingImage(selectedLocation!!)!!))
            dialog!!.show()
        }
    }

    /**
     * Builds one radio entry per SettingCategoryType, in declaration order, and titles the dialog
     * with the clicked corner's label.
     */
    private fun setupDialog(position: BrandingView.BrandingPosition) {
        val elements = mutableListOf<TitledRadioElement>()
        DisplaySettings.SettingCategoryType.values().forEach {
            elements.add(toElement(it))
        }

        val title = when (position) {
            BrandingView.BrandingPosition.TOP_RIGHT -> DisplaySettingsStrings.transactionCellElementsTopRightLabel()
            BrandingView.BrandingPosition.BOTTOM_LEFT -> DisplaySettingsStrings.transactionCellElementsBottomLeftLabel()
            BrandingView.BrandingPosition.BOTTOM_RIGHT -> DisplaySettingsStrings.transactionCellElementsBottomRightLabel()
        }

        // Parsing the id and indexing values() works only while the id strings in toElement match
        // the enum's declaration order. For example, TAGS carries "3" and must be the fourth
        // constant. Adding or reordering constants therefore needs a matching change in toElement,
        // and a non-numeric id would throw NumberFormatException.
        dialog = RadioButtonListAlertDialog.Builder<TitledRadioElement>(context).apply {
            setOnSelectedListener {
                // the element id is the ordinal of the chosen category type
                listener.setBrandingImage(selectedLocation!!, DisplaySettings.SettingCategoryType.values()[it.id.toInt()])
                applyElement(selectedLocation!!, it)
            }
            setTitle(title)
        }.build()

        // Elements are set after build, so every click supplies a fresh list to a fresh dialog.
        dialog!!.setElements(elements)
    }

    /**
     * Reads the switch state directly, so it always matches what the user sees without any cached
     * copy.
     */
    fun getOmitBranding(): Boolean = findViewById<SwitchCompat>(ViewIds.pdf_export_switch).isChecked

    override fun setListener(listener: BrandingView.BrandingListener) {
        this.listener = listener
    }

    override fun setOmitBranding(omitBranding: Boolean) {
        // detach the listener so that setting the state here does not notify it
        findViewById<SwitchCompat>(ViewIds.pdf_export_switch).setOnCheckedChangeListener(null)
        findViewById<SwitchCompat>(ViewIds.pdf_export_switch).isChecked = omitBranding
        // Reattaches a handler identical to the one set in init, so later user toggles reach the
        // listener again.
        findViewById<SwitchCompat>(ViewIds.pdf_export_switch).setOnCheckedChangeListener { _, isChecked -> listener.onBrandingVisibilityChanged(isChecked) }
    }

    /**
     * Re-applies the listener's stored value for each of the three corners to the value labels and
     * the preview. It throws if any corner's value is null.
     */
    override fun hide() {
        applyElement(DisplaySettings.SettingLocation.TOP_RIGHT, toElement(listener.getBrandingImage(DisplaySettings.SettingLocation.TOP_RIGHT)!!))
        applyElement(DisplaySettings.SettingLocation.BOTTOM_LEFT, toElement(listener.getBrandingImage(DisplaySettings.SettingLocation.BOTTOM_LEFT)!!))
        applyElement(DisplaySettings.SettingLocation.BOTTOM_RIGHT, toElement(listener.getBrandingImage(DisplaySettings.SettingLocation.BOTTOM_RIGHT)!!))
    }

    /**
     * Maps each category type to its localized title and a fixed id string. The id "0" for NONE is
     * what applyElement checks to hide the preview text, and the numeric ids are what the dialog
     * callback uses to find the enum value again.
     */
    private fun toElement(settingCategoryType: DisplaySettings.SettingCategoryType) = when (settingCategoryType) {
        DisplaySettings.SettingCategoryType.NONE -> TitledRadioElement(DisplaySettingsStrings.transactionCellCategoryNone(), "0")
        DisplaySettings.SettingCategoryType.TOP_LEVEL_CATEGORY -> TitledRadioElement(DisplaySettingsStrings.transactionCellCategoryMainCategory(), "1")
        DisplaySettings.SettingCategoryType.APPLIED_CATEGORY -> TitledRadioElement(DisplaySettingsStrings.transactionCellCategorySubcategory(), "2")
        DisplaySettings.SettingCategoryType.TAGS -> TitledRadioElement(DisplaySettingsStrings.transactionCellCategoryTags(), "3")
        DisplaySettings.SettingCategoryType.TRANSFER_REASON -> TitledRadioElement(DisplaySettingsStrings.transactionCellCategoryReason(), "4")
        DisplaySettings.SettingCategoryType.ACCOUNT_NUMBER -> TitledRadioElement(DisplaySettingsStrings.transactionCellCategoryAccountNumber(), "5")
    }

    /**
     * Always writes the entry's title into the corner's value label, but shows the preview cell
     * text only for entries other than NONE. For example, choosing TAGS at bottom left shows the
     * tags title in both bottom_left_value and preview_cell_bottom_left. Choosing NONE leaves the
     * none title in the label and sets the preview cell to GONE, so it takes no space in the
     * preview layout.
     */
    private fun applyElement(location: DisplaySettings.SettingLocation, element: TitledRadioElement) {
        when (location) {
            DisplaySettings.SettingLocation.BOTTOM_LEFT -> {
                findViewById<TextView>(ViewIds.bottom_left_value).text = element.title

                if (!element.id.equals("0", true)) {
                    findViewById<TextView>(ViewIds.preview_cell_bottom_left).apply {
                        text = element.title
                        visibility = View.VISIBLE
                    }
                } else {
                    findViewById<TextView>(ViewIds.preview_cell_bottom_left).apply {
                        visibility = View.GONE
                    }
                }
            }
            DisplaySettings.SettingLocation.BOTTOM_RIGHT -> {
                findViewById<TextView>(ViewIds.bottom_right_value).text = element.title

                if (!element.id.equals("0", true)) {
                    findViewById<TextView>(ViewIds.preview_cell_bottom_right).apply {
                        text = element.title
                        visibility = View.VISIBLE
                    }
                } else {
                    findViewById<TextView>(ViewIds.preview_cell_bottom_right).apply {
                        visibility = View.GONE
                    }
                }
            }
            DisplaySettings.SettingLocation.TOP_RIGHT -> {
                findViewById<TextView>(ViewIds.top_right_value).text = element.title

                if (!element.id.equals("0", true)) {
                    findViewById<TextView>(ViewIds.preview_cell_top_right).apply {
                        text = element.title
                        visibility = View.VISIBLE
                    }
                } else {
                    findViewById<TextView>(ViewIds.preview_cell_top_right).apply {
                        visibility = View.GONE
                    }
                }
            }
        }
    }
}
