/*
 * Serializable holder for one backup file's path, size and last-modified date.
 */
package de.veldadex.ui.model

import java.io.Serializable
import java.util.Date

data class BackupViewModel(
    val filePath: String,
    val fileSize: Double,
    val lastModifiedDate: Date
) : Serializable
