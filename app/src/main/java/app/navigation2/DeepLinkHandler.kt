/*
 * Classifies an incoming deep link by which known prefix the URL contains and trims that prefix
 * from the three document link types. It then enqueues type and string together on a persistent
 * queue, and consumers read it through dataFlow. Classification and trimming test the same
 * prefixes in the same order, so a new link kind needs a branch in both places.
 */
package app.navigation2

import de.veldadex.util.queue.PersistentQueue
import io.reactivex.Flowable
import java.io.Serializable

class DeepLinkHandler(private val deepLinkDataQueue: PersistentQueue<DeepLinkData>) {

    enum class DeepLinkType {
        SEND_PAYMENT_FROM_CUSTOM_URL,
        DOCUTAIN_WANTS_TO_CONNECT_ITS_DOCUMENT,
        DOCUTAIN_SENDS_COMPLETION_TO_VELDADEX,
        DOCUTAIN_DOCUMENTS,
        DEFAULT
    }

    fun handleDeepLink(dataString: String) {
        dispatch(dataString)
    }

    private fun dispatch(url: String) {
        val deepLinkType: DeepLinkType
        // Uses contains rather than startsWith, so a prefix anywhere in the URL matches. The first
        // matching branch wins.
        when {
            url.contains("outbankpay://singlepaymentsepa?") -> deepLinkType = DeepLinkType.SEND_PAYMENT_FROM_CUSTOM_URL
            url.contains("outbankapp://connect_document?docutain_accesskey=") -> deepLinkType = DeepLinkType.DOCUTAIN_WANTS_TO_CONNECT_ITS_DOCUMENT
            url.contains("outbankapp://connect_document?object_id=") -> deepLinkType = DeepLinkType.DOCUTAIN_SENDS_COMPLETION_TO_VELDADEX
            url.contains("outbankapp://documents?docutain_accesskey=") -> deepLinkType = DeepLinkType.DOCUTAIN_DOCUMENTS
            else -> deepLinkType = DeepLinkType.DEFAULT
        }

        // Strip the known prefix from the url; payment links are kept whole.
        var deepLinkString: String
        deepLinkString = if (url.contains("outbankpay://singlepaymentsepa?")) {
            url
        } else if (url.contains("outbankapp://connect_document?docutain_accesskey=")) {
            // Example: the prefix followed by K1 leaves K1 plus anything after it. replace removes
            // every occurrence, not just the leading one.
            url.replace("outbankapp://connect_document?docutain_accesskey=", "")
        } else if (url.contains("outbankapp://connect_document?object_id=")) {
            url.replace("outbankapp://connect_document?object_id=", "")
        } else if (url.contains("outbankapp://documents?docutain_accesskey=")) {
            url.replace("outbankapp://documents?docutain_accesskey=", "")
        } else {
            // Unrecognised links are still queued whole with type DEFAULT.
            url
        }
        deepLinkDataQueue.enqueue(DeepLinkData(deepLinkType, deepLinkString))
    }

    /**
     * Deep links queued for processing.
     */
    val dataFlow: Flowable<DeepLinkData>
        get() = deepLinkDataQueue.updates

    /**
     * Defaults and Serializable let the queue persist and rebuild entries.
     */
    data class DeepLinkData(var deepLinkDataType: DeepLinkType = DeepLinkType.DEFAULT, var deepLinkDataString: String = "") : Serializable
}
