/*
 * Holds a QuestionInfo list under the field name list. It has plain accessors and no empty check,
 * so a null list reaches callers unchanged.
 */
package com.hikvision.security.support.json;

import com.hikvision.json.Base;
import com.hikvision.security.support.bean.Proguard;
import com.hikvision.security.support.bean.QuestionInfo;

import java.util.ArrayList;

public class QuestionResult extends Base implements Proguard {

    private ArrayList<QuestionInfo> list;

    public ArrayList<QuestionInfo> getList() {
        return list;
    }

    public void setList(ArrayList<QuestionInfo> list) {
        this.list = list;
    }


}
