/*
 * Lists the three formats an export can be written in: PDF, CSV and JSON.
 */
package de.veldadex.ui.model

enum class ExportFormat {
    PDF,
    CSV,
    JSON
}
