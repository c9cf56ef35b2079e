package app.util

import app.data.model.ModelProxy
import io.realm.RealmObject
import io.realm.RealmResults

/*
 * The change listeners under the names and in the forms that the presenters call them: the update
 * gets the changed list or object as its argument, and each can be called on the list or object or
 * with it as the first argument. The work is done by onChange, onChangeOptional and dispose.
 */

fun <T : RealmObject> RealmResults<T>.onListChange(vararg additionalListens: Class<*>,
                                                   onUpdate: (RealmResults<T>) -> Unit
): RealmResults<T> = onChange(*additionalListens) { onUpdate(this) }

fun <T : RealmObject> onListChange(results: RealmResults<T>, onUpdate: (RealmResults<T>) -> Unit): RealmResults<T> =
    results.onListChange(onUpdate = onUpdate)

fun <T> T.onObjectChange(vararg additionalListens: Class<*>, onUpdate: (T) -> Unit): T where T : RealmObject,
                                                                                          T : ModelProxy =
    onChange(*additionalListens) { onUpdate(this) }

fun <T> onObjectChange(model: T, onUpdate: (T) -> Unit): T where T : RealmObject, T : ModelProxy =
    model.onObjectChange(onUpdate = onUpdate)

fun <T> T.onObjectChangeOptional(onUpdate: (T?) -> Unit): T where T : RealmObject, T : ModelProxy =
    onChangeOptional(onUpdate)

@JvmName("onObjectChangeOptionalOf")
fun <T> onObjectChangeOptional(model: T, onUpdate: (T?) -> Unit): T where T : RealmObject, T : ModelProxy =
    model.onChangeOptional(onUpdate)

fun <T : RealmObject> T.disposeObject() = dispose()

@JvmName("disposeObjectOf")
fun disposeObject(model: RealmObject) = model.dispose()

fun <T : RealmObject> RealmResults<T>.disposeList() = dispose()
