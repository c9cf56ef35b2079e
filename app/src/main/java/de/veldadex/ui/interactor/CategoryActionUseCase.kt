/*
 * Declares the contract for running a category action: a request goes in, and a Flowable of
 * InstanceFactory comes out. The enum lists the supported action kinds.
 */
package de.veldadex.ui.interactor

import de.veldadex.util.queue.InstanceFactory
import io.reactivex.Flowable
import java.io.Serializable

interface CategoryActionUseCase {
    fun execute(request: CategoryActionRequest): Flowable<InstanceFactory>

    enum class CategoryAction : Serializable {
        RENAME_CATEGORY, DELETE_CATEGORY, CREATE_SUBCATEGORY, UPDATE_RULES_AND_CATEGORIZE_TRANSACTIONS, CATEGORY_IS_INCLUDED_IN_REPORTS
    }

    interface CategoryActionRequest : Serializable {
        // The response an earlier step left for this request, if any.
        val postponeStatusData: CategoryActionResponse?
    }

    /**
     * Must be Serializable because a serialized request carries one of these in
     * postponeStatusData.
     */
    interface CategoryActionResponse : Serializable
}
