/*
 * Holds one row of a profit history that the server sends as a bare JSON array rather than an
 * object. The class-level annotation routes Jackson to IndexDeserializer, which copies array
 * positions 0 to 4 into the five String fields in order.
 */
package com.solvotia.wt.main.bean;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.IOException;

@JsonDeserialize(using = HistoryProfit.IndexDeserializer.class)
public class HistoryProfit {

    /**
     *
     [
     1513641600000,
     "1.7011%",
     "-0.26%",
     "工农中建仓",
     -5.62
     ]
     */
    private String time;//时间
    private String hs300Index;//沪深300日收益率
    private String assetId;//	当前仓位股权代码
    private String stkName;//	当前仓位的名称
    private String index;


    public String getAssetId() {
        return assetId;
    }

    public String getHs300Index() {
        return hs300Index;
    }

    public String getIndex() {
        return index;
    }

    public String getStkName() {
        return stkName;
    }

    public String getTime() {
        return time;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public void setHs300Index(String hs300Index) {
        this.hs300Index = hs300Index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setStkName(String stkName) {
        this.stkName = stkName;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Reads the node tree, then maps by position. With the sample, time becomes "1513641600000",
     * hs300Index "1.7011%" and assetId "-0.26%". Element 3 goes to stkName, and the number -5.62
     * becomes index "-5.62" through asText.
     */
    static class IndexDeserializer extends JsonDeserializer<HistoryProfit> {

        @Override
        public HistoryProfit deserialize(JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException {
            JsonNode root = jsonParser.getCodec().readTree(jsonParser);
            HistoryProfit news = new HistoryProfit();


            // An array shorter than five elements makes get return null and the asText call throw;
            // a JSON null element yields the text "null".
            news.setTime(root.get(0).asText());
            news.setHs300Index(root.get(1).asText());
            news.setAssetId(root.get(2).asText());
            news.setStkName(root.get(3).asText());
            news.setIndex(root.get(4).asText());
            return news;
        }
    }
}
