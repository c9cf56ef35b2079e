/*
 * Function object that sends the first name, last name, profile image and visibility from a
 * UserProfile to ManagementAPI.updateProfile and returns that call's result unchanged.
 */
package app.profile

import app.model.UserProfile
import de.veldadex.kernel.licensing.ManagementAPI
import de.veldadex.kernel.licensing.ManagementAPIResult

internal class UpdateProfileAction(
    private val profileInfoUpdate: UserProfile
) : (ManagementAPI) -> ManagementAPIResult {
    override fun invoke(managementAPI: ManagementAPI): ManagementAPIResult {
        return managementAPI.updateProfile(
            profileInfoUpdate.firstName,
            profileInfoUpdate.lastName,
            profileInfoUpdate.profileImage,
            profileInfoUpdate.visible
        )
    }
}
