/*
 * Represents one point of a time-share chart, built from a JSON array by position through the
 * nested deserializer, not by field names. Equality and hash both use only timeMillis, so two
 * points with the same timestamp count as one in hashed collections. compareTo orders points by
 * time in whole seconds.
 */
package com.solvotia.wt.main.bean;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.IOException;

/**
 * <pre>
 * 描述 :分时数据对象
 * </pre>
 */
@JsonDeserialize(using = TimeSharingBean.TimeSharingDeserializer.class)
public class TimeSharingBean implements Comparable<TimeSharingBean>{
    /**
     * A boxed Long starting at 0L; the deserializer fills it from array element 0.
     */
    private Long timeMillis=0L;//时间戳毫秒
    private String nowPrice="";//当前价格
    private String averagePrice="";//均线价格
    private String turnover="";//成交量
    /**
     * Defaults to Y, and the deserializer never sets it, so it stays Y unless setIsAddFive is
     * called.
     */
    private String isAddFive="Y";//是否加盘 Y是，N不是
    private String open="";   //开盘价

    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        if (o == null || TimeSharingBean.class != o.getClass()) return false;

        TimeSharingBean that = (TimeSharingBean) o;

        return timeMillis != null ? timeMillis.equals(that.timeMillis) : that.timeMillis == null;
    }

    public String getAveragePrice() {
        return averagePrice;
    }

    public String getIsAddFive() {
        return isAddFive;
    }

    public String getNowPrice() {
        return nowPrice;
    }

    public String getOpen() {
        return open;
    }

    public Long getTimeMillis() {
        return timeMillis;
    }

    public String getTurnover() {
        return turnover;
    }

    @Override
    public int hashCode() {
        return timeMillis != null ? timeMillis.hashCode() : 0;
    }

    public void setAveragePrice(String averagePrice) {
        this.averagePrice = averagePrice;
    }

    public void setIsAddFive(String isAddFive) {
        this.isAddFive = isAddFive;
    }

    public void setNowPrice(String nowPrice) {
        this.nowPrice = nowPrice;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public void setTimeMillis(Long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public void setTurnover(String turnover) {
        this.turnover = turnover;
    }

    @Override
    public int compareTo(TimeSharingBean o) {
        // Takes the millisecond difference and divides it by 1000 before the int cast: 3500 ms
        // apart gives 3, while 999 ms apart gives 0 and so compares equal.
        return (int) ((this.timeMillis-o.timeMillis)/1000);
    }

    static class TimeSharingDeserializer  extends JsonDeserializer<TimeSharingBean> {


        @Override
        public TimeSharingBean deserialize(JsonParser parser, DeserializationContext deserializationContext) throws IOException {
            // Reads the whole value as a tree, then takes array positions 0 to 3 as timestamp,
            // price, average and volume.
            JsonNode node = parser.getCodec().readTree(parser);
            TimeSharingBean bean = new TimeSharingBean();
            bean.setTimeMillis(node.get(0).asLong());
            bean.setNowPrice(node.get(1).asText());
            bean.setAveragePrice(node.get(2).asText());
            bean.setTurnover(node.get(3).asText());
            // The fifth element is optional; when present it goes through asDouble, so 12 becomes
            // the string 12.0, and when absent open stays empty.
            if (node.has(4)) {
                bean.setOpen(String.valueOf(node.get(4).asDouble()));
            }
            return bean;
        }

    }

}
