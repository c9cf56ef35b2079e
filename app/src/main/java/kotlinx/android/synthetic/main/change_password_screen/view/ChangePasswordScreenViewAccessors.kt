// Accessors the kotlinx.android.synthetic plugin would generate for layout change_password_screen (plugin can't run from Maven).
package kotlinx.android.synthetic.main.change_password_screen.view

import android.view.View
import com.norvonor.veldadex.android.R
import de.veldadex.ui.view.ChangeMasterPasswordView

val View.change_master_password_view: ChangeMasterPasswordView get() = findViewById(R.id.change_master_password_view)
