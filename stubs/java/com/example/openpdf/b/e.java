// Stand-in for the PDF viewer's page-error listener (com.example.openpdf.b.e, shrunk name): a(page, error).
package com.example.openpdf.b;

public interface e {
    void a(int page, Throwable t);
}
