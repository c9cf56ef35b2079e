/*
 * Supplies the contents of map marker info windows. The map asks getInfoWindow first. Since that
 * returns null, the map keeps its default frame and calls getInfoContents, which inflates a fresh
 * layout and fills it with the marker's title, its snippet and a localized locator title.
 */
package de.veldadex.ui.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.norvonor.veldadex.android.R
import de.veldadex.util.LocalizedStrings

class AtmInfoWindowAdapter(context: Context?) : GoogleMap.InfoWindowAdapter {
    private val layoutInflater: LayoutInflater

    init {
        layoutInflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    /**
     * Returning null makes the map fall back to its default window frame and then request
     * getInfoContents.
     */
    override fun getInfoWindow(marker: Marker?): View? {
        // use default implementation
        return null
    }

    override fun getInfoContents(marker: Marker): View {
        // A new view is inflated on every call with no parent, so nothing is reused between
        // markers.
        val view = layoutInflater.inflate(R.layout.atm_info_window_layout, null)

        val titleText = view.findViewById(R.id.atm_info_window_title_text) as TextView
        val snippetText = view.findViewById(R.id.atm_info_window_snippet_text) as TextView
        val descriptionForNavigationToTheMarker = view.findViewById(R.id.atm_info_window_navigation_to_marker_description_text) as TextView

        titleText.text = marker.title
        snippetText.text = marker.snippet
        descriptionForNavigationToTheMarker.text = LocalizedStrings.AtmLocatorStrings.title()

        return view
    }
}
