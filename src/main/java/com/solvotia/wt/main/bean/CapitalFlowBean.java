/*
 * Holds one capital-flow data point, a timestamp and a quantity kept as text. Jackson builds it
 * through the nested deserializer, which reads a two-element JSON array rather than a JSON object
 * with named keys. The public constructors and setters still let other code fill the bean
 * directly.
 */
package com.solvotia.wt.main.bean;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.IOException;

/**
 * 资金流向bean
 */
@JsonDeserialize(using = CapitalFlowBean.CapitalFlowDeserializer.class)
public class CapitalFlowBean {
	private long time;// 时间
	private String capitalQuantity;//资金数量
    public CapitalFlowBean(){
        super();
    }
	public String getCapitalQuantity(){
	    return capitalQuantity;
	}
	public long getTime(){
	    return time;
	}
	public void setCapitalQuantity(String capitalQuantity){
	    this.capitalQuantity=capitalQuantity;
	}
	public void setTime(long time){
	    this.time=time;
	}
    public CapitalFlowBean(long time, String capitalQuantity) {
        super();
        this.time = time;
        this.capitalQuantity = capitalQuantity;
    }
    
	static class CapitalFlowDeserializer extends JsonDeserializer<CapitalFlowBean>{

		@Override
		public CapitalFlowBean deserialize(JsonParser p, DeserializationContext ctxt)
				throws IOException {
			// Reads the whole value as a tree so elements can be fetched by position. For example,
			// [1000,"12.5"] gives time 1000 and quantity "12.5", and non-numeric text at index 0
			// gives time 0 through asLong. If index 0 or 1 is absent, node.get returns null and
			// the chained call throws.
			JsonNode node = p.getCodec().readTree(p);
			CapitalFlowBean capitalFlowBean = new CapitalFlowBean();
			capitalFlowBean.setTime(node.get(0).asLong());
			capitalFlowBean.setCapitalQuantity(node.get(1).asText());
			return capitalFlowBean;
		}
		
	}
}
