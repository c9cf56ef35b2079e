/*
 * Gives DiffUtil two lists of BankAccountRecord: items count as the same when the records are
 * equal, and their contents count as the same when their identifiers match.
 */
package de.veldadex.ui.widget.suggestedcontracts

import androidx.recyclerview.widget.DiffUtil
import app.data.model.BankAccountRecord

class SuggestedContractsDiffCallback(
    private val old: List<BankAccountRecord>,
    private val new: List<BankAccountRecord>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = old.size

    override fun getNewListSize(): Int = new.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        old[oldItemPosition] == new[newItemPosition]

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        old[oldItemPosition].identifier == new[newItemPosition].identifier

}
