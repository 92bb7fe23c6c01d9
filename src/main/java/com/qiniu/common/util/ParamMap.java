/*
 * Builds a String-to-Object parameter dictionary with chained put and putAll calls. Callers can
 * visit every pair through the ParamConsumer callback.
 */
package com.qiniu.common.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 参数字典
 */
public final class ParamMap{
    private Map<String, Object> params;

    /**
     * 初始化参数字典
    */
    public ParamMap() {
        this(new HashMap<String, Object>());
    }

    /**
     * 初始化参数字典
    */
    public ParamMap(Map<String, Object> params) {
        // The given map is kept as the backing store rather than copied, so changes made through
        // either reference appear in both.
        this.params = params;
    }

    /**
     * 遍历字典键值对
    */
    public void forEach(ParamConsumer consumer) {
        // The visit order follows the backing map; with the default HashMap there is no defined
        // order.
        for (Map.Entry<String, Object> stringObjectEntry : params.entrySet()) {
            consumer.accept(stringObjectEntry.getKey(), stringObjectEntry.getValue());
        }
    }

    /**
     * 获取字典值
    */
    public Object get(String key) {
        return params.get(key);
    }

    /**
     * 添加参数
    */
    public ParamMap put(String key, Object value) {
        params.put(key, value);
        return this;
    }

    /**
     * 添加参数字典
    */
    public ParamMap putAll(Map<String, String> other) {
        // Values from the other map replace any existing values with the same keys.
        params.putAll(other);
        return this;
    }

    /**
     * The callback forEach invokes once per entry, with the key and its raw value.
     */
    public interface ParamConsumer {
        public void accept(String key, Object value);
    }
}
