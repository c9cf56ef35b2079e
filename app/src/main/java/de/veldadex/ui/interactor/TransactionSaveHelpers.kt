package de.veldadex.ui.interactor

import app.account.offline.AccountQueries
import app.banking.mapping.RawValueMappings
import de.veldadex.kernel.banking.TransactionFieldValueType
import app.account.offline.TransactionScope
import app.data.model.Account2
import app.data.model.Measurement
import app.data.model.ModelProxy
import app.data.model.Transaction2
import io.realm.RealmObject
import io.realm.RealmResults
import java.util.Date

/** Every stored account, as the transaction generator picks from them. */
fun AccountQueries.queryAll(): RealmResults<Account2> = findAll()

/** Writes the element's changes in this session. */
fun <T> TransactionScope.updateElement(element: T) where T : RealmObject, T : ModelProxy = update(element)

/** The setters the generator fills a new transaction with: booking date, value date, amount and purpose. */
fun Transaction2.setBookingDate(value: Date) { date = value }
fun Transaction2.setValueDate(value: Date) { valuta = value }
fun Transaction2.setMantissa(value: Int) { mantissa = value.toLong() }
fun Transaction2.setExponent(value: Int) { exponent = value.toLong() }
fun Transaction2.setCurrency(value: String) { currency = value }
fun Transaction2.setPurpose(value: String) { transferReason = value }
fun Transaction2.setAmount(value: Double) { doubleValue = value }

/** A transaction field: its value type (raw), its key and its string value. */
fun Measurement.setValueType(value: Long) { revision = value }
fun Measurement.setKey(value: String) { kind = value }
fun Measurement.setValue(value: String) { label = value }

/** All stored transactions, which the save interactor looks through for a matching one. */
fun app.account.offline.TransactionQuery.queryByAccountId(): RealmResults<Transaction2> = findAll()

/** The transaction's type, as TransactionType.asRawValue gives it. */
fun Transaction2.setType(value: Long) { typeRaw = value }

/** The amount kept as a double beside mantissa and exponent. */
var Transaction2.originalAmount: Double
    get() = doubleValue
    set(value) { doubleValue = value }

/** A transaction field written by the save interactor: its key, a string value or a date value. */
fun Measurement.setLabelField(value: String) { kind = value }
fun Measurement.setLabelValue(value: String) {
    revision = RawValueMappings.asRawValue(TransactionFieldValueType.STRING)
    label = value
}
fun Measurement.setDateValue(value: Date) {
    revision = RawValueMappings.asRawValue(TransactionFieldValueType.DATE)
    date = value
}
