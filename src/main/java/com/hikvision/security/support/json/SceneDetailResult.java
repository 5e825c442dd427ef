/*
 * Holds one RecommandScene, such as the sample with its solutList of solutions and their products,
 * and gives null-tolerant access to that scene's solutions. Check hasSolutions before using
 * getSolutions, which returns null when there is no scene and may return a null or empty list
 * otherwise.
 */
package com.hikvision.security.support.json;

import com.hikvision.util.TextUtils2;
import com.hikvision.json.Base;
import com.hikvision.security.support.bean.Proguard;
import com.hikvision.security.support.bean.RecommandScene;
import com.hikvision.security.support.bean.SceneSolution;

import java.util.ArrayList;

/**
 * scene={"sceneId":"9","sceneName":"服装店",
 * solutList=[{"solutId":"fc8080805331de960153320d75ab0003n","solutName":"机场",
 * "prodType":"0","prodList":[{"prodId":"80","prodName":
 * "移动超球三目球型摄像机","modelName":"iDS-2PT7112F-F/Q"
 * },{"prodId":"39","prodName":"网络红外双目筒型摄像机（HRDC-6221）","modelName":"iDS-2CD6802FWD/C"}]}]}
 */


public class SceneDetailResult extends Base implements Proguard {

    private RecommandScene scene;

    public SceneDetailResult() {

    }

    /**
     * Builds a code-0 result whose scene has an id, a name and a description but no solutions, so
     * hasSolutions is false for it.
     */
    @Deprecated
    public static SceneDetailResult newTestResult() {
        SceneDetailResult result = new SceneDetailResult();
        result.setCode(0);
        RecommandScene scene = new RecommandScene();
        scene.setSceneId("9");
        scene.setSceneName("服装店");
        scene.setSceneDesc("www.security-vendor.example");
        result.setScene(scene);
        return result;
    }

    public RecommandScene getScene() {
        return scene;
    }

    /**
     * Returns the scene's own list rather than a copy; returns null when no scene is set.
     */
    public ArrayList<SceneSolution> getSolutions() {
        if(scene != null) {
            return scene.getSolutList();
        }
        return null;
    }

    /**
     * True only when a scene exists and TextUtils2.isNotEmpty accepts its solution list.
     */
    public boolean hasSolutions() {
        return (scene != null && TextUtils2.isNotEmpty(scene.getSolutList()));
    }

    public void setScene(RecommandScene scene) {
        this.scene = scene;
    }

}
