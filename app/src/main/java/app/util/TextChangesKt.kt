package app.util

import android.widget.TextView
import app.data.model.Category2
import io.realm.OrderedRealmCollection
import io.realm.RealmResults

/**
 * The text after each edit, under the name the views call it by (as onTextChanged).
 */
fun TextView.observeTextChanges(onTextChanged: (String) -> Unit) = this.onTextChanged(onTextChanged)

@JvmName("observeTextChangesOf") fun observeTextChanges(view: TextView, onTextChanged: (String) -> Unit) = view.onTextChanged(onTextChanged)

/**
 * The tags the user made (MANUAL), under the name the budget code calls them by (as userCreated).
 */
fun OrderedRealmCollection<Category2>.manualTags(): RealmResults<Category2> = userCreated()
