/*
 * Contract for a Named entry with a title, texts, an optional icon, an identifier and one of three
 * item kinds.
 */
package de.veldadex.ui.model

import app.data.model.Named

interface BankNewsItem: Named {
    val description: String
    val itemKind: ItemKind
    override val code: String
    val title: String
    val iconUri: String?
    val identifier: String
    val subtitle: String?

    enum class  ItemKind { FAVORITE, ACCOUNT, TRANSACTION }
}
