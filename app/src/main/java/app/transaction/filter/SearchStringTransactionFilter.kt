/*
 * Turns free-text search into Realm query conditions on transactions. The string is split on
 * whitespace and each term is appended in turn: an amount term becomes a range on searchAmount, a
 * #-prefixed term matches a tag name, and any other term is matched case-insensitively against
 * text fields and tag names. Terms are chained with no or() between them, so Realm ANDs them
 * together.
 */
package app.transaction.filter

import app.data.model.SettingKey
import app.data.model.Transaction2
import app.format.token.AmountToken
import app.model.NotificationLevel
import app.util.createReader
import app.util.settingRepository
import app.util.withoutHashPrefix
import io.realm.Case
import io.realm.RealmQuery

data class SearchStringTransactionFilter(val searchString: String = "") : TransactionFilter() {

    /**
     * Calls the data-class copy with the same value, giving an equal new instance.
     */
    override fun copy(): TransactionFilter = copy(searchString = searchString)

    override fun applyTo(query: RealmQuery<Transaction2>): RealmQuery<Transaction2> {
        if (searchString.isNotEmpty()) {
            // dropLastWhile removes only trailing empty strings, so "coffee  #food " gives
            // [coffee, #food].
            val searchTerms = searchString.split(Regex("\\s+")).dropLastWhile { it.isEmpty() }.toTypedArray()

            searchTerms.forEach { term ->
                val signedAmount = AmountToken.parse(term)
                if (signedAmount != null) {
                    addSignedAmount(query, signedAmount)
                } else if (term.startsWith("#")) {
                    query.addTagMatch(term.withoutHashPrefix())
                } else {
                    // The group ORs the three text fields, the tags name and the internal or
                    // automatic tag names, so a term matches if any one of them does.
                    query.apply {
                        beginGroup()
                            .contains("transferReason", term, Case.INSENSITIVE)
                            .or()
                            .contains("searchString", term, Case.INSENSITIVE)
                            .or()
                            .contains("note", term, Case.INSENSITIVE)
                            .or()

                            .addTagMatch(term)

                            .addTagNameCondition(term, query.realm.createReader().settingRepository().findOrDefault(SettingKey.AutomaticTaggingEnabled).isEnabledFlag)
                            .endGroup()
                    }

                }
            }
        }
        return query
    }

    /**
     * Adds OR internalTags.name equal to the term. When automatic tagging is on, it also adds OR a
     * group requiring an automaticTags name equal to the term, an automaticTags typeRaw of
     * CATEGORY, and null internalTags.
     */
    private fun RealmQuery<Transaction2>.addTagNameCondition(term: String, isAutomaticTaggingSettingEnabled: Boolean): RealmQuery<Transaction2> {
        return or().beginGroup()
            .equalTo("internalTags.name", term, Case.INSENSITIVE)
            .endGroup()
            .let {
                if (isAutomaticTaggingSettingEnabled) {
                    it.or().beginGroup()
                        .equalTo("automaticTags.name", term, Case.INSENSITIVE)
                        .equalTo("automaticTags.typeRaw", NotificationLevel.CATEGORY.value)
                        .isNull("internalTags")
                        .endGroup()
                } else {
                    it
                }
            }
    }

    private fun RealmQuery<Transaction2>.addTagMatch(term: String): RealmQuery<Transaction2> {
        return beginGroup()
            .equalTo("tags.name", term, Case.INSENSITIVE)
            .endGroup()
    }

    private fun addSignedAmount(query: RealmQuery<Transaction2>, signedAmount: AmountToken) {
        // Any other sign tries both signs, so 12 matches a searchAmount of 12 or -12.
        when (signedAmount.getSign()) {
            AmountToken.Sign.POSITIVE -> addAmountRange(query, signedAmount, true)
            AmountToken.Sign.NEGATIVE -> addAmountRange(query, signedAmount, false)
            else -> addWithAnySign(query, signedAmount)
        }
    }

    private fun addWithAnySign(query: RealmQuery<Transaction2>, signedAmount: AmountToken) {
        query.beginGroup()
        addAmountRange(query, signedAmount, true)
        query.or()
        addAmountRange(query, signedAmount, false)
        query.endGroup()
    }

    private fun addAmountRange(query: RealmQuery<Transaction2>, signedAmount: AmountToken, positive: Boolean) {
        // For amount 12 with positive false: signedValue is -12.0, lower is -12.0000000001 and
        // upper is -11.9999999999.
        val signedValue = if (positive) signedAmount.getAmount().toDouble() else -signedAmount.getAmount().toDouble()
        // small tolerance for floating-point comparison
        val upper = signedValue + 1e-10
        val lower = signedValue - 1e-10

        // GREATER_THAN uses upper and LESS_THAN uses lower, so a value equal to signedValue is
        // left out, while the inclusive relations keep it. Any other relation matches signedValue
        // within the tolerance.
        when (signedAmount.getRelation()) {
            AmountToken.Relation.GREATER_THAN_OR_EQUAL_TO -> query.greaterThanOrEqualTo("searchAmount", lower)
            AmountToken.Relation.GREATER_THAN -> query.greaterThan("searchAmount", upper)
            AmountToken.Relation.LESS_THAN_OR_EQUAL_TO -> query.lessThanOrEqualTo("searchAmount", upper)
            AmountToken.Relation.LESS_THAN -> query.lessThan("searchAmount", lower)
            else -> query.between("searchAmount", lower, upper)
        }
    }
}
