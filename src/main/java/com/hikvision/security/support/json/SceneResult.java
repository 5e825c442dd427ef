/*
 * Carries a scene list response on top of Base; the list starts null until it is set.
 */
package com.hikvision.security.support.json;

import com.hikvision.json.Base;
import com.hikvision.security.support.bean.Proguard;
import com.hikvision.security.support.bean.RecommandScene;

import java.util.ArrayList;

public class SceneResult extends Base implements Proguard {

    private ArrayList<RecommandScene> sceneList;

    public ArrayList<RecommandScene> getSceneList() {
        return sceneList;
    }

    /**
     * Gives false both for the initial null list and for an empty one, so callers can test this
     * before iterating.
     */
    public boolean hasData() {
        return sceneList != null && sceneList.size() > 0;
    }

    public void setSceneList(ArrayList<RecommandScene> sceneList) {
        this.sceneList = sceneList;
    }

}
