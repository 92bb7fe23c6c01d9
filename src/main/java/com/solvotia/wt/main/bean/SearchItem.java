/*
 * Holds one result's id, name and type as plain strings with no checks; each is null until its
 * setter runs, and the type is kept exactly as given.
 */
package com.solvotia.wt.main.bean;

/**
 * One search result: asset id, name and security type.
 */
public class SearchItem {

    private String id;
    private String name;
    private String stkType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStkType() {
        return stkType;
    }

    public void setStkType(String stkType) {
        this.stkType = stkType;
    }

}
