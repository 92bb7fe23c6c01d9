/*
 * Holds one page of news articles together with the server's paging counters. The counters and the
 * result list are set independently, so nothing here checks that result holds pageSize items or
 * that pageNo stays within pageTotal.
 */
package com.solvotia.wt.mine.model.bean;

import java.util.List;

/**
 * 新股资讯响应 bean
 */
public class IPONewsResult {
    private int dataTotal; // 数据总条目数
    private int pageNo; // 第几页
    private int pageSize; // 每页条数
    /**
     * pageTotal is not derived here from dataTotal and pageSize; for example, 45 items at 20 per
     * page make 3 pages only if the server sends 3.
     */
    private int pageTotal; // 数据总页数
    /**
     * Articles of the current page; Jackson leaves it null when the key is absent, so check it
     * before iterating.
     */
    private List<ResultBean> result;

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

    public List<ResultBean> getResult() {
        return result;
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

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One article entry with type, cover image address, publish time, link and title, all kept as
     * received text; newsTime is not parsed into a date here.
     */
    public static class ResultBean {
        private String articleType; // 文章类型
        private String coverUrl; // 封面图地址
        private String newsTime; // 发布时间
        private String origLink; // 文章链接
        private String title; // 文章标题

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
