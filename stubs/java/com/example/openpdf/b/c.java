// Stand-in for the PDF viewer's load-complete listener (com.example.openpdf.b.c, shrunk name): a(pageCount).
package com.example.openpdf.b;

public interface c {
    void a(int nbPages);
}
