package com.hikvision.security.support.link;

import android.content.Context;

import java.util.ArrayList;

/**
 * 动态构建关键字超链接
 */
public class KeywordLinker extends TextLinker {

    private String keyword;

    public KeywordLinker(Context context, String content, String keyword) {
        super(context, content);
        this.keyword = keyword;
    }

    @Override
    protected ArrayList<LinkRule> createRules() {
        // 只支持单个关键字
        LinkRule rule = new LinkRule();
        // The keyword is matched literally. An empty keyword gives no pattern and no links.
        rule.setText(keyword);
        rule.setUrl(null);

        ArrayList<LinkRule> list = new ArrayList<LinkRule>();
        list.add(rule);

        return list;
    }
}
