/*
 * Lets Realm results through only once their asynchronous query has finished loading.
 */
package de.veldadex.ui.interactor

import app.data.model.BankAccountRecord as BudgetRecord
import io.reactivex.functions.Predicate
import io.realm.RealmResults

object LoadedBudgetsFilter : Predicate<RealmResults<BudgetRecord>> {
  override fun test(t: RealmResults<BudgetRecord>): Boolean =
      t.isLoaded
}
