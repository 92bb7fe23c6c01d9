/*
 * List entry that a multi-type adapter can sort by type: getItemType returns whatever setItemType
 * stored, which is 0 until set.
 */
package com.solvotia.wt.financial.model.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * description: 产品条目
 *
 */
public class FinancialProductItem implements MultiItemEntity {

    public String desc;
    public String header;
    private int mItemType;

    public FinancialProductBaseInfo baseInfo;

    /**
     * Leaves baseInfo null; callers assign it afterwards when it is needed.
     */
    public FinancialProductItem(String header, String desc) {
        this.header = header;
        this.desc = desc;
    }

    @Override
    public int getItemType() {
        return mItemType;
    }

    public void setItemType(int itemType) {
        mItemType = itemType;
    }
}
