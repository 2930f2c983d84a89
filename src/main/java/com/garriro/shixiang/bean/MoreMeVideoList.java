package com.garriro.shixiang.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The videos handed to the player screen (intent extra "moreMeList").
 */
public class MoreMeVideoList implements Serializable {
    private static final long serialVersionUID = 1L;

    private List dataList;

    public List getDataList() {
        return dataList;
    }

    public void setDataList(List dataList) {
        this.dataList = dataList;
    }
}
