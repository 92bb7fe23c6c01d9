/*
 * Holds four boolean switches for building a request URL, each read and written directly through
 * its accessor with no logic of its own.
 */
package com.solvotia.wt.main.bean;

public class UrlParamBean {

    /**
     * A new instance starts with all three need flags off and share on, so a caller only sets the
     * switches that differ from that default.
     */
    private boolean needSession = false;
    private boolean needToken = false;
    private boolean needCustNo = false;
    private boolean share = true;

    public boolean isNeedCustNo() {
        return needCustNo;
    }

    public boolean isNeedSession() {
        return needSession;
    }

    public boolean isNeedToken() {
        return needToken;
    }

    public boolean isShare() {
        return share;
    }

    public void setNeedCustNo(boolean needCustNo) {
        this.needCustNo = needCustNo;
    }

    public void setNeedSession(boolean needSession) {
        this.needSession = needSession;
    }

    public void setNeedToken(boolean needToken) {
        this.needToken = needToken;
    }

    public void setShare(boolean share) {
        this.share = share;
    }
}
