/*
 * Holds one executive's profile as plain text fields: name, newName, oldName, and background text
 * in Cn and En variants. It has no logic or JSON annotation, so property names follow the
 * accessors exactly. Any value that is never set stays null.
 */
package com.solvotia.wt.quotation.repo.bean;

public class ExecutiveProfileBean {

    private String briefBackgroundCn;
    private String briefBackgroundEn;
    private String name;
    private String newName;
    private String oldName;

    public String getBriefBackgroundCn() {
        return briefBackgroundCn;
    }

    public String getBriefBackgroundEn() {
        return briefBackgroundEn;
    }

    public String getName() {
        return name;
    }

    public String getNewName() {
        return newName;
    }

    public String getOldName() {
        return oldName;
    }

    public void setBriefBackgroundCn(String briefBackgroundCn) {
        this.briefBackgroundCn = briefBackgroundCn;
    }

    public void setBriefBackgroundEn(String briefBackgroundEn) {
        this.briefBackgroundEn = briefBackgroundEn;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewName(String newName) {
        this.newName = newName;
    }

    public void setOldName(String oldName) {
        this.oldName = oldName;
    }
}
