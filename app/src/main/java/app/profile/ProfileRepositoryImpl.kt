/*
 * Serves the user's contact profile as a Flowable that reloads customer info from the management
 * API each time an update event is emitted. get() flatMaps each event into a load that runs
 * FetchCustomerInfoAction through the operation runner. The load saves any picture bytes to a file
 * and maps the result to a Contact. updateProfile runs UpdateProfileAction and then emits an
 * event, so current subscribers receive a reloaded profile.
 */
package app.profile

import app.client.AppPreferences
import app.di.core.ManagementApiException
import app.di.core.ManagementApiOperationRunner
import app.model.Contact
import app.model.UserProfile
import de.veldadex.kernel.licensing.CustomerInfo
import de.veldadex.kernel.log.DebugLog
import de.veldadex.util.queue.InstanceFactory
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe
import io.reactivex.processors.BehaviorProcessor
import org.apache.commons.io.FileUtils
import java.io.File
import java.io.IOException

class ProfileRepositoryImpl(
    private val managementApiOperationRunner: ManagementApiOperationRunner,
    private val clientDAO: AppPreferences
) : ProfileRepository {

    /**
     * Seeded with one event, so subscribing to get() starts a load at once; BehaviorProcessor
     * replays the latest event to each new subscriber.
     */
    private val updates = BehaviorProcessor.createDefault(InstanceFactory.event())

    override fun updateProfile(profileInfoUpdate: UserProfile) {
        try {
            managementApiOperationRunner.runOperation(
                UpdateProfileAction(profileInfoUpdate)
            )
        } catch (e: ManagementApiException) {
            DebugLog.logException(e)
        }
        // Emitted even when the update failed and was only logged, so subscribers still reload.
        updates.onNext(InstanceFactory.event())
    }

    override fun get(): Flowable<Contact> {
        // Each event starts a new load; flatMap does not cancel loads that are still running.
        return updates.flatMap {
            try {
                loadProfileInfo()
            } catch (e: IOException) {
                throw IllegalStateException(e.toString())
            }
        }
    }

    private fun loadCustomerInfo(): Flowable<CustomerInfo> {
        return Flowable.create(
            FlowableOnSubscribe<CustomerInfo> { subscriber ->
                if (managementApiOperationRunner.hasUpdates()) {
                    try {
                        managementApiOperationRunner.runOperation(FetchCustomerInfoAction(subscriber))
                    } catch (e: ManagementApiException) {
                        managementApiOperationRunner.handleException(e)
                        DebugLog.logException(e)
                        // The error ends the stream returned by get(), since flatMap passes it on;
                        // the emitter ignores the onComplete that follows.
                        subscriber.onError(e)
                    }
                }
                subscriber.onComplete()
            },
            BackpressureStrategy.LATEST
        )
    }

    private fun loadProfileInfo(): Flowable<Contact> {
        return loadCustomerInfo().map { customerInfo ->
            try {
                // A failed picture write falls back to an empty Contact rather than an error.
                val picturePath: File? = savePicture(customerInfo)
                Contact(
                    customerInfo.firstname,
                    customerInfo.lastname,
                    customerInfo.email,
                    picturePath?.let { FILE_URI_PREFIX + it.path },
                    customerInfo.newsletter
                )
            } catch (e: IOException) {
                DebugLog.logException(e)
                Contact()
            }
        }
    }

    @Throws(IOException::class)
    private fun savePicture(info: CustomerInfo): File? {
        val profilePicture = info.picture
        var pictureFile: File? = null
        // An empty byte array writes nothing and returns null; otherwise picture.png is
        // overwritten on every load.
        if (profilePicture.size != 0) {
            pictureFile = File(clientDAO.getProfilePath(), PICTURE_FILE_NAME)
            FileUtils.writeByteArrayToFile(pictureFile, info.picture)
        }
        return pictureFile
    }

    companion object {
        private const val PICTURE_FILE_NAME = "picture.png"

        private const val FILE_URI_PREFIX = "file:"
    }
}
