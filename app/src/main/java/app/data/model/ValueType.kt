/*
 * Kinds of setting value, stored as rawValue in Setting2's typeRaw.
 */
package app.data.model

enum class ValueType(val rawValue : Long)  {
    BOOL(0),
    DOUBLE(1),
    STRING(2),
}
