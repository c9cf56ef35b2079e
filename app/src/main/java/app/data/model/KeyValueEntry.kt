/*
 * Realm record holding a string key and value, which also serves as a favorite entry in bank news
 * lists. Its title and description both come from favoriteName, and its code comes from
 * favoriteIban. Subtitle and icon are always empty, and the identifier is the record id.
 */
package app.data.model

import app.util.favoriteIban
import app.util.favoriteName
import de.veldadex.ui.model.BankNewsItem
import de.veldadex.util.DefaultValues
import io.realm.RealmObject

/**
 * A general purpose persistable key /value pair
 */
open class KeyValueEntry(

    override var id: String = "",
    override var latitude: Double = DefaultValues.defaultAmount,
    override var longitude: Double = DefaultValues.defaultAmount,
    var obstID: String = "",
    override var lastUpdated: Long = 0,

    var key: String = "",

    var value: String = "",
) : RealmObject(), ModelProxy, SpecialMetaInfo<KeyValueEntry>, Named, BankNewsItem {

    override val title get() = name
    override val subtitle get() = ""
    override val description get() = name
    override val code get() = favoriteIban
    override val iconUri get() = ""
    override val itemKind get() = BankNewsItem.ItemKind.FAVORITE
    override val identifier get() = id

    override fun getModelClass(): Class<KeyValueEntry> {
        return KeyValueEntry::class.java
    }

    /**
     * Named's name is the same favoriteName that title and description show, so all three always
     * agree.
     */
    override val name: String get() = favoriteName
}
