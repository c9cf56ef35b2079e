/*
 * Contract for streaming the contact profile and submitting profile updates.
 */
package app.profile

import app.model.Contact
import app.model.UserProfile
import io.reactivex.Flowable

interface ProfileRepository {
    fun get(): Flowable<Contact>
    fun updateProfile(profileInfoUpdate: UserProfile)
}
