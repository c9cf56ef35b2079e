package app.data.model

/**
 * A stored model that names its Realm class. It takes coordinates and a timestamp through the
 * update functions of ModelProxy; its text is its id.
 */
interface Model<T> : ModelProxy {
    val modelClass: Class<T>
}
