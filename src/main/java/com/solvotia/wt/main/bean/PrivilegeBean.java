/*
 * Pairs a privilege string with a url string; both start null and are set only through the
 * setters.
 */
package com.solvotia.wt.main.bean;

public class PrivilegeBean {
    private String privilege;
    private String url;

    public String getPrivilege() {
        return privilege;
    }

    public String getUrl() {
        return url;
    }

    public void setPrivilege(String privilege) {
        this.privilege = privilege;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
