/*
 * A plain holder of three strings with getters and setters and no checks; all are null until set,
 * and code and type are stored exactly as given.
 */
package com.solvotia.wt.main.bean;

/**
 * A browsed stock of the browse history: name, code and type.
 */
public class SkimBean {

    private String name;
    private String code;
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
