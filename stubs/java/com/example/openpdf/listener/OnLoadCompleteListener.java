// Stand-in for the PDF viewer's load-complete listener (AndroidPdfViewer's OnLoadCompleteListener,
// here in the viewer's com.example.openpdf package): loadComplete(pageCount).
package com.example.openpdf.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
