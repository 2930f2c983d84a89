/*
 * Wraps the horizontal slot's list of ad sources. Unlike OpenConfigBean, it keeps no index and
 * picks no source.
 */
package com.garriro.shixiang.bean.advert;

import java.util.List;

/**
 * The horizontal slot's ad sources.
 */
public class HorizontalConfigBean {

    private List<AdvertConfigBean> horizontal;

    public List<AdvertConfigBean> getHorizontal() {
        return horizontal;
    }

    public void setHorizontal(List<AdvertConfigBean> horizontal) {
        this.horizontal = horizontal;
    }
}
