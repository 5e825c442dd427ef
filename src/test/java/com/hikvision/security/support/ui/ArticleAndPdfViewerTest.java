/*
 * Drives the article viewer and the PDF viewer through Robolectric against the stub server behind
 * the inherited server field. Each test either launches a viewer the way the app does, by calling
 * a Navigator helper from a bare host activity and replaying the intent it started, or hands the
 * viewer a hand-built intent. The assertions then check the title, the loaded URL or page label,
 * and what the right-hand button puts on the clipboard.
 */
package com.hikvision.security.support.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.AppTestBase;
import com.hikvision.security.support.common.Navigator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ArticleAndPdfViewerTest extends AppTestBase {

    /**
     * Returns the next launch recorded by the host's shadow; Robolectric removes it from the
     * queue, so each launch can be read only once.
     */
    private static Intent started(Activity host) {
        return shadowOf(host).getNextStartedActivity();
    }

    /**
     * Reads the text of the first item of the primary clip; if nothing was copied, this throws
     * instead of returning a value to compare.
     */
    private static String clipboard(Activity activity) {
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void articleShowsPageAndCopiesItsLink() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String url = server.baseUrl() + "/view/prod/NC-B2021-I";
        Navigator.startLookArticle(host, "News", url, "Camera launch", true);
        LookArticleActivity article = Robolectric.buildActivity(LookArticleActivity.class, started(host)).setup().get();

        assertEquals("News", ((TextView) article.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(url, shadowOf((WebView) article.findViewById(R.id.look_article_webView)).getLastLoadedUrl());
        article.findViewById(R.id.btn_right).performClick();
        // The copied text is the share title in brackets followed directly by the URL, for example
        // "(Camera launch)" + url.
        assertEquals("(Camera launch)" + url, clipboard(article));
        assertEquals("Link copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pdfFromServerShowsItsPagesAndCopiesItsLink() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String url = server.baseUrl() + "/upload/sample.pdf";
        Navigator.startReadPdf(host, url, "Manual", "Camera manual", true);
        ReadPdfActivity pdf = Robolectric.buildActivity(ReadPdfActivity.class, started(host)).setup().get();
        TextView label = pdf.findViewById(R.id.tv_title);

        // The PDF is fetched asynchronously, so the test polls until the loading view is gone
        // before it reads the page label.
        waitUntil(() -> pdf.findViewById(R.id.loading).getVisibility() == View.GONE);
        // The label joins the class name passed to startReadPdf with the current page and the page
        // count, which is 3 for the sample served.
        assertEquals("Manual 1/3", label.getText().toString());
        pdf.findViewById(R.id.btn_right).performClick();
        assertEquals("(Camera manual)" + url, clipboard(pdf));
    }

    @Test
    public void missingPdfLeavesTheViewerEmpty() {
        // This intent has no share-title extra, and the server has no file at this path.
        Intent intent = new Intent().putExtra("url", server.baseUrl() + "/upload/none.pdf").putExtra("className", "Manual");
        ReadPdfActivity pdf = Robolectric.buildActivity(ReadPdfActivity.class, intent).setup().get();

        waitUntil(() -> pdf.findViewById(R.id.loading).getVisibility() == View.GONE);
        // With no document loaded, the label is the bare class name without a page counter, and
        // the share button stays hidden.
        assertEquals("Manual", ((TextView) pdf.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, pdf.findViewById(R.id.btn_right).getVisibility());
    }
}
