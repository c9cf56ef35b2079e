/*
 * Displays a PDF, from bytes or from a file, in the PDFView of its inflated layout. Both setPdf
 * overloads set up the same vertical viewer, which snaps and flings between pages and starts at
 * the first page. Its page-change callback writes the current page into the hosting activity's
 * action bar, and each overload then calls the listener's onPdfLoaded. setListener has to run
 * before either setPdf call, and show and hide switch between VISIBLE and GONE.
 */
package de.veldadex.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener
import com.github.barteksc.pdfviewer.util.FitPolicy
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import com.norvonor.veldadex.android.ui.PdfViewerActivity
import de.veldadex.ui.view.PdfView.PdfListener
import java.io.File
import java.util.HashMap

class PdfViewerView : FrameLayout, PdfView {

    private var viewCache: HashMap<Int, View?>? = null
    private var listener: PdfListener? = null

    override fun setListener(listener: PdfListener) {
        this.listener = listener
    }

    /**
     * Each constructor inflates the same layout, so the view works whether it is created in code
     * or from XML.
     */
    constructor(context: Context) : super(context) {
        inflateLayout(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflateLayout(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflateLayout(context)
    }

    private fun inflateLayout(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.pdf_viewer_view, this, true)
    }

    override fun setPdf(pdf: ByteArray) {
        val pdfView = findCachedView(ViewIds.pdf_view) as PDFView
        // No password is supplied, and pages scroll vertically with snapping and fling between
        // them.
        pdfView.fromBytes(pdf).defaultPage(0)
            .enableSwipe(true)
            .enableDoubletap(true)
            .swipeHorizontal(false)
            .password(null as String?)
            .pageFitPolicy(FitPolicy.BOTH)
            .onPageChange(object : OnPageChangeListener {
                // page is zero-based, so the first of 12 pages shows as 1 of 12; the view's
                // context must be a PdfViewerActivity with an action bar, or the cast or !!
                // throws.
                override fun onPageChanged(page: Int, pageCount: Int) {
                    val activity = context as PdfViewerActivity
                    activity.supportActionBar!!
                        .setTitle(this@PdfViewerView.resources.getString(R.string.pdf_page_description, page + 1, pageCount))
                }

            })
            .autoSpacing(true)
            .pageSnap(true)
            .pageFling(true).load()
        // A listener must be set before setPdf, and onPdfLoaded fires on every call once the
        // load chain returns.
        listener!!.onPdfLoaded()
    }

    /**
     * This uses the same configuration as the byte-array overload; only the source differs.
     */
    override fun setPdf(pdfAsFile: File) {
        val pdfView = findCachedView(ViewIds.pdf_view) as PDFView
        pdfView.fromFile(pdfAsFile).defaultPage(0)
            .enableSwipe(true)
            .enableDoubletap(true)
            .swipeHorizontal(false)
            .password(null as String?)
            .pageFitPolicy(FitPolicy.BOTH)
            .onPageChange(object : OnPageChangeListener {
                override fun onPageChanged(page: Int, pageCount: Int) {
                    val activity = context as PdfViewerActivity
                    activity.supportActionBar!!
                        .setTitle(this@PdfViewerView.resources.getString(R.string.pdf_page_description, page + 1, pageCount))
                }

            })
            .autoSpacing(true)
            .pageSnap(true)
            .pageFling(true).load()
        // This is called right after load() returns, on every call; with no listener set, the !!
        // throws.
        listener!!.onPdfLoaded()
    }

    override fun show() {
        visibility = View.VISIBLE
    }

    /**
     * GONE, unlike INVISIBLE, also gives up the view's layout space.
     */
    override fun hide() {
        visibility = View.GONE
    }


    // Looks a view up once and remembers it, a missing view included.
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }


}
