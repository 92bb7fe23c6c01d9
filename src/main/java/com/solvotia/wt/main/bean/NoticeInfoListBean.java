/*
 * Carries the notice list as data rows, each with content and an int type. type has a getter but
 * no setter, so only reflection or field-level deserialization can fill it; otherwise it reads 0.
 */
package com.solvotia.wt.main.bean;

import java.util.List;

/**
 * Body of the notice list.
 */
public class NoticeInfoListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String content;
        /**
         * The notice kind; 1 is the one the IPO page shows.
         */
        private int type;

        public int getType() {
            return type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

}
