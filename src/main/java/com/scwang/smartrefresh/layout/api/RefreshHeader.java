package com.scwang.smartrefresh.layout.api;

/**
 * 刷新视图接口的扩展
 */
public interface RefreshHeader extends RefreshInternal {
    /**
     * @param percent 百分比
     * @param offset  偏移像素
     * @param headHeight   头部高度
     * @param extendHeight  拉伸高度
     */
    void p(float percent, int offset, int headHeight, int extendHeight);
    /**
     * @param percent 百分比
     * @param offset  偏移像素
     * @param headHeight   头部高度
     * @param extendHeight  拉伸高度
     */
    void o(float percent, int offset, int headHeight, int extendHeight);
}
