// Accessors the kotlinx.android.synthetic plugin would generate for layout edit_category_details_screen (plugin can't run from Maven).
package kotlinx.android.synthetic.main.edit_category_details_screen

import androidx.fragment.app.Fragment
import com.norvonor.veldadex.android.R
import de.veldadex.ui.view.EditCategoryDetailsView

val Fragment.edit_category_details_view: EditCategoryDetailsView get() = requireView().findViewById(R.id.edit_category_details_view)
