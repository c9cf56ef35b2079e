package app.data.model

/**
 * The values of a share that the fetch writes: the name, the ISIN as note and the market as title,
 * and the nested value records.
 */
interface ValueHolder {
  var value: Money?
  var originalValue: Money?
  var profit: Money?

  var priceDate: TimedValueRecord?
  var buyingDate: TimedValueRecord?

  var percentProfit: RatioRecord?

  var name: String

  var note: String

  var title: String
}
