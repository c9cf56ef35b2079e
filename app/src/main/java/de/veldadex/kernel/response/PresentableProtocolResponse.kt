/*
 * Carries one message string, fixed at construction and never changed.
 */
package de.veldadex.kernel.response

class PresentableProtocolResponse(val message: String)
