// Stand-in for the app's PDF viewer (AndroidPdfViewer, repackaged as com.example.openpdf with shrunk
// names): no renderer here; it takes the bytes, counts the pages, reads the Info metadata and calls
// the registered listeners.
package com.example.openpdf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.example.openpdf.b.c;
import com.example.openpdf.b.d;
import com.example.openpdf.b.e;
import com.shockwave.pdfium.a.b;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {
    private static final String[] META_KEYS = {"Title", "Author", "Subject", "Keywords", "Creator", "Producer",
            "CreationDate", "ModDate"};
    private b meta;

    public PDFView(Context context) {
        super(context);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromBytes(byte[] bytes) {
        return new Configurator(bytes);
    }

    public b getDocumentMeta() {
        return meta;
    }

    public class Configurator {
        private final byte[] bytes;
        private int defaultPage;
        private c onLoad;
        private d onPageChange;
        private e onPageError;

        Configurator(byte[] bytes) {
            this.bytes = bytes;
        }

        public Configurator a(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator a(boolean enableSwipe) {
            return this;
        }

        public Configurator b(int spacing) {
            return this;
        }

        public Configurator a(c onLoad) {
            this.onLoad = onLoad;
            return this;
        }

        public Configurator a(d onPageChange) {
            this.onPageChange = onPageChange;
            return this;
        }

        public Configurator a(e onPageError) {
            this.onPageError = onPageError;
            return this;
        }

        public void a() {
            String text = bytes == null ? "" : new String(bytes, StandardCharsets.ISO_8859_1);
            int pages = 0;
            Matcher m = Pattern.compile("/Type\\s*/Page(?![A-Za-z])").matcher(text);
            while (m.find()) {
                pages++;
            }
            if (pages == 0) {
                if (onPageError != null) {
                    onPageError.a(defaultPage, new IllegalArgumentException("Not a PDF document with pages"));
                }
                return;
            }
            String[] values = new String[META_KEYS.length];
            for (int i = 0; i < META_KEYS.length; i++) {
                Matcher v = Pattern.compile("/" + META_KEYS[i] + "\\s*\\(([^)]*)\\)").matcher(text);
                values[i] = v.find() ? v.group(1) : "";
            }
            meta = new b(values);
            int page = Math.max(0, Math.min(defaultPage, pages - 1));
            if (onLoad != null) {
                onLoad.a(pages);
            }
            if (onPageChange != null) {
                onPageChange.a(page, pages);
            }
        }
    }
}
