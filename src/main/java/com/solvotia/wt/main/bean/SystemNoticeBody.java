/*
 * Wraps a list of SystemNoticeBean entries under noticeList, which stays null until a setter or
 * deserializer fills it.
 */
package com.solvotia.wt.main.bean;

import java.util.List;

public class SystemNoticeBody {
    private List<SystemNoticeBean> noticeList;

    public List<SystemNoticeBean> getNoticeList() {
        return noticeList;
    }

    public void setNoticeList(List<SystemNoticeBean> noticeList) {
        this.noticeList = noticeList;
    }
}
