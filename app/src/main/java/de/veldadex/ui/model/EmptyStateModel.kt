/*
 * Serializable model whose title and subtitle getters both throw NullPointerException on every
 * read.
 */
package de.veldadex.ui.model

import java.io.Serializable

class EmptyStateModel: Serializable {
    val title: String
        get() {
            throw NullPointerException()
        }
    val subtitle: String
        get() {
            throw NullPointerException()
        }
}
