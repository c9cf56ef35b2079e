package de.veldadex.ui.model

/**
 * Only EMAIL changes the keyboard. PASSWORD and PLAIN_TEXT both map to plain text.
 */
enum class InputType {
    /**
     * Input type for an e-mail address
     */
    EMAIL,

    /**
     * Input type for a password
     */
    PASSWORD,

    /**
     * Input type for plain text
     */
    PLAIN_TEXT
}
