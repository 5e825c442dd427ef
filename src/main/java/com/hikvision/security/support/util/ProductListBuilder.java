/*
 * Builds the fixed list of home-screen entries, each with a localized name, an icon, an optional
 * link and an action key.
 */
package com.hikvision.security.support.util;

import android.content.Context;

import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.bean.ProdModelBean;
import com.hikvision.security.support.bean.URLs;

import java.util.ArrayList;

public class ProductListBuilder {
    private final Context context;

    public ProductListBuilder(Context context) {
        this.context = context;
    }

    /**
     * Returns a new list on each call, always in this order. Only the calculator entry has a URL;
     * the others are told apart by their action string.
     */
    public ArrayList<ProdModelBean> getItems() {
        ArrayList<ProdModelBean> items = new ArrayList<>();
        items.add(item(R.string.home_calculator, R.drawable.home_calculator, URLs.getCalcuUrl(), "HikWebCordova"));
        items.add(item(R.string.contact_us, R.drawable.home_contact_us, null, "Contact_us"));
        items.add(item(R.string.home_social, R.drawable.home_social, null, "social"));
        items.add(item(R.string.home_video, R.drawable.home_video, null, "video"));
        items.add(item(R.string.home_online, R.drawable.home_online, null, "onLine"));
        return items;
    }

    private ProdModelBean item(int name, int pic, String url, String action) {
        ProdModelBean bean = new ProdModelBean();
        // Resolves the name through the context when the list is built, so it follows the locale
        // in effect at that time.
        bean.setName(context.getString(name));
        bean.setPic(pic);
        bean.setUrl(url);
        bean.setAction(action);
        return bean;
    }
}
