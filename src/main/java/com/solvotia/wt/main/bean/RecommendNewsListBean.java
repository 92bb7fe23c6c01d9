/*
 * One page of news items plus paging counters: data holds the items as nested DataBean entries,
 * and dataTotal, pageNo, pageSize and pageTotal describe where this page sits among all results.
 * Each counter defaults to 0 and the list to null until set.
 */
package com.solvotia.wt.main.bean;

import java.util.List;

public class RecommendNewsListBean {

    /**
     * Null rather than empty when unset, so check for null before iterating.
     */
    private List<DataBean> data;
    /**
     * Counters are set independently; nothing here checks that data's size is at most pageSize or
     * that pageNo lies within pageTotal.
     */
    private int dataTotal;
    private int pageNo;
    private int pageSize;
    private int pageTotal;

    public List<DataBean> getData() {
        return data;
    }

    public int getDataTotal() {
        return dataTotal;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPageTotal() {
        return pageTotal;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setDataTotal(int dataTotal) {
        this.dataTotal = dataTotal;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPageTotal(int pageTotal) {
        this.pageTotal = pageTotal;
    }

    /**
     * A single news entry with article type, cover url, news time, original link and title, every
     * one a string; newsTime stays unparsed text.
     */
    public static class DataBean {
        private String articleType;
        private String coverUrl;
        private String newsTime;
        private String origLink;
        private String title;

        public String getArticleType() {
            return articleType;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getNewsTime() {
            return newsTime;
        }

        public String getOrigLink() {
            return origLink;
        }

        public String getTitle() {
            return title;
        }

        public void setArticleType(String articleType) {
            this.articleType = articleType;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public void setNewsTime(String newsTime) {
            this.newsTime = newsTime;
        }

        public void setOrigLink(String origLink) {
            this.origLink = origLink;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
