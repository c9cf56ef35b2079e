// Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer.util.FitPolicy, not served by Maven Central).
package com.github.barteksc.pdfviewer.util;

public enum FitPolicy { WIDTH, HEIGHT, BOTH }
