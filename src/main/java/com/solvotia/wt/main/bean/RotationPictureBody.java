/*
 * Holds the list of RotationPictureBean entries; the list is null until setList is called.
 */
package com.solvotia.wt.main.bean;

import java.util.List;

public class RotationPictureBody {
    //pic_togo_url:图片链接
//pic_url:图片URL
//togo_url_title:图片标题
    private List<RotationPictureBean> list;

    public List<RotationPictureBean> getList() {
        return list;
    }

    public void setList(List<RotationPictureBean> list) {
        this.list = list;
    }
}
