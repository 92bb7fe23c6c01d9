/*
 * Holds one index quote that arrives as a bare JSON array: asset id, name, price, change, change
 * percent and stype. The annotation makes Jackson use IndexDeserializer, which maps array
 * positions 0 to 5 onto the six String fields. The constructors also let code build an entry by
 * hand.
 */
package com.solvotia.wt.main.bean;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.IOException;

@JsonDeserialize(using = IndexBean.IndexDeserializer.class)
public class IndexBean {

    private String assetId;
    private String stkName;
    private String price;
    private String change;
    private String changePct;
    private String stype;

    /**
     * The deserializer needs this no-arg constructor to create an empty bean before filling it.
     */
    public IndexBean() {
    }

    public String getAssetId() {
        return assetId;
    }

    public String getChange() {
        return change;
    }

    public String getChangePct() {
        return changePct;
    }

    public String getPrice() {
        return price;
    }

    public String getStkName() {
        return stkName;
    }

    public String getStype() {
        return stype;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public void setChange(String change) {
        this.change = change;
    }

    public void setChangePct(String changePct) {
        this.changePct = changePct;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setStkName(String stkName) {
        this.stkName = stkName;
    }

    public void setStype(String stype) {
        this.stype = stype;
    }

    /**
     * Sets only assetId and leaves the other five fields null.
     */
    public IndexBean(String assetId) {
        this.assetId = assetId;
    }

    /**
     * Every element is read with asText, so numbers become text (a price of 3.5 becomes "3.5"). An
     * array with fewer than six elements makes get return null and the call throw.
     */
    static class IndexDeserializer extends JsonDeserializer<IndexBean> {

        @Override
        public IndexBean deserialize(JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException {
            JsonNode root = jsonParser.getCodec().readTree(jsonParser);
            IndexBean news = new IndexBean();


            news.setAssetId(root.get(0).asText());
            news.setStkName(root.get(1).asText());
            news.setPrice(root.get(2).asText());
            news.setChange(root.get(3).asText());
            news.setChangePct(root.get(4).asText());
            news.setStype(root.get(5).asText());
            return news;
        }
    }
}
