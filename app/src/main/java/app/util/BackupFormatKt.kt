package app.util

import de.veldadex.ui.model.BackupViewModel
import de.veldadex.util.LocalizedStrings

/**
 * Formats the last modified date of a backup, followed by a space and, for a pre-version backup that
 * is not archived, a badge built from the version in the file name.
 *
 * The result is formatted as:
 * <lastModifiedDate><space><badge>
 */
fun BackupViewModel.formatBackupFileDate(isArchived: Boolean): String {
    // A backup without a modified date gives an empty string.
    val date = lastModifiedDate ?: return ""

    var badge = ""
    if (filePath.contains("_Pre_") && !isArchived) {
        val extension = StringBuilder().append(".").append("obk").toString()
        // Take the version between the "_Pre_" marker and the .obk extension.
        val unformatted = filePath.substringAfter("_Pre_").substringBefore(extension)
        // Hyphens become dots, so "_Pre_1-2-3.obk" gives the version "1.2.3".
        badge = LocalizedStrings.BackupsStrings.preVersionBadgeTitle(unformatted.replace("-", "."))
    }

    // The space is always appended, even when the badge is empty.
    return date.backupFormat.format(date) + " " + badge
}

