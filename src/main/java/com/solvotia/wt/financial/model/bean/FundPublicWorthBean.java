/*
 * Models one fund net value entry that arrives as a JSON array instead of an object. The class
 * annotation makes Jackson route every deserialization of this type through the nested
 * deserializer. That deserializer reads the three values by position and fills the bean through
 * its setters.
 */
package com.solvotia.wt.financial.model.bean;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.IOException;

/**
 * 场外基金净值
 */
@JsonDeserialize(using = FundPublicWorthBean.FundPublicWorthBeanDeserializer.class)
public class FundPublicWorthBean {

    private String navDate;
    private String yield; //7日年化收益率
    private String tradeState;

    public String getNavDate() {
        return navDate;
    }

    public void setNavDate(String navDate) {
        this.navDate = navDate;
    }

    public String getYield() {
        return yield;
    }

    public void setYield(String yield) {
        this.yield = yield;
    }

    public String getTradeState() {
        return tradeState;
    }

    public void setTradeState(String tradeState) {
        this.tradeState = tradeState;
    }

    // 从数组 [navDate, yield, tradeState] 中按位置读取
    static class FundPublicWorthBeanDeserializer extends JsonDeserializer<FundPublicWorthBean> {

        @Override
        public FundPublicWorthBean deserialize(JsonParser parser, DeserializationContext ctx) throws IOException, JsonProcessingException {

            // Reads the current value as a tree, which must be an array of at least three items.
            // JsonNode.get returns null for a missing index, and the asText call would then throw
            // a NullPointerException.
            JsonNode node = parser.getCodec().readTree(parser);

            FundPublicWorthBean fundWorthBean = new FundPublicWorthBean();
            // Array items beyond the third are ignored.
            fundWorthBean.setNavDate(node.get(0).asText());
            fundWorthBean.setYield(node.get(1).asText());
            fundWorthBean.setTradeState(node.get(2).asText());

            return fundWorthBean;
        }
    }

}
