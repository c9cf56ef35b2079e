package app.data.model

/**
 * The three setters accept null, so implementers must handle a missing value.
 */
interface ValueHolder {
  var value: Money?
  var moneyReference: Money?
  var moneyAmount: Money?

  var firstReference: TimedValueRecord?
  var secondReference: TimedValueRecord?

  var primaryValue: RatioRecord?

  fun setName(name: String?)

  fun setNote(note: String?)

  fun setTitle(title: String?)
}
