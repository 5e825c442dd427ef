/*
 * Extends a scene product with a flag saying whether the item belongs to a solution, plus that
 * solution's id and name.
 */
package com.hikvision.security.support.bean;

public class ProcureItemEntity extends SceneProduct implements Proguard {
    private boolean isGroup;    // 是否带有解决方案
    private String solutId;     // 解决方案Id
    private String solutName;   // 解决方案名称

    public String getSolutId() {
        return solutId;
    }

    public String getSolutName() {
        return solutName;
    }

    /**
     * The boolean accessor pair is isGroup and setGroup, so the setter drops the "is" prefix.
     */
    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean isGroup) {
        this.isGroup = isGroup;
    }

    public void setSolutId(String solutId) {
        this.solutId = solutId;
    }

    public void setSolutName(String solutName) {
        this.solutName = solutName;
    }
}
