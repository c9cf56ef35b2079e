/*
 * Something that exposes a read-only code string and a read-only name string.
 */
package app.data.model

interface Named {
    val code: String
    val name: String
}
