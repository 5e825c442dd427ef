/*
 * Holds a recommended-scene response: a list of RecommandScene entries plus the id and name of the
 * scene type they belong to, on top of whatever Base carries, such as the code set with setCode.
 * The fields start as an empty list, type id 0 and an empty name, so a result whose setters are
 * never called still gives non-null values.
 */
package com.hikvision.security.support.json;

import com.hikvision.json.Base;
import com.hikvision.security.support.bean.Proguard;
import com.hikvision.security.support.bean.RecommandScene;

import java.util.ArrayList;

/**
 * 包装推荐场景的结果，即json结果
 * 
 * @see RecommandScene
 */
public class SceneRecommandResult extends Base implements Proguard {

    /**
     * The default empty list can be replaced through setSceneList, including with null, after
     * which getSceneList returns null.
     */
    private ArrayList<RecommandScene> sceneList = new ArrayList<RecommandScene>();
    /**
     * Held as a double, so an integer id such as 1 is stored as 1.0.
     */
    private double sceneTypeId = 0;
    private String sceneTypeName = "";

    /**
     * Builds a fixed sample: code 0, type id 1, and nine scenes with ids "1" to "9". The new list
     * replaces the default one through setSceneList.
     */
    @Deprecated
    public static SceneRecommandResult newTestResult() {
        SceneRecommandResult result = new SceneRecommandResult();
        result.setCode(0);
        result.setSceneTypeId(1);
        result.setSceneTypeName("店铺");

        ArrayList<RecommandScene> sceneList = new ArrayList<RecommandScene>();
        sceneList.add(new RecommandScene("1", "服装店"));
        sceneList.add(new RecommandScene("2", "足浴店"));
        sceneList.add(new RecommandScene("3", "宠物店"));
        sceneList.add(new RecommandScene("4", "超市"));
        sceneList.add(new RecommandScene("5", "公司"));
        sceneList.add(new RecommandScene("6", "家庭"));
        sceneList.add(new RecommandScene("7", "餐馆"));
        sceneList.add(new RecommandScene("8", "影院"));
        sceneList.add(new RecommandScene("9", "学校"));

        result.setSceneList(sceneList);

        return result;
    }

    public ArrayList<RecommandScene> getSceneList() {
        return sceneList;
    }

    public double getSceneTypeId() {
        return sceneTypeId;
    }

    public String getSceneTypeName() {
        return sceneTypeName;
    }

    public void setSceneList(ArrayList<RecommandScene> sceneList) {
        this.sceneList = sceneList;
    }

    public void setSceneTypeId(double sceneTypeId) {
        this.sceneTypeId = sceneTypeId;
    }

    public void setSceneTypeName(String sceneTypeName) {
        this.sceneTypeName = sceneTypeName;
    }

}
