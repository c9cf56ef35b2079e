/*
 * Builds the index entries for ground-control items. Each item fetched from the banking API
 * becomes an entry titled with its name and valued with its hash, and duplicates are removed. Up
 * to two info entries taken from the ground-control settings are put in front. Nothing loads until
 * the returned Single is subscribed.
 */
package app.profile.index

import com.norvonor.veldadex.android.R
import de.veldadex.kernel.BankingAPI
import de.veldadex.kernel.groundcontrol.ItemInfo
import io.reactivex.Single

class ItemIndexRepositoryImpl internal constructor(private val bankingAPI: BankingAPI) :
    ItemIndexSource {

    override fun getAll(): Single<List<ItemIndexSource.IndexEntry>> =
        loadGroundControlItems()
            .map(::toIndexEntries)
            .map(::addInfoEntries)

    /**
     * fromCallable defers the call until subscription and turns a thrown exception into the
     * Single's error.
     */
    private fun loadGroundControlItems(): Single<ArrayList<ItemInfo>> =
        Single.fromCallable { bankingAPI.indexGroundControl() }

    private fun toIndexEntries(items: List<ItemInfo>): List<ItemIndexSource.IndexEntry> =
        items.map { toIndexEntry(it) }

    private fun addInfoEntries(entries: List<ItemIndexSource.IndexEntry>): List<ItemIndexSource.IndexEntry> {
        val groundControl = bankingAPI.groundControl
        // distinct keeps the first of equal entries. The mandant entry is inserted at index 0
        // after the URL entry, so the order is mandant, URL, then items.
        return entries.distinct().toMutableList().apply {
            var cutMiddleUrl = groundControl.userRootUrl
            if ("" != cutMiddleUrl) {
                // Drop a trailing slash so the last path segment is taken below
                if (cutMiddleUrl.endsWith("/")) {
                    cutMiddleUrl = cutMiddleUrl.substring(0, cutMiddleUrl.length - 1)
                }
                add(
                    0, ItemIndexSource.IndexEntry.builder()
                        .setTitleRes(R.string.about_versioninfo_url_title)
                        .setValue(cutMiddleUrl.substring(cutMiddleUrl.lastIndexOf('/') + 1))
                        .build()
                )
            }

            // An empty mandant or user root URL adds no entry.
            val mandantShortName = groundControl.mandant
            if ("" != mandantShortName) {
                add(
                    0, ItemIndexSource.IndexEntry.builder()
                        .setTitleRes(R.string.about_versioninfo_mandant_title)
                        .setValue(mandantShortName)
                        .build()
                )
            }
        }
    }

    private fun toIndexEntry(item: ItemInfo): ItemIndexSource.IndexEntry = ItemIndexSource.IndexEntry
        .builder()
        .setTitle(item.name)
        .setValue(item.hashValue)
        .build()
}
