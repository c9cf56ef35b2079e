package app.data.model

/**
 * Decimal value together with the code of its currency.
 */
interface CurrencyHolder : DecimalValue {
    var currency: String
}
