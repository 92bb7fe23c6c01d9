/*
 * A TreeSet whose add swaps out any element that is equal by ordering for the new one, and can
 * drop items that an installed Filter rejects.
 */
package com.qiniu.quotation.utils;

import java.util.TreeSet;

/**
 * 重写treeset的add方法，当集合中已存在相同元素时，执行替换add操作，而不是舍弃add操作
 *
 * @param <T> 类型
 */
public class ReWriteTreeSet<T> extends TreeSet<T> {

    private Filter filter = null;

    public void setFilter(Filter filter) {
        this.filter = filter;
    }

    /**
     * Returns false for filtered-out items; otherwise it removes the equal old element first, so
     * the new one is stored.
     */
    @Override
    public boolean add(T item) {
        if (filter != null) {
            if (filter == null || !filter.accept(item))
                return false;
        }
        //当TreeSet集合中已经存在相同的对象时，先将旧元素删除，再将新元素加入
        if (contains(item))
            remove(item);

        return super.add(item);
    }

    public interface Filter<E> {
        boolean accept(E item);
    }
}
