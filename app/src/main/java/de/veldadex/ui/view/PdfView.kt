/*
 * Shows a PDF from a file or from raw bytes and reports download and load completion.
 */
package de.veldadex.ui.view

import java.io.File

interface PdfView : VisibleView {
    interface PdfListener {
        fun onDownloadFinished()
        fun onPdfLoaded()
    }

    fun setListener(listener: PdfListener)
    fun setPdf(file: File)
    fun setPdf(fileContent: ByteArray)
}
