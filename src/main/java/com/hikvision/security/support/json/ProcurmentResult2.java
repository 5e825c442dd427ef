/*
 * Holds two kinds of purchase-list entries, standard ones in scenen and scene ones in sceney, and
 * merges them into one list for display. createSceneProductList must run first: it folds the
 * products of every standard entry into one built RecommandScene kept in recommandScenen.
 * getAllScene then returns the sceney entries followed by that built scene, if there is one.
 * Calling getAllScene before createSceneProductList leaves the standard entries out.
 */
package com.hikvision.security.support.json;

import com.hikvision.json.Base;
import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.bean.Proguard;
import com.hikvision.security.support.bean.RecommandScene;
import com.hikvision.security.support.bean.RecommandSceneN;
import com.hikvision.security.support.bean.SceneProduct;
import com.hikvision.security.support.bean.SceneSolution;
import com.hikvision.security.support.common.task.EmailValidator;

import java.util.ArrayList;

/***
 * <h2>采购列表返回结果</h2>
 * solutId解析：末尾两位表示场景类型，y表示有quoteInfo字段为场景，n表示无为标准方案。
 * <ul>
 * <li>只有标准   {"code":0,"msg":"","scenen":[{"cartId":"32973f2427664e0ba638200bbca2c544","solutList":[{"solutId":"fc8080805331d98f0153320d69fd0001n","solutName":"幼儿园"},{"solutId":"fc8080805331d98f0153320d6a050002n","solutName":"中国银行"}]}]}
 * <li>只有场景   {"code":0,"msg":"","sceney":[{"cartId":"a94826b5e698407991902be86f3331b1","sceneName":"双目二；","solutList":[{"prodList":[{"prodId":"39","prodName":"网络红外双目筒型摄像机（HRDC-6221）","modelName":"iDS-2CD6802FWD/C"}],"solutId":"fc80808052ba7a4d0152ba7af5c70000y"}]}]}
 * <li>两者都有 {"code":0,"msg":"","scenen":[...],"sceney":[...]}
 * <li>都没有   {"code":0,"msg":""}
 * </ul>
 *
 */
public class ProcurmentResult2 extends Base implements Proguard {

    /** 标准方案 */
    private ArrayList<RecommandSceneN> scenen;

    /** 场景方案 */
    private ArrayList<RecommandScene> sceney;

    /** 标准方案加工成场景方案 */
    private RecommandScene recommandScenen;

    /**
     * All fields start null; recommandScenen is set only by createSceneProductList.
     */
    public ProcurmentResult2() {

    }

    /**
     * Builds one RecommandScene holding one SceneSolution whose product list joins the solutList
     * items of each scenen entry in order. For example, entries with 2 and 3 items give one
     * solution with 5 products. The scene name is the localized prod_list string. It does nothing
     * when scenen is null or empty, which leaves any recommandScenen from an earlier call in
     * place.
     */
    public void createSceneProductList() {
        if (hasScenenData()) {
            recommandScenen = new RecommandScene();
            ArrayList<SceneSolution> solutionArr = new ArrayList<SceneSolution>();
            SceneSolution solut = new SceneSolution();
            ArrayList<SceneProduct> list = new ArrayList<SceneProduct>();
            // Each pass overwrites cartId, so only the last entry's cartId survives.
            for (RecommandSceneN standardScene : scenen) {
                recommandScenen.setCartId(standardScene.getCartId());
                recommandScenen.setSceneName(EmailValidator.getString(R.string.prod_list));
                list.addAll(standardScene.getSolutList());
            }
            solut.setProdList(list);
            solutionArr.add(solut);
            recommandScenen.setSolutList(solutionArr);
        }
    }

    /**
     * Builds a new list on each call, so adding to it does not alter sceney. With two sceney
     * entries and a built scene the size is 3; with neither, the list is empty.
     */
    public ArrayList<RecommandScene> getAllScene() {
        ArrayList<RecommandScene> list = new ArrayList<RecommandScene>();
        if (sceney != null) {
            list.addAll(sceney);
        }
        if (recommandScenen != null) {
            list.add(recommandScenen);
        }
        return list;
    }

    public ArrayList<RecommandSceneN> getScenen() {
        return scenen;
    }

    public ArrayList<RecommandScene> getSceney() {
        return sceney;
    }

    /**
     * Null and empty are treated the same; createSceneProductList uses this as its guard.
     */
    public boolean hasScenenData() {
        return ((scenen != null ? scenen.size() : 0) > 0);
    }

    public boolean hasSceneyData() {
        return ((sceney != null ? sceney.size() : 0) > 0);
    }

    public void setScenen(ArrayList<RecommandSceneN> scenen) {
        this.scenen = scenen;
    }

    public void setSceney(ArrayList<RecommandScene> sceney) {
        this.sceney = sceney;
    }

}
