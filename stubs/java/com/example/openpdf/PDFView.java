// Stand-in for the app's PDF viewer (AndroidPdfViewer's PDFView and its Configurator, repackaged as
// com.example.openpdf): no renderer here; it takes the bytes, counts the pages, reads the Info metadata
// and calls the registered listeners. Annotation rendering has no effect here.
package com.example.openpdf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.example.openpdf.listener.OnLoadCompleteListener;
import com.example.openpdf.listener.OnPageChangeListener;
import com.example.openpdf.listener.OnPageErrorListener;
import com.shockwave.pdfium.PdfDocument;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {
    private static final String[] META_KEYS = {"Title", "Author", "Subject", "Keywords", "Creator", "Producer",
            "CreationDate", "ModDate"};
    private PdfDocument.Meta meta;

    public PDFView(Context context) {
        super(context);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromBytes(byte[] bytes) {
        return new Configurator(bytes);
    }

    public PdfDocument.Meta getDocumentMeta() {
        return meta;
    }

    public class Configurator {
        private final byte[] bytes;
        private int defaultPage;
        private OnLoadCompleteListener onLoad;
        private OnPageChangeListener onPageChange;
        private OnPageErrorListener onPageError;

        Configurator(byte[] bytes) {
            this.bytes = bytes;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean enabled) {
            return this;
        }

        /**
         * The spacing value is dropped here, whereas AndroidPdfViewer inserts that many dp between
         * pages.
         */
        public Configurator spacing(int spacing) {
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoad) {
            this.onLoad = onLoad;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChange) {
            this.onPageChange = onPageChange;
            return this;
        }

        public Configurator onPageError(OnPageErrorListener onPageError) {
            this.onPageError = onPageError;
            return this;
        }

        /**
         * Runs synchronously and calls the listeners before returning, unlike AndroidPdfViewer,
         * which decodes in the background. Input without page objects goes to onPageError here.
         */
        public void load() {
            String text = bytes == null ? "" : new String(bytes, StandardCharsets.ISO_8859_1);
            int pages = 0;
            Matcher m = Pattern.compile("/Type\\s*/Page(?![A-Za-z])").matcher(text);
            while (m.find()) {
                pages++;
            }
            if (pages == 0) {
                if (onPageError != null) {
                    onPageError.onPageError(defaultPage, new IllegalArgumentException("Not a PDF document with pages"));
                }
                return;
            }
            String[] values = new String[META_KEYS.length];
            for (int i = 0; i < META_KEYS.length; i++) {
                Matcher v = Pattern.compile("/" + META_KEYS[i] + "\\s*\\(([^)]*)\\)").matcher(text);
                values[i] = v.find() ? v.group(1) : "";
            }
            meta = new PdfDocument.Meta(values);
            int page = Math.max(0, Math.min(defaultPage, pages - 1));
            if (onLoad != null) {
                onLoad.loadComplete(pages);
            }
            if (onPageChange != null) {
                onPageChange.onPageChanged(page, pages);
            }
        }
    }
}
