/*
 * Represents one sector row, either concept or industry as told by flag. It holds the sector's id,
 * name, change rate, price and asset type, plus one associated stock's name, id and change rate.
 * Jackson builds it through the nested deserializer, which reads a positional JSON array of nine
 * elements rather than named fields, so the array order defines the mapping. Every value is kept
 * as text.
 */
package com.solvotia.wt.main.bean;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.IOException;

/**
 * 概念板块&行业板块
 */
@JsonDeserialize(using = ConceptIndustryBean.ConceptIndustryDeserializer.class)
public class ConceptIndustryBean {
    /**
     * Compare these against flag to tell a concept sector from an industry sector. The
     * deserializer stores whatever text the ninth array element holds, so other values can appear.
     */
    public static final String FLAG_CONCEPT = "lab";//概念板块标志
    public static final String FLAG_INDUSTRY = "indu";//行业板块标志
    private String assetId;
    private String assetType;
    private String changeRate;
    private String flag;
    private String name;
    private String price;
    private String stockAssetId;
    private String stockChangeRate;
    private String stockName;
    public String getAssetId(){
        return assetId;
    }
    public String getAssetType(){
        return assetType;
    }
    public String getChangeRate(){
        return changeRate;
    }
    public String getFlag(){
        return flag;
    }
    public String getName(){
        return name;
    }
    public String getPrice(){
        return price;
    }
    public String getStockAssetId(){
        return stockAssetId;
    }
    public String getStockChangeRate(){
        return stockChangeRate;
    }
    public String getStockName(){
        return stockName;
    }
    public void setAssetId(String assetId){
        this.assetId=assetId;
    }
    public void setAssetType(String assetType){
        this.assetType=assetType;
    }
    public void setChangeRate(String changeRate){
        this.changeRate=changeRate;
    }
    public void setFlag(String flag){
        this.flag=flag;
    }
    public void setName(String name){
        this.name=name;
    }
    public void setPrice(String price){
        this.price=price;
    }
    public void setStockAssetId(String stockAssetId){
        this.stockAssetId=stockAssetId;
    }
    public void setStockChangeRate(String stockChangeRate){
        this.stockChangeRate=stockChangeRate;
    }
    public void setStockName(String stockName){
        this.stockName=stockName;
    }
    
    static class ConceptIndustryDeserializer extends JsonDeserializer<ConceptIndustryBean>{
        @Override
        public ConceptIndustryBean deserialize(JsonParser p, DeserializationContext ctxt) throws IOException{
            // Index order is 0 asset id, 1 name, 2 change rate, 3 stock name, 4 stock asset id, 5
            // stock change rate, 6 price, 7 asset type, 8 flag, and reordering these lines changes
            // which field receives which element. A JSON null element becomes the text "null"
            // through asText, and a missing index makes node.get return null so the call throws.
            JsonNode node=p.getCodec().readTree(p);
            ConceptIndustryBean conceptIndustryBean=new ConceptIndustryBean();
            conceptIndustryBean.setAssetId(node.get(0).asText());
            conceptIndustryBean.setName(node.get(1).asText());
            conceptIndustryBean.setChangeRate(node.get(2).asText());
            conceptIndustryBean.setStockName(node.get(3).asText());
            conceptIndustryBean.setStockAssetId(node.get(4).asText());
            conceptIndustryBean.setStockChangeRate(node.get(5).asText());
            conceptIndustryBean.setPrice(node.get(6).asText());
            conceptIndustryBean.setAssetType(node.get(7).asText());
            conceptIndustryBean.setFlag(node.get(8).asText());
            return conceptIndustryBean;
        }
    }
}
