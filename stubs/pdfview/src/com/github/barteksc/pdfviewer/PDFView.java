// Stand-in for AndroidPdfViewer's PDFView (com.github.barteksc.pdfviewer, not served by Maven Central). Its page
// renderer is a native library and is not rebuilt: the view keeps the document and the options it is given,
// counts the document's pages from its page objects, and reports the current page to the page listener as the
// library does after loading. It draws nothing.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends RelativeLayout {
    private static final Pattern PAGE_OBJECT = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");

    private byte[] document;
    private int pageCount;
    private int currentPage;

    public PDFView(Context context, AttributeSet attrs) { super(context, attrs); }

    public Configurator fromBytes(byte[] bytes) { return new Configurator(bytes, null); }

    public Configurator fromFile(File file) { return new Configurator(null, file); }

    public int getPageCount() { return pageCount; }

    public int getCurrentPage() { return currentPage; }

    public boolean isRecycled() { return document == null; }

    public class Configurator {
        private final byte[] bytes;
        private final File file;
        private int defaultPage;
        private OnPageChangeListener onPageChangeListener;
        private String password;
        private FitPolicy pageFitPolicy = FitPolicy.WIDTH;
        private boolean enableSwipe = true;
        private boolean enableDoubletap = true;
        private boolean swipeHorizontal;
        private boolean autoSpacing;
        private boolean pageSnap;
        private boolean pageFling;

        Configurator(byte[] bytes, File file) {
            this.bytes = bytes;
            this.file = file;
        }

        public Configurator defaultPage(int defaultPage) { this.defaultPage = defaultPage; return this; }

        public Configurator enableSwipe(boolean enableSwipe) { this.enableSwipe = enableSwipe; return this; }

        public Configurator enableDoubletap(boolean enableDoubletap) { this.enableDoubletap = enableDoubletap; return this; }

        public Configurator swipeHorizontal(boolean swipeHorizontal) { this.swipeHorizontal = swipeHorizontal; return this; }

        public Configurator password(String password) { this.password = password; return this; }

        public Configurator pageFitPolicy(FitPolicy pageFitPolicy) { this.pageFitPolicy = pageFitPolicy; return this; }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) { this.onPageChangeListener = onPageChangeListener; return this; }

        public Configurator autoSpacing(boolean autoSpacing) { this.autoSpacing = autoSpacing; return this; }

        public Configurator pageSnap(boolean pageSnap) { this.pageSnap = pageSnap; return this; }

        public Configurator pageFling(boolean pageFling) { this.pageFling = pageFling; return this; }

        /**
         * Works synchronously and ignores the password, fit, swipe, double-tap, spacing, snap and
         * fling settings; the library decodes off the UI thread with Pdfium and uses the password
         * for protected files.
         */
        public void load() {
            byte[] content = bytes;
            if (content == null) {
                try {
                    content = Files.readAllBytes(file.toPath());
                } catch (IOException e) {
                    // The library reports load failures to its error listener instead of throwing.
                    throw new IllegalStateException("Cannot read " + file, e);
                }
            }
            document = content;
            // Pages are counted by matching /Type /Page in the raw bytes, so pages inside
            // compressed object streams are missed.
            Matcher pages = PAGE_OBJECT.matcher(new String(content, StandardCharsets.ISO_8859_1));
            int count = 0;
            while (pages.find()) count++;
            pageCount = count;
            if (pageCount > 0) {
                currentPage = Math.min(Math.max(defaultPage, 0), pageCount - 1);
                if (onPageChangeListener != null) onPageChangeListener.onPageChanged(currentPage, pageCount);
            }
        }
    }
}
