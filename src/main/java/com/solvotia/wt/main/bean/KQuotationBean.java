/*
 * Holds one price record that arrives as a bare JSON array of fifteen elements, shown indexed in
 * the comment below. The annotation routes Jackson to KQuotationDeserializer, which picks elements
 * by position into a long time, String prices and volumes, and three double moving averages.
 * Positions 10 and 11 are not read, and nothing else in the class computes or checks values.
 */
package com.solvotia.wt.main.bean;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.IOException;

@JsonDeserialize(using = KQuotationBean.KQuotationDeserializer.class)
public class KQuotationBean {
      /*            [
                     0 1513099200000,
                     1 "5.118",
                     2 "5.118",
                     3 "5.094",
                     4 "5.114",
                     5 "5410000",
                     6 "2761516208",
                     7 5.1158,
                     8 5.1139,
                     9 5.2533,
                     10 null,
                     11 null,
                     12 "5.082",
                     13 "1.839%",
                     14 "0.093"
                     ]*/

    private long timeMillis;
    private String openPrice;
    private String heightPrice;
    private String lowPrice;
    private String newTurnover;
    /**
     * The three averages are doubles read with asDouble, so a JSON null in positions 7 to 9
     * becomes 0.0 rather than null.
     */
    private double ma5;
    private double ma10;
    private double ma20;
    private String closePrice;
    private String yesterdayPrice;
    private String turnover;
    private String turnoverRate;
    private String changeAmount;


    public String getChangeAmount() {
        return changeAmount;
    }

    public String getClosePrice() {
        return closePrice;
    }

    public String getHeightPrice() {
        return heightPrice;
    }

    public String getLowPrice() {
        return lowPrice;
    }

    public double getMa10() {
        return ma10;
    }

    public double getMa20() {
        return ma20;
    }

    public double getMa5() {
        return ma5;
    }

    public String getNewTurnover() {
        return newTurnover;
    }

    public String getOpenPrice() {
        return openPrice;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public String getTurnover() {
        return turnover;
    }

    public String getTurnoverRate() {
        return turnoverRate;
    }

    public String getYesterdayPrice() {
        return yesterdayPrice;
    }

    public void setChangeAmount(String changeAmount) {
        this.changeAmount = changeAmount;
    }

    public void setClosePrice(String closePrice) {
        this.closePrice = closePrice;
    }

    public void setHeightPrice(String heightPrice) {
        this.heightPrice = heightPrice;
    }

    public void setLowPrice(String lowPrice) {
        this.lowPrice = lowPrice;
    }

    public void setMa10(double ma10) {
        this.ma10 = ma10;
    }

    public void setMa20(double ma20) {
        this.ma20 = ma20;
    }

    public void setMa5(double ma5) {
        this.ma5 = ma5;
    }

    public void setNewTurnover(String newTurnover) {
        this.newTurnover = newTurnover;
    }

    public void setOpenPrice(String openPrice) {
        this.openPrice = openPrice;
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public void setTurnover(String turnover) {
        this.turnover = turnover;
    }

    public void setTurnoverRate(String turnoverRate) {
        this.turnoverRate = turnoverRate;
    }

    public void setYesterdayPrice(String yesterdayPrice) {
        this.yesterdayPrice = yesterdayPrice;
    }

    static class KQuotationDeserializer extends JsonDeserializer<KQuotationBean> {

        @Override
        public KQuotationBean deserialize(JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException {
            JsonNode root = jsonParser.getCodec().readTree(jsonParser);
            KQuotationBean news = new KQuotationBean();

            // Positions are not read in order: 0 time, 1 open, 2 heightPrice, 3 low, 4 close, 5
            // turnover, 6 newTurnover, 7 to 9 averages, 12 yesterdayPrice, 13 turnoverRate, 14
            // changeAmount.
            news.setTimeMillis(root.get(0).asLong());
            news.setOpenPrice(root.get(1).asText());
            news.setHeightPrice(root.get(2).asText());
            news.setLowPrice(root.get(3).asText());
            // With the sample, element 6 "2761516208" goes to newTurnover and element 5 "5410000"
            // to turnover.
            news.setNewTurnover(root.get(6).asText());
            // turnoverRate keeps the text as sent, percent sign included, so the sample gives
            // "1.839%".
            news.setTurnoverRate(root.get(13).asText());
            // Because get(14) is read, any array shorter than fifteen elements makes get return
            // null and this call throw.
            news.setChangeAmount(root.get(14).asText());
            // Close comes from position 4 ("5.114" in the sample) and yesterdayPrice from 12
            // ("5.082"); each setter reads its own index, so the order of these calls does not
            // matter.
            news.setClosePrice(root.get(4).asText());
            news.setTurnover(root.get(5).asText());
            news.setYesterdayPrice(root.get(12).asText());
            news.setMa5(root.get(7).asDouble());
            news.setMa10(root.get(8).asDouble());
            // The sample's 5.2533 at position 9 is stored as the double ma20.
            news.setMa20(root.get(9).asDouble());
            return news;
        }
    }


}
