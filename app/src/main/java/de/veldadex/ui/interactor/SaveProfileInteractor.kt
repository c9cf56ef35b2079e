/*
 * Saves the user's profile on the given scheduler. It loads the photo bytes, writes name, last
 * name, photo and visibility to the repository, then emits one new InstanceFactory to the caller
 * and another to savedProfileSubject. An IOException fails the Single, while other exceptions are
 * not caught here.
 */
package de.veldadex.ui.interactor

import app.profile.ProfileRepository
import app.model.UserProfile
import de.veldadex.util.ByteLoader
import de.veldadex.util.queue.InstanceFactory
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import io.reactivex.functions.Function
import io.reactivex.processors.PublishProcessor
import java.io.IOException

class SaveProfileInteractor(
        private val scheduler: Scheduler,
        private val profileInfoRepository: ProfileRepository,
        private val profilePhotoFactory: ByteLoader
) {

    private val savedProfileSubject = PublishProcessor.create<InstanceFactory>()

    fun saveProfile(name: String, lastName: String, photoPath: String?, visible: Boolean): Single<InstanceFactory> {
        return Single.create(SingleOnSubscribe<Any> {
            try {
                //load photo data
                val photoData = profilePhotoFactory.loadBytes(photoPath ?: "")

                profileInfoRepository.updateProfile(UserProfile(name, lastName, photoData, visible))

                // Two separate instances are created, one for the subscriber and one for the
                // processor.
                it.onSuccess(InstanceFactory.DEFAULT.create())
                savedProfileSubject.onNext(InstanceFactory.DEFAULT.create())
            } catch (exception: IOException) {
                it.onError(exception)
            }
        })
                .subscribeOn(scheduler)
                .map(ObjectToEventMapper)
    }

    object ObjectToEventMapper : Function<Any, InstanceFactory> {

        /**
         * The Single is built over Any, so this cast restores the InstanceFactory type, and the
         * emitted value is always one.
         */
        override fun apply(m: Any) = m as InstanceFactory
    }
}
