package app.data.model

/**
 * A stored amount as mantissa, exponent and currency.
 */
interface MonetaryRecord : CurrencyHolder
