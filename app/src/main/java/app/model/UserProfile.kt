/*
 * Plain holder for a user's names, profile image bytes and a visibility flag.
 */
package app.model

class UserProfile(val firstName: String, val lastName: String, val profileImage: ByteArray, val visible: Boolean)
