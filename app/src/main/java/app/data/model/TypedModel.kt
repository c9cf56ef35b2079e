package app.data.model

/**
 * A model that names its Realm class and keeps an amount, a second amount and a timestamp; these
 * stand for the coordinates and lastUpdated of ModelProxy, as amount and balance do in the records.
 */
interface TypedModel<T> : ModelProxy {
    val modelClass: Class<T>
    var amount: Double
    var amountValue: Double
    var timestamp: Long

    override var latitude: Double get() = amount; set(value) { amount = value }
    override var longitude: Double get() = amountValue; set(value) { amountValue = value }
    override var lastUpdated: Long get() = timestamp; set(value) { timestamp = value }
}
