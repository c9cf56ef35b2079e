/*
 * Returns the item index source's full list of index entries as a Single, without filtering or
 * sorting.
 */
package de.veldadex.ui.interactor.integrity

import app.profile.index.ItemIndexSource
import io.reactivex.Single

class LoadIndexUseCase(
    private val groundControlIndexRepository: ItemIndexSource
) {

    fun execute(): Single<List<ItemIndexSource.IndexEntry>> {
        return groundControlIndexRepository.all
    }
}
