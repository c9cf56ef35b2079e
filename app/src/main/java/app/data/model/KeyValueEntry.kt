package app.data.model

import app.util.extractIban
import app.util.extractName
import de.veldadex.ui.model.ListItemBankNews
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
) : RealmObject(), ModelProxy, SpecialMetaInfo<KeyValueEntry>, Named, ListItemBankNews {

    /**
     * Title and description both come from the derived name, so they always match.
     */
    override fun getTitle() = name
    override fun getSubtitle() = ""
    override fun getDescription() = name
    /**
     * The code shown for this entry is extracted from its stored data rather than kept in a field
     * of its own.
     */
    override fun getCode() = extractIban()
    override fun getIconUri() = ""
    override fun getItemKind() = ListItemBankNews.ItemKind.FAVORITE

    override fun getModelClass(): Class<KeyValueEntry> {
        return KeyValueEntry::class.java
    }

    /**
     * Computed on each read and never stored, so it always follows the current data.
     */
    override val name: String get() = extractName()
}
