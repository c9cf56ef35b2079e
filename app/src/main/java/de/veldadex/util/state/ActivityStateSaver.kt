/*
 * Carries activity fields across a configuration change by reflection. saveState copies every
 * SaveState-annotated field of the activity's class and its superclasses into a name-keyed map
 * inside a State; restoreState takes that State from lastCustomNonConfigurationInstance and writes
 * each stored value back into the field of the same name.
 */
package de.veldadex.util.state

import androidx.appcompat.app.AppCompatActivity
import java.lang.reflect.Field

class ActivityStateSaver(private val activity: AppCompatActivity) {

    private fun applyState(state: State) {
        // Matches by name alone: every field whose name is a stored key is set, annotated or not,
        // and same-named fields in a subclass and superclass both receive one value.
        activityFields
                .filter { state.fieldValues!!.containsKey(it.name) }
                .forEach { setFieldFromState(it, state) }
    }

    /**
     * Recomputed on every access by walking the class hierarchy.
     */
    private val activityFields: List<Field>
        get() = collectFields(activity::class.java)

    fun restoreState() {
        val lastState = activity.lastCustomNonConfigurationInstance
        if (lastState is State) {
            applyState(lastState)
        }
    }

    fun saveState(): Any {
        val fieldNamesToValues = activityFields
                .filter { it.isAnnotationPresent(SaveState::class.java) }
                .fold(hashMapOf<String, Any>(), { fieldValues, field -> fieldValues.putFieldValue(field) })
        return State(fieldNamesToValues)
    }

    private fun setFieldFromState(field: Field, state: State) {
        field.isAccessible = true
        try {
            field.set(activity, state.fieldValues!![field.name])
        } catch (e: IllegalAccessException) {
            throw RuntimeException(e)
        }

        field.isAccessible = false
    }

    private fun HashMap<String, Any>.putFieldValue(field: Field): HashMap<String, Any> {
        field.isAccessible = true
        try {
            this[field.name] = field.get(activity)
        } catch (e: IllegalAccessException) {
            throw RuntimeException(e)
        }

        field.isAccessible = false
        return this
    }

    private fun collectFields(clazz: Class<*>): List<Field> {
        val fields = clazz.declaredFields.toMutableList()
        // Recursion ends at Object, whose superclass is null; subclass fields come first in the
        // list.
        val superFields = clazz.superclass?.let { collectFields(it) } ?: emptyList<Field>()
        fields.addAll(superFields)

        return fields
    }

    /**
     * Equality and hash compare only the stored map; a null map hashes to 0.
     */
    class State(val fieldValues: Map<String, Any>?) {

        override fun equals(other: Any?): Boolean {
            if (this === other)
                return true
            if (other == null || javaClass != other.javaClass)
                return false

            val state = other as State
            return fieldValues == state.fieldValues
        }

        override fun hashCode() = fieldValues?.hashCode() ?: 0

        override fun toString(): String {
            return "State{" +
                    "fieldNamesToValues=" + fieldValues +
                    '}'.toString()
        }
    }
}
