// Stand-in for PdfiumAndroid's document metadata (com.shockwave.pdfium.a.b, shrunk name): title, author,
// subject, keywords, creator, producer, creation date and modification date, in that order.
package com.shockwave.pdfium.a;

public class b {
    private final String[] values;

    public b(String[] values) {
        this.values = values;
    }

    public String a() { return values[0]; }

    public String b() { return values[1]; }

    public String c() { return values[2]; }

    public String d() { return values[3]; }

    public String e() { return values[4]; }

    public String f() { return values[5]; }

    public String g() { return values[6]; }

    public String h() { return values[7]; }
}
