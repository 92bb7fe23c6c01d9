/*
 * Holds the K, D and J values of one entry that arrives as a bare JSON array. The annotation
 * routes Jackson to KDJDeserializer, which fills the three String fields from array positions 1 to
 * 3.
 */
package com.solvotia.wt.main.bean;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.IOException;

@JsonDeserialize(using = KDJBean.KDJDeserializer.class)
public class KDJBean {

    /**
     [
     "09-29",
     "92.35",
     "87.71",
     "86.10"
     ]
     */

    private String skillK;
    private String skillD;
    private String skillJ;

    public String getSkillD() {
        return skillD;
    }

    public String getSkillJ() {
        return skillJ;
    }

    public String getSkillK() {
        return skillK;
    }

    public void setSkillD(String skillD) {
        this.skillD = skillD;
    }

    public void setSkillJ(String skillJ) {
        this.skillJ = skillJ;
    }

    public void setSkillK(String skillK) {
        this.skillK = skillK;
    }

    static class KDJDeserializer extends JsonDeserializer<KDJBean> {

        @Override
        public KDJBean deserialize(JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException {
            JsonNode root = jsonParser.getCodec().readTree(jsonParser);
            KDJBean news = new KDJBean();

            // Position 0, the label "09-29" in the sample, is not stored. From the sample, K
            // becomes "92.35", D "87.71" and J "86.10". An array shorter than four elements makes
            // get return null and asText throw.
            news.setSkillK(root.get(1).asText());
            news.setSkillD(root.get(2).asText());
            news.setSkillJ(root.get(3).asText());
            return news;
        }
    }


}
