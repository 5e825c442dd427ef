// Stand-in for the PDF viewer's page-error listener (AndroidPdfViewer's OnPageErrorListener, here in the
// viewer's com.example.openpdf package): onPageError(page, error).
package com.example.openpdf.listener;

public interface OnPageErrorListener {
    void onPageError(int page, Throwable t);
}
