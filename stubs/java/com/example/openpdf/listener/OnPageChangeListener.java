// Stand-in for the PDF viewer's page-change listener (AndroidPdfViewer's OnPageChangeListener, here in
// the viewer's com.example.openpdf package): onPageChanged(page, pageCount).
package com.example.openpdf.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
