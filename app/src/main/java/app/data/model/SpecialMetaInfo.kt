package app.data.model

/**
 * Names the Realm class of a model, for queries made from an instance.
 */
interface SpecialMetaInfo<T> {
    fun getModelClass(): Class<T>
}
