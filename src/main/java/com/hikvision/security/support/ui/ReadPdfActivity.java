/*
 * Downloads a PDF from a URL passed in the launching intent and shows it in a PDFView under a
 * header whose title tracks the current page. onCreate binds the views and pushes the header below
 * the status bar. readIntentExtras then fills the title and share button and starts the background
 * download when a URL is present. The download reads the whole response into memory, and
 * onFinished hands the bytes to showPdf. PDFView reports load, page-change and page-error events
 * back to this activity, which is registered as its listener for each. The share button copies the
 * title and URL to the clipboard.
 */
package com.hikvision.security.support.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.openpdf.PDFView;
import com.example.openpdf.listener.OnLoadCompleteListener;
import com.example.openpdf.listener.OnPageChangeListener;
import com.example.openpdf.listener.OnPageErrorListener;
import com.hikvision.util.ToastUtils;
import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.common.task.AuthTask;
import com.hikvision.security.support.common.task.BaseAsyncTask.TaskManager;
import com.hikvision.security.support.common.task.ScreenUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;
import com.shockwave.pdfium.PdfDocument;

import java.io.ByteArrayOutputStream;

/**
 * 界面描述： PDF展示
 */

public class ReadPdfActivity extends BaseActivity implements OnLoadCompleteListener, OnPageChangeListener,
        OnPageErrorListener {

    /**
     * Source of the document, also copied on share; the download starts only when it is non-null.
     */
    private String pdfUrl;
    /**
     * Base title text; onPageChanged appends the page counter to it.
     */
    private String pdfSubtitle;
    private String shareTitle;
    /**
     * Decides whether the share button is shown; a missing "canshare" extra reads as false.
     */
    private boolean canShare;
    private ImageView leftButton;
    private Button rightButton;
    private TextView titleView;
    private PDFView pdfView;
    private LinearLayout loadingLayout;
    private RelativeLayout headerLayout;
    /** 任务管理类 */
    private TaskManager requestQueue = new TaskManager();
    /**
     * Tag for every Log.i call on this screen.
     */
    private String logTag = "pdf";
    /**
     * 描述： 将从服务器获取的pdf文件显示出来
     * @param pdfData void
     */
    private void showPdf(byte[] pdfData) {
        // The whole document is handed over as one byte array.
        pdfView.fromBytes(pdfData)
                .defaultPage(0)
                .onPageChange(this)
                .enableAnnotationRendering(true)
                .onLoad(this)
                .spacing(10)
                .onPageError(this)
                .load();
    }

    /**
     * Wires the header buttons: back closes the screen and share copies the link; it needs the
     * buttons bound by initViews.
     */
    private void initConfig() {
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                copyLinkToClipboard();
            }
        });
    }

    /**
     * 将链接copy到剪贴板
     */
    private void copyLinkToClipboard() {
        // The copied text is the share title in parentheses followed by the URL, e.g. title Manual
        // and URL u give "(Manual)u"; a null title is concatenated as "(null)".
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        cm.setPrimaryClip(ClipData.newPlainText("text", "(" + shareTitle + ")" + pdfUrl));
        // Confirms the copy with a long toast.
        ToastUtils.show(this, getResources().getString(R.string.copy_success), Toast.LENGTH_LONG);
    }

    /**
     * Reads the url, className, title and canshare extras and applies them to the header, so it
     * must run after initViews has bound those views.
     */
    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        pdfUrl = bundle.getString("url");
        pdfSubtitle = bundle.getString("className");
        shareTitle = bundle.getString("title");
        canShare = bundle.getBoolean("canshare");

        titleView.setText(pdfSubtitle);
        rightButton.setVisibility(canShare ? View.VISIBLE : View.GONE);

        // Without a URL nothing is downloaded and the loading layout stays visible.
        if (pdfUrl != null) {
            new PdfDownloadTask().execute(pdfUrl);
        }
    }

    /**
     * Binds the header and PDF views by id, then offsets the header.
     */
    private void initViews() {
        headerLayout = (RelativeLayout) findViewById(R.id.look_article_header);
        leftButton = (ImageView) findViewById(R.id.btn_left);
        rightButton = (Button) findViewById(R.id.btn_right);
        titleView = (TextView) findViewById(R.id.tv_title);
        pdfView = (PDFView) findViewById(R.id.pdfView);
        loadingLayout = (LinearLayout) findViewById(R.id.loading);
        adjustHeaderMargin();
    }

    /**
     * Sets the header's top margin to the status bar height, e.g. a 24 px status bar gives a 24 px
     * margin, so the header sits below it; the cast needs the header to carry margin-capable
     * layout params.
     */
    private void adjustHeaderMargin() {
        final int statusBarHeight = ScreenUtils.getStatusBarHeight(this);
        ViewGroup.MarginLayoutParams headerLP = (ViewGroup.MarginLayoutParams) headerLayout
                .getLayoutParams();
        headerLP.topMargin = statusBarHeight;
        headerLayout.setLayoutParams(headerLP);
    }

    /**
     * Called by PDFView once the document has loaded; it hides the loading layout and logs the
     * document's metadata fields under the pdf tag.
     */
    @Override
    public void loadComplete(int nbPages) {
        loadingLayout.setVisibility(View.GONE);

        PdfDocument.Meta documentMeta = pdfView.getDocumentMeta();
        Log.i(logTag, "title = " + documentMeta.getTitle());
        Log.i(logTag, "author = " + documentMeta.getAuthor());
        Log.i(logTag, "subject = " + documentMeta.getSubject());
        Log.i(logTag, "keywords = " + documentMeta.getKeywords());
        Log.i(logTag, "creator = " + documentMeta.getCreator());
        Log.i(logTag, "producer = " + documentMeta.getProducer());
        Log.i(logTag, "creationDate = " + documentMeta.getCreationDate());
        Log.i(logTag, "modDate = " + documentMeta.getModDate());
    }

    /**
     * Page numbers arrive zero-based, so the title shows page + 1, e.g. page 0 of 12 gives
     * "Subtitle 1/12".
     */
    @Override public void onPageChanged(int page, int pageCount) {
        titleView.setText(pdfSubtitle + " " + (page + 1) + "/" + pageCount);
    }

    /**
     * A page that fails to render is only logged, with its zero-based index.
     */
    @Override
    public void onPageError(int page, Throwable t) {
        Log.i(logTag, "Cannot load page " + page);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_pdf);
        // Views must be bound before readIntentExtras writes to the title and the share button.
        initViews();
        readIntentExtras();
        initConfig();
    }
    /**
     * 下载pdf任务
     */
    private class PdfDownloadTask extends AuthTask<String, Void, ByteArrayOutputStream>{
        /**
         * Hands the activity's requestQueue and the activity itself to AuthTask.
         */
        public PdfDownloadTask() {
            super(requestQueue,  ReadPdfActivity.this,false);
        }
        /**
         * 描述： 子线程从服务器获取PDF文件
         * @param urls
         * @return ByteArrayOutputStream
         */
        @Override
        protected ByteArrayOutputStream runInBackground(String... urls) {

            // Only the first URL is used, and readIntentExtras passes exactly one.
            String downloadUrl = urls[0];

            HttpUtils httpUtils = new HttpUtils();

            //通过HttpUtils获取 请求的响应流
            try (ResponseStream responseStream = httpUtils.sendSync(HttpRequest.HttpMethod.GET, downloadUrl, null)) {

                // Copies the body in 4096-byte chunks until read returns -1, so the whole PDF is
                // held in memory; try-with-resources closes the response stream on success and on
                // failure alike.
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int length = 0;
                while (-1 != (length = responseStream.read(buffer))) {
                    byteArrayOutputStream.write(buffer, 0, length);
                }
                return byteArrayOutputStream;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any failure returns null, which onFinished handles by only hiding the loading
            // indicator.
            return null;
        }

        /**
         * Only defers to the base implementation and changes no loading state here.
         */
        @Override
        protected void onPreStart() {
            super.onPreStart();
        }
        /**
         *描述： 刷新UI
         * @param byteArrayOutputStream void
         */
        @Override
        protected void onFinished(ByteArrayOutputStream byteArrayOutputStream) {
            // The base handling runs first; on success the loading layout stays visible until
            // PDFView calls loadComplete.
            super.onFinished(byteArrayOutputStream);
            if(byteArrayOutputStream != null){
                showPdf(byteArrayOutputStream.toByteArray());
            }else{
                loadingLayout.setVisibility(View.GONE);
            }
        }
    }
}
