/*
 * Holds three string values, dif, dea and macd, and binds them from JSON by array position rather
 * than by key. The class annotation routes every Jackson read of MACDBean to the nested
 * deserializer. That deserializer reads the whole value as a tree and copies elements 1, 2 and 3
 * into the fields, skipping element 0.
 */
package com.solvotia.wt.main.bean;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.IOException;

/**
 * Makes Jackson call MACDDeserializer for every MACDBean instead of binding keys to setters, so a
 * JSON object keyed by dif, dea and macd fails in the deserializer rather than binding.
 */
@JsonDeserialize(using = MACDBean.MACDDeserializer.class)
public class MACDBean {
    private String dea;
    private String dif;
    private String macd;

    public String getDea() {
        return dea;
    }

    public String getDif() {
        return dif;
    }

    public String getMacd() {
        return macd;
    }

    public void setDea(String dea) {
        this.dea = dea;
    }

    public void setDif(String dif) {
        this.dif = dif;
    }

    public void setMacd(String macd) {
        this.macd = macd;
    }

    static class MACDDeserializer extends JsonDeserializer<MACDBean> {

        @Override
        public MACDBean deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
            // The input must be an array of at least four elements. JsonNode.get(int) yields null
            // for a missing index or a non-array node, and the following asText() call then throws
            // NullPointerException.
            JsonNode node = p.getCodec().readTree(p);
            MACDBean macdBean = new MACDBean();
            // Positions map 1 to dif, 2 to dea and 3 to macd. For example, [x, 1.5, 0.8, 1.4]
            // gives dif "1.5", dea "0.8" and macd "1.4", since asText turns numbers into their
            // text form.
            String dif = node.get(1).asText();
            String dea = node.get(2).asText();
            String macd = node.get(3).asText();
            macdBean.setDif(dif);
            macdBean.setDea(dea);
            macdBean.setMacd(macd);

            return macdBean;
        }
    }
}
