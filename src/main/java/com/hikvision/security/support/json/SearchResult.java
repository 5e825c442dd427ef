/*
 * Holds a general search response and builds keyword-highlighted text for each entry. markKeyWord
 * changes the Search beans in place, giving them title and content spannables, so it should run
 * after the list is set.
 */
package com.hikvision.security.support.json;

import android.content.Context;

import com.hikvision.json.Base;
import com.hikvision.security.support.bean.Search;
import com.hikvision.security.support.link.KeywordLinker;

import java.util.ArrayList;

public class SearchResult extends Base {

    private ArrayList<Search> searchList;

    public ArrayList<Search> getSearchList() {
        return searchList;
    }

    public boolean hasData() {
        return searchList != null && searchList.size() > 0;
    }

    public void markKeyWord(Context context, String keyword) {
        // Nothing is done when the list is null or empty.
        if (!hasData()) {
            return;
        }
        KeywordLinker linker;
        // A new linker is made for the title and another for the content of every entry. Each one
        // calls linkify before buildSpannable, and the output goes onto the matching setter.
        for (Search bean : searchList) {
            // title
            linker = new KeywordLinker(context, bean.getTitle(), keyword);
            linker.linkify();
            bean.setTitleSpannable(linker.buildSpannable());

            // content
            linker = new KeywordLinker(context, bean.getContent(), keyword);
            linker.linkify();
            bean.setContentSpannable(linker.buildSpannable());
        }
    }

    public void setSearchList(ArrayList<Search> searchList) {
        this.searchList = searchList;
    }

}
