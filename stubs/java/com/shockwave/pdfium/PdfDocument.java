// Stand-in for PdfiumAndroid's com.shockwave.pdfium.PdfDocument, of which the app reads only the
// document metadata (PdfDocument.Meta): title, author, subject, keywords, creator, producer, creation
// date and modification date, in that order.
package com.shockwave.pdfium;

public class PdfDocument {
    public static class Meta {
        private final String[] values;

        /**
         * Built from an array here, in the getter order title to modification date, where
         * PdfiumAndroid fills Meta from the document itself.
         */
        public Meta(String[] values) {
            this.values = values;
        }

        public String getTitle() { return values[0]; }

        public String getAuthor() { return values[1]; }

        public String getSubject() { return values[2]; }

        public String getKeywords() { return values[3]; }

        public String getCreator() { return values[4]; }

        public String getProducer() { return values[5]; }

        public String getCreationDate() { return values[6]; }

        public String getModDate() { return values[7]; }
    }
}
