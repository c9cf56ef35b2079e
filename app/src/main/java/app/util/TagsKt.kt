/*
 * Counts and filters Category2 tags by comparing typeRaw with NotificationLevel values imported as
 * TagType. getTaggedCount counts the tag's transactions; for CATEGORY tags, it also reads the
 * AutomaticTaggingEnabled setting through a reader on the tag's own realm.
 */
package app.util

import app.data.model.Category2
import app.data.model.SettingKey
import app.model.NotificationLevel as TagType
import io.realm.OrderedRealmCollection
import io.realm.RealmList
import io.realm.RealmResults

fun Category2.getTaggedCount(): Int {
    // A deleted or closed-realm object counts 0 before any of its fields is read.
    return if (!isValid) 0 else when(typeRaw) {
        TagType.CATEGORY_MUTED.value,
        TagType.INTERNAL.value -> {
            transactions?.size ?: 0
        }
        TagType.CATEGORY.value -> {
            // If the realm, the reader or the setting is null, this branch returns 0 from the
            // whole function without counting transactions.
            val reader = realm?.createReader()
            val settings = reader?.settingRepository()
            val automaticTagging = settings?.findOrDefault(SettingKey.AutomaticTaggingEnabled)
            return automaticTagging?.let { automaticTagging ->
                val mainTag = automaticTagging.isEnabledFlag
                // With automatic tagging on, entries in accountList that have no internalTags are
                // added, so 3 such entries and 5 transactions give 8; with it off, the result is
                // 5.
                val filtertedCount = if (mainTag) accountList?.where()?.apply {
                    isNull("internalTags")
                }?.count()?.toInt() else 0

                (filtertedCount ?: 0) + (transactions?.size ?: 0)
            } ?: 0
        }
        else -> {
            // Any other type counts the transactions it tags.
            transactions?.size ?: 0
        }
    }
}

fun RealmList<Category2>.unmutedCategories(): RealmResults<Category2> =
    where().equalTo("typeRaw", TagType.CATEGORY.value).findAll()

fun OrderedRealmCollection<Category2>.userCreated(): RealmResults<Category2> =
    where().equalTo("typeRaw", TagType.MANUAL.value).findAll()

/**
 * Most-used tags come first, ordered by transaction count, and a null list counts as 0.
 */
fun List<Category2>.sortedByManualUsage() =
    sortedByDescending { it.transactions?.size ?: 0 }
