/*
 * Shows a product's specifications as one list of group titles, each followed by its name and
 * value rows. doLoadParam starts ParamTask, which posts the product model in the background and
 * parses the JSON reply; onFinished passes the result to showParams, which rebuilds the attrs list
 * and notifies the adapter. The adapter was handed that same list object at construction, so
 * refilling it in place is all it needs. The list is a NoScrollListView, so it takes its full
 * height inside this layout.
 */
package com.hikvision.security.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.hikvision.log.Logger;
import com.hikvision.security.support.adapter.ProdGroupAttrAdapter;
import com.hikvision.security.support.bean.ProdDetail;
import com.hikvision.security.support.bean.ProdDetailAttr;
import com.hikvision.security.support.bean.ProdDetailParam;
import com.hikvision.security.support.bean.ProdGroupAttr;
import com.hikvision.security.support.bean.URLs;
import com.hikvision.security.support.common.task.BaseAsyncTask;
import com.hikvision.security.support.json.ProdDetailParamResult;
import com.hikvision.security.support.request.LocaleRequestParams;
import com.hikvision.util.JsonUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;

public class ProdDetailParamView extends LinearLayout {

    private static final Logger logger = Logger.getLogger(ProdDetailParamView.class);

    /**
     * The very list the adapter reads; only showParams changes it, clearing and refilling it in
     * place before notifying.
     */
    private final ArrayList<ProdGroupAttr> attrs = new ArrayList<>();
    private final ProdGroupAttrAdapter adapter;

    public ProdDetailParamView(Context context) {
        this(context, null);
    }

    public ProdDetailParamView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        NoScrollListView listView = new NoScrollListView(context);
        // this.attrs is the field; the bare name attrs here would be the AttributeSet parameter.
        adapter = new ProdGroupAttrAdapter(context, this.attrs);
        listView.setAdapter(adapter);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void doLoadParam(ProdDetail prodDetail) {
        // Each call starts a new task and none are cancelled, so results are shown in whatever
        // order the tasks finish.
        new ParamTask().execute(prodDetail.getProdMode());
    }

    private void showParams(ProdDetailParamResult result) {
        // Cleared first, so a null, failed or empty result leaves the list empty instead of
        // showing old rows.
        attrs.clear();
        if (result != null && result.isOk() && result.getParamList() != null) {
            for (ProdDetailParam param : result.getParamList()) {
                // Example: two types with three and zero attributes give five rows: title, three
                // name rows, then the second title alone.
                ProdGroupAttr title = new ProdGroupAttr();
                title.setTitle(true);
                title.setAttrName(param.getTypeName());
                attrs.add(title);
                // A type without attributes still gets its title row.
                if (param.getAttrList() == null) {
                    continue;
                }
                for (ProdDetailAttr attr : param.getAttrList()) {
                    ProdGroupAttr child = new ProdGroupAttr();
                    child.setAttrName(attr.getAttrName());
                    child.setAttrValue(attr.getAttrValue());
                    attrs.add(child);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    private class ParamTask extends BaseAsyncTask<String, Void, ProdDetailParamResult> {

        ParamTask() {
            super(null);
        }

        @Override
        protected ProdDetailParamResult runInBackground(String... params) {
            // Any failure while sending, reading or parsing is logged and becomes a null result,
            // which showParams shows as an empty list.
            try {
                RequestParams requestParams = new LocaleRequestParams();
                // params[0] is the product model passed to execute.
                requestParams.addBodyParameter("prodMode", params[0]);
                ResponseStream stream = new HttpUtils().sendSync(HttpMethod.POST, URLs.getProdParamUrls(), requestParams);
                String content = stream.readString();
                logger.debug("查询产品参数响应信息：" + content);
                return JsonUtils.parseObject(content, ProdDetailParamResult.class);
            } catch (Exception e) {
                logger.error("查询产品参数响应信息：", e);
            }
            return null;
        }

        @Override
        protected void onFinished(ProdDetailParamResult result) {
            showParams(result);
        }
    }
}
