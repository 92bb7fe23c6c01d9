package com.scwang.smartrefresh.layout.api;

/**
 * 刷新视图接口的扩展
 */
public interface RefreshFooter extends RefreshInternal {
    /**
     * @param percent 百分比
     * @param offset  偏移像素
     * @param footerHeight   高度
     * @param extendHeight  拉伸高度
     */
    void e(float percent, int offset, int footerHeight, int extendHeight);
    /**
     * @param percent 百分比
     * @param offset  偏移像素
     * @param footerHeight   高度
     * @param extendHeight  拉伸高度
     */
    void l(float percent, int offset, int footerHeight, int extendHeight);
}
