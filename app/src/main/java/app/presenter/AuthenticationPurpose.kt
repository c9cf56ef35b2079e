/*
 * Two authentication purposes, unlock or verify, as a Serializable enum.
 */
package app.presenter

import java.io.Serializable

enum class AuthenticationPurpose : Serializable {
    AUTHENTICATE_TO_UNLOCK,
    AUTHENTICATE_TO_VERIFY
}
