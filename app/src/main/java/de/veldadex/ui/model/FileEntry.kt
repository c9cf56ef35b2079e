/*
 * Mutable pairing of a file with a date and a marked flag.
 */
package de.veldadex.ui.model

import java.io.File
import java.util.Date

class FileEntry(var file: File, var date: Date, var isMarked: Boolean)
