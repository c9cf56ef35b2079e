/*
 * Builds a ranked list of categories. The repository results are snapshotted and ranked on an io
 * thread by number of subcategories, keeping at most limit entries as an id-to-rank map. The
 * entities are then loaded again by id through uiRealm on the main thread and put back in rank
 * order.
 */
package de.veldadex.ui.interactor

import app.backup.RealmWriter as RealmInstance
import app.data.model.Category3 as CategoryEntity
import app.util.categoryRepository
import app.util.enumerated
import app.rx.filterLoaded
import app.util.subcategories
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CategoryListInteractor : BaseInteractor() {

    fun loadCategories(uiRealm: RealmInstance, limit: Int = 5): Flowable<List<CategoryEntity>> {
        return categoryRepository(uiRealm)
            .findAll(true)
            .filterLoaded()
            .map { it.createSnapshot() }
            .subscribeOn(Schedulers.io())
            .map {
                // Sorts by subcategory count, largest first, counting null as 0. For example,
                // counts 3, null, 7 with limit 2 keep 7 then 3.
                val sortedList = it.sortedByDescending { category -> category.subcategories?.size ?: 0 }.take(limit)
                // maps each category id to its position in the sorted list
                return@map sortedList.enumerated().map { (index, category) -> category.identifier to index }.toMap()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .map { idMap->
                val categoryList = categoryRepository(uiRealm).findByIds(idMap.keys)
                // This is sorted by the rank stored in idMap, so the order findByIds returns in is
                // not relied on.
                categoryList.sortedBy {idMap[it.identifier]}
            }
    }
}
