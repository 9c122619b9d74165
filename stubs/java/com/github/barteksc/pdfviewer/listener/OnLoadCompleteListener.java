/*
 * Stand-in for the android-pdf-viewer PDFView (the served viewer renders through native pdfium
 * libraries that cannot load on the JVM): the calls PdfActivity makes. load() counts the file's
 * pages with PDFBox and reports them; a file that is not a PDF gives no pages. Pages are drawn plainly.
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
