/*
 * Groups a named solution with its list of SceneProduct entries; instances start empty and are
 * filled through setters, and newTestList builds a sample set.
 */
package com.hikvision.security.support.bean;

import java.util.ArrayList;

public class SceneSolution implements Proguard {

    private String solutId;
    private String solutName;
    private ArrayList<SceneProduct> prodList;

    /**
     * @deprecated for Test.
     */
    @Deprecated
    public static ArrayList<SceneSolution> newTestList() {
        ArrayList<SceneSolution> testList = new ArrayList<>();
        // Three solutions with ids "0", "1" and "2"; each calls SceneProduct.newTestList, so every
        // solution gets its own two-product list, six products in total.
        for (int i = 0; i < 3; i++) {
            SceneSolution sceneSolution = new SceneSolution();
            sceneSolution.setSolutId(String.valueOf(i));
            sceneSolution.setSolutName("收银台" + i);
            sceneSolution.setProdList(SceneProduct.newTestList());
            testList.add(sceneSolution);
        }
        return testList;
    }

    public ArrayList<SceneProduct> getProdList() {
        return prodList;
    }

    public String getSolutId() {
        return solutId;
    }

    public String getSolutName() {
        return solutName;
    }

    public void setProdList(ArrayList<SceneProduct> prodList) {
        this.prodList = prodList;
    }

    public void setSolutId(String solutId) {
        this.solutId = solutId;
    }

    public void setSolutName(String solutName) {
        this.solutName = solutName;
    }

}
