/*
 * Tag is a Realm-stored, identifiable record with an optional count, note, title and colour, and
 * an integer priority.
 */
package app.data.model

import app.model.Identifiable
import io.realm.RealmObject

open class Tag(
    id: String = "",
    count: Long? = null,
    note: String? = null,
    title: String? = null,
    color: String? = null,
    priority: Int = 0,
) : RealmObject(), Identifiable {
  override var id: String = id
  /**
   * The nullable fields default to null and priority defaults to zero when they are not given.
   */
  private var count: Long? = count
  private var note: String? = note
  private var title: String? = title
  private var color: String? = color
  private var priority: Int = priority
}
