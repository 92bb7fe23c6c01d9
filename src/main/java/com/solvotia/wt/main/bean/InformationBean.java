/*
 * Holds one news article: id, title, source site, article url, logo url and timestamp, tagged with
 * the asset id it belongs to. The tag starts as IMPORTANT_NEWS_ASSET_ID, so an article is filed
 * under "important" unless setAssetId replaces it.
 */
package com.solvotia.wt.main.bean;

public class InformationBean {

    public static final String IMPORTANT_NEWS_ASSET_ID = "important";


    /**
     * artId : 17121818221412196692494768
     * artType : JF
     * categoryCode : ZX
     * logurl : http://share1.sina.com.cn/home/images/logo.mac.png
     * site : 新浪财经
     * timestamp : 1513493751000
     * title : 22:02 获万科财务资助批准， 并非Folkstone
     * url : https://wgg.sina.com.cn/matic/5180/2017/1218/18221412196692494768.php
     */

    private String artId;
    private String title;
    private String site;
    private String url;
    private String logurl;
    /**
     * A long, since the sample value 1513493751000 is far beyond the int range.
     */
    private long timestamp;
    /**
     * Initialised at construction, so even a bean filled only with the other fields carries
     * "important" here; setting null clears it.
     */
    private String assetId = IMPORTANT_NEWS_ASSET_ID;

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public String getAssetId() {
        return assetId;
    }

    public String getArtId() {
        return artId;
    }

    public void setArtId(String artId) {
        this.artId = artId;
    }

    public String getLogurl() {
        return logurl;
    }

    public void setLogurl(String logurl) {
        this.logurl = logurl;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
