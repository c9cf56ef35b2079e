/*
 * Contract for an identified object whose text can be set; the empty companion lets extensions
 * hang off it.
 */
package app.model

interface TextHolder {
  val identifier: String
  fun setText(text: String)

  companion object
}
