package app.data.model

/**
 * A model that names its Realm class and keeps an amount, a quantity and a timestamp; these stand
 * for the coordinates and lastUpdated of ModelProxy.
 */
interface RealmModel<T> : ModelProxy {
    val modelClass: Class<T>
    var quantity: Double
    var amount: Double
    var timestamp: Long

    override var latitude: Double get() = amount; set(value) { amount = value }
    override var longitude: Double get() = quantity; set(value) { quantity = value }
    override var lastUpdated: Long get() = timestamp; set(value) { timestamp = value }
}
