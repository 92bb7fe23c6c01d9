/*
 * Reads a JSON array into three BOLL values by position through a custom Jackson deserializer,
 * which the class annotation binds. The deserializer loads the array as a tree and copies elements
 * 1, 2 and 3 as text into up, middle and down; element 0 is skipped.
 */
package com.solvotia.wt.main.bean;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.IOException;

/**
 * description：BOLL数组，按下标解析
 */

@JsonDeserialize(using = BOLLBean.BOLLDeserializer.class)
public class BOLLBean {

    private String skillUp;//BOLL【1】
    private String skillMiddle;//BOLL【2】
    private String skillDown;//BOLL【3】

    public BOLLBean() {
    }

    public String getSkillDown() {
        return skillDown;
    }

    public String getSkillMiddle() {
        return skillMiddle;
    }

    public String getSkillUp() {
        return skillUp;
    }

    public void setSkillDown(String skillDown) {
        this.skillDown = skillDown;
    }

    public void setSkillMiddle(String skillMiddle) {
        this.skillMiddle = skillMiddle;
    }

    public void setSkillUp(String skillUp) {
        this.skillUp = skillUp;
    }

    static class BOLLDeserializer extends JsonDeserializer<BOLLBean> {

        @Override
        public BOLLBean deserialize(JsonParser jp, DeserializationContext ctxt)
                throws IOException {
            //jackson默认读取json到一个树模型中
            JsonNode node = jp.getCodec().readTree(jp);

            BOLLBean bollBean = new BOLLBean();
            // The array needs at least four elements, because for a shorter one node.get returns
            // null and asText then throws a NullPointerException. For [x, 10.5, 10.0, 9.5], up
            // becomes "10.5", middle "10.0" and down "9.5".
            bollBean.setSkillUp(node.get(1).asText());
            bollBean.setSkillMiddle(node.get(2).asText());
            bollBean.setSkillDown(node.get(3).asText());
            return bollBean;
        }
    }
}
