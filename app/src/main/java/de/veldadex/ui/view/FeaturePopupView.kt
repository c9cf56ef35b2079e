/*
 * Builds a tip popup with no state: on construction it inflates its layout into itself and fills
 * the titles and descriptions of the first two sections with localized strings about adding an
 * attachment. It then hides the third section. Nothing changes after init, and the popup exposes
 * no callbacks.
 */
package de.veldadex.ui.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.util.setVisible
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.util.LocalizedStrings

class FeaturePopupView(context: Context): FrameLayout(context) {

	init {
		val layoutInflater = LayoutInflater.from(context)

		// attachToRoot is true, so the inflated layout becomes a child of this FrameLayout; the
		// findViewById calls below rely on that to find its views.
		layoutInflater.inflate(R.layout.content_feature_popup_view, this, true)

		val firstTitle = findViewById<TextView>(ViewIds.content_feature_popup_first_title)
		firstTitle.text = LocalizedStrings.TipScreenStrings.docutainAddAttachmentFirstSectionTitle()

		val firstDescription = findViewById<TextView>(ViewIds.content_feature_popup_first_description)
		firstDescription.text = LocalizedStrings.TipScreenStrings.docutainAddAttachmentFirstSectionMessage()

		val secondTitle = findViewById<TextView>(ViewIds.content_feature_popup_second_title)
		secondTitle.text = LocalizedStrings.TipScreenStrings.docutainAddAttachmentSecondSectionTitle()

		val secondDescription = findViewById<TextView>(ViewIds.content_feature_popup_second_description)
		secondDescription.text = LocalizedStrings.TipScreenStrings.docutainAddAttachmentSecondSectionMessage()

		val thirdSection = findViewById<RelativeLayout>(ViewIds.content_feature_popup_third_relative_layout)
		// The third section stays in the layout but is hidden, so only two sections show.
		thirdSection.setVisible(false)

	}
}
