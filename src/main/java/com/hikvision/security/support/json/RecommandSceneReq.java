/*
 * Groups a user id, a scene id and a list of SceneSolution items as outgoing data. The class
 * performs no checks, so any field left unset stays null.
 */
package com.hikvision.security.support.json;

import com.hikvision.security.support.bean.Proguard;
import com.hikvision.security.support.bean.SceneSolution;

import java.util.ArrayList;

/**
 * <h2>生成场景上传数据</h2>
 * <p>userId, sceneId, solutList</p>
 */


public class RecommandSceneReq implements Proguard {

    private String sceneId;
    private ArrayList<SceneSolution> solutList;
    private String userId;

    public String getSceneId() {
        return sceneId;
    }

    public ArrayList<SceneSolution> getSolutList() {
        return solutList;
    }

    public String getUserId() {
        return userId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public void setSolutList(ArrayList<SceneSolution> solutList) {
        this.solutList = solutList;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
