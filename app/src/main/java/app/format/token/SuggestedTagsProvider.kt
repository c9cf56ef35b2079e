/*
 * Reads the suggested tags string array from resources into a list.
 */
package app.format.token

import android.content.res.Resources
import com.norvonor.veldadex.android.R

class SuggestedTagsProvider(private val resources: Resources) {

    fun getSuggestedTags(): List<String> {
        val suggestedTagsArray = resources.obtainTypedArray(R.array.suggested_tags_array)
        val suggestedTags = mutableListOf<String>()
        for (i in 0 until suggestedTagsArray.length()) {
            // Every item must resolve to a string; otherwise the !! throws.
            suggestedTags.add(suggestedTagsArray.getString(i)!!)
        }
        // Recycling happens only after all items are copied out, because the TypedArray must not
        // be read after recycle.
        suggestedTagsArray.recycle()

        return suggestedTags
    }
}
