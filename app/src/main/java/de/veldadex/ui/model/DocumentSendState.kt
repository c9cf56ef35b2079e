/*
 * A serializable two-value flag: the document still needs sending, or further sending is skipped.
 */
package de.veldadex.ui.model

import java.io.Serializable

enum class DocumentSendState : Serializable {
    IgnoreFurtherSending, NeedsToBeSent
}
