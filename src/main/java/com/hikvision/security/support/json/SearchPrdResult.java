/*
 * Holds a product search response and builds highlighted text for each product from the search
 * keyword. Call markKeyWord after the list is filled; it writes the spannables back onto the
 * ProdBrief beans, so they are changed in place.
 */
package com.hikvision.security.support.json;

import android.content.Context;

import com.hikvision.json.Base;
import com.hikvision.security.support.bean.ProdBrief;
import com.hikvision.security.support.link.KeywordLinker;

import java.util.ArrayList;

public class SearchPrdResult extends Base {

    private ArrayList<ProdBrief> prdList;

    public ArrayList<ProdBrief> getPrdList() {
        return prdList;
    }

    public boolean hasData() {
        return prdList != null && prdList.size() > 0;
    }

    public void markKeyWord(Context context, String keyword) {
        // A null or empty list leaves nothing to mark.
        if (!hasData()) {
            return;
        }

        KeywordLinker linker;
        // Each product gets two separate KeywordLinker runs, one over the model and one over the
        // name. Each run calls linkify, then buildSpannable, and stores the result on the bean.
        for (ProdBrief bean : prdList) {
            // model
            linker = new KeywordLinker(context, bean.getProdMode(), keyword);
            linker.linkify();
            bean.setProdModeSpannable(linker.buildSpannable());

            // prdName
            linker = new KeywordLinker(context, bean.getProdName(), keyword);
            linker.linkify();
            bean.setProdNameSpannable(linker.buildSpannable());
        }
    }

    public void setPrdList(ArrayList<ProdBrief> prdList) {
        this.prdList = prdList;
    }

}
