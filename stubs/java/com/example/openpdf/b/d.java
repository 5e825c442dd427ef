// Stand-in for the PDF viewer's page-change listener (com.example.openpdf.b.d, shrunk name): a(page, pageCount).
package com.example.openpdf.b;

public interface d {
    void a(int page, int pageCount);
}
