/*
 * Holds three string values that a custom Jackson deserializer reads from positions 1, 2 and 3 of
 * a JSON array, skipping position 0.
 */
package com.solvotia.wt.main.bean;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.IOException;

@JsonDeserialize(using = RSIBean.RSIDeserializer.class)
public class RSIBean {
    private String skillI;
    private String skillR;
    private String skillS;

    public String getSkillI() {
        return skillI;
    }

    public String getSkillR() {
        return skillR;
    }

    public String getSkillS() {
        return skillS;
    }

    public void setSkillI(String skillI) {
        this.skillI = skillI;
    }

    public void setSkillR(String skillR) {
        this.skillR = skillR;
    }

    public void setSkillS(String skillS) {
        this.skillS = skillS;
    }

    static class RSIDeserializer extends JsonDeserializer<RSIBean> {

        @Override
        public RSIBean deserialize(JsonParser p, DeserializationContext ctx) throws IOException {
            // Reads the whole value as a tree. It must be an array with at least four elements,
            // because get on a missing index returns null and the asText call that follows then
            // throws.
            JsonNode node = p.getCodec().readTree(p);
            RSIBean bean = new RSIBean();
            // The order is fixed: index 1 goes to R, 2 to S and 3 to I, so ["a","70","50","30"]
            // gives R=70, S=50, I=30.
            bean.setSkillR(node.get(1).asText());
            bean.setSkillS(node.get(2).asText());
            bean.setSkillI(node.get(3).asText());
            return bean;
        }
    }
}
