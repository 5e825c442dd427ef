/*
 * Tests the contact page, the feedback form and the live chat web page. The contact test reuses
 * ChannelActivitiesTest.loadedList to wait for the server's list, then inflates rows and reads the
 * link spans that the adapter attaches to each phone, fax and mail line. The feedback tests type
 * text, press send, and inspect either the toast or the record the stub server stored. The chat
 * test calls the WebView client's URL hook directly to check which links go to the PDF viewer and
 * which go to the article viewer.
 */
package com.hikvision.security.support.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ContactFeedbackChatTest extends AppTestBase {

    /**
     * Collects the URL of every link span on every child of the container, in child order; every
     * child must be a TextView, or the cast throws.
     */
    private static List<String> links(View row, int container) {
        List<String> out = new ArrayList<>();
        ViewGroup group = row.findViewById(container);
        for (int i = 0; i < group.getChildCount(); i++) {
            for (URLSpan span : ((TextView) group.getChildAt(i)).getUrls()) {
                out.add(span.getURL());
            }
        }
        return out;
    }

    @Test
    public void contactUsShowsServerEntriesWithLinkedNumbersAndMail() {
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        ListView list = ChannelActivitiesTest.loadedList(contact, R.id.listview);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Sales Headquarters", ((TextView) row.findViewById(R.id.header_text)).getText().toString());
        assertEquals("1 Commerce Plaza, Los Angeles, CA", ((TextView) row.findViewById(R.id.company_addr_value)).getText().toString());
        List<String> tels = links(row, R.id.company_tel_container);
        assertEquals(2, tels.size());
        // Only membership is checked, so the order of the two numbers in the row does not matter.
        assertTrue(tels.contains("tel:+12135550001") && tels.contains("tel:+12135550002"));
        assertEquals("Mon-Fri 8:00-18:00", ((TextView) row.findViewById(R.id.company_tollfree_remark)).getText().toString());
        assertEquals(List.of("tel:+12135550009"), links(row, R.id.company_fax_container));
        assertEquals(2, links(row, R.id.company_email_container).size());
        assertTrue(links(row, R.id.company_email_container).contains("mailto:support@company.example"));
        // Passing the first row as the recycled view checks that reuse clears old content: the
        // second entry has one phone and one mail, and its fax and toll-free rows must be hidden
        // rather than left over from the first entry.
        View second = list.getAdapter().getView(1, row, list);
        assertEquals(List.of("tel:+12145550010"), links(second, R.id.company_tel_container));
        assertEquals(List.of("mailto:support@company.example"), links(second, R.id.company_email_container));
        assertEquals(View.GONE, second.findViewById(R.id.company_fax_container).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.company_tollfree_label).getVisibility());
    }

    /**
     * Builds a new feedback screen on each call, so two submissions in one test share no typed
     * text.
     */
    private static FeedbackActivity submit(String text) {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText(text);
        feedback.findViewById(R.id.btn_feedback).performClick();
        return feedback;
    }

    @Test
    public void sentFeedbackIsStoredWithVersionAndDevice() throws Exception {
        logIn("15500001230", "Secret#123");
        FeedbackActivity feedback = submit("The channel map is empty");
        waitUntil(() -> feedback.getString(R.string.submit_suggestion_success).equals(ShadowToast.getTextOfLatestToast()));
        // A successful send clears the input field.
        assertEquals("", ((EditText) feedback.findViewById(R.id.et_feedback)).getText().toString());
        Map<String, String> stored = null;
        // Scans every stored entry and keeps the last one whose text matches, so entries from
        // other submissions are skipped.
        for (Map<String, String> m : server.state().feedback) {
            stored = "The channel map is empty".equals(m.get("feedback")) ? m : stored;
        }
        assertEquals("15500001230", stored.get("userId"));
        // The stored versionCode must equal the installed package's version code, sent as a
        // string.
        assertEquals(String.valueOf(feedback.getPackageManager().getPackageInfo(feedback.getPackageName(), 0).versionCode),
                stored.get("versionCode"));
        // The device field is only checked for its "android:" prefix, because the rest depends on
        // the environment.
        assertTrue(stored.get("device").startsWith("android:"));
    }

    @Test
    public void blankOrTooLongFeedbackIsRefused() {
        // Text made only of spaces counts as blank and is refused with the prompt toast.
        FeedbackActivity empty = submit("   ");
        assertEquals(empty.getString(R.string.typein_suggestion_prompt), ShadowToast.getTextOfLatestToast());
        // 201 NUL characters turned into 'x' make a 201-character text, which the screen refuses
        // as too long.
        FeedbackActivity tooLong = submit(new String(new char[201]).replace('\0', 'x'));
        assertEquals(tooLong.getString(R.string.suggestion_toolong_prompt), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void liveChatLoadsChatPageAndOpensPdfAndArticleLinks() {
        LiveChatActivity chat = Robolectric.buildActivity(LiveChatActivity.class).setup().get();
        WebView web = chat.findViewById(R.id.live_chat_webView);
        assertEquals("https://livechat.example/webchat/index_h5.html?appKey=YOUR_APP_KEY", shadowOf(web).getLastLoadedUrl());
        // For a .pdf URL the hook returns true, so the WebView does not load it and the URL is
        // handed to ReadPdfActivity instead.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://docs.example/manual.pdf"));
        Intent pdf = shadowOf(chat).getNextStartedActivity();
        assertEquals(ReadPdfActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals("https://docs.example/manual.pdf", pdf.getStringExtra("url"));
        // Any other URL opens in LookArticleActivity; the return value is not checked here.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://docs.example/faq.html");
        Intent article = shadowOf(chat).getNextStartedActivity();
        assertEquals(LookArticleActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("https://docs.example/faq.html", article.getStringExtra("url"));
        // The left button finishes the chat screen.
        chat.findViewById(R.id.btn_left).performClick();
        assertTrue(chat.isFinishing());
    }
}
